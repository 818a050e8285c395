/*
 * Downloads a set of exportable documents in a chosen format. The private create stores the format
 * name, the note ids and the session event bus in the parameter. createForHtml and createForXml
 * fix the format to Html or Xml. doGet passes the format, the auth token and the note ids to the
 * download endpoint and returns its raw response.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.DownloadDocumentParameter;

import java.util.List;

import retrofit.client.Response;

public class DownloadExportableDocumentsRequest
    extends ParameterizedGetWebRequest<DownloadDocumentParameter, Response> {

    @Override
    public Response doGet() {
        return getFMHRestService().downloadExportableDocuments(getParameter().getFormat(),
                                                               getAuthToken(),
                                                               getParameter().getNoteIds());
    }

    /**
     * The constructor is private, so instances come only from the factories, and each one carries
     * a parameter before doGet reads it.
     */
    private DownloadExportableDocumentsRequest() {
    }

    private static DownloadExportableDocumentsRequest create(String format, List<String> noteIds) {
        DownloadExportableDocumentsRequest request = new DownloadExportableDocumentsRequest();
        request.setParameter(new DownloadDocumentParameter(SessionState.getEventBus(), format, noteIds));
        return request;
    }

    public static DownloadExportableDocumentsRequest createForHtml(List<String> noteIds) {
        return create("Html", noteIds);
    }

    public static DownloadExportableDocumentsRequest createForXml(List<String> noteIds) {
        return create("Xml", noteIds);
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public void clearCache() {

    }
}
