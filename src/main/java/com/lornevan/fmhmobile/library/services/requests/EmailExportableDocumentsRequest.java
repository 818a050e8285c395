/*
 * Asks the server to email exportable documents to an address. The private create builds a
 * SimpleBody from the address, the note ids, the file format and a comment, and wraps it with the
 * session event bus. createForHtml and createForXml fix the format to Html or Xml. doGet sends
 * that body unchanged and returns the raw response.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;

import java.util.List;

import retrofit.client.Response;

public class EmailExportableDocumentsRequest
    extends ParameterizedGetWebRequest<GenericParameterObject<SimpleBody>, Response> {

    @Override
    public Response doGet() {
        return getFMHRestService().emailExportableDocuments(getParameter().getParameterObject());
    }

    private EmailExportableDocumentsRequest() {
    }

    /**
     * The argument order here differs from the public factories: they take the comment last, and
     * each passes its fixed format third, between the note ids and the comment.
     */
    private static EmailExportableDocumentsRequest create(String emailAddress,
                                                          List<String> noteIds,
                                                          String fileFormat,
                                                          String comment) {
        EmailExportableDocumentsRequest request = new EmailExportableDocumentsRequest();
        SimpleBody body = SimpleBody.createDocumentExportEmail(emailAddress, noteIds, fileFormat, comment);
        request.setParameter(new GenericParameterObject<SimpleBody>(SessionState.getEventBus(), body));
        return request;
    }

    public static EmailExportableDocumentsRequest createForHtml(String emailAddress, List<String> noteIds, String comment) {
        return create(emailAddress, noteIds, "Html", comment);
    }

    public static EmailExportableDocumentsRequest createForXml(String emailAddress, List<String> noteIds, String comment) {
        return create(emailAddress, noteIds, "Xml", comment);
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public void clearCache() {

    }
}
