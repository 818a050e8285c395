package com.lornevan.fmhmobile.library.views.documents.request;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Uploads a new scanned document: its title, provider, date and type, then each page's file in
 * the order the user added them. The result goes to the session event bus.
 */
public class CreateDocumentRequest extends ParameterizedGetWebRequest<ParameterizedRequest.ParameterObject<MultipartTypedOutput>, CreateDocumentRequest.AddDocResponse> {

    /**
     * One file of the document; kept in the activity's saved state as JSON.
     */
    public static class DocumentPage {
        private String mimeType;
        private String fileName;
        private File file;

        public DocumentPage() {
        }

        public DocumentPage(String mimeType, String fileName, File file) {
            this.mimeType = mimeType;
            this.fileName = fileName;
            this.file = file;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * The server's answer: the id of the document it created.
     */
    public static class AddDocResponse {
        private Id mId;

        public Id getId() {
            return mId;
        }
    }

    @Override
    protected AddDocResponse doGet() {
        return getFMHRestService().uploadScannedDocument(getParameter().getParameterObject());
    }

    /**
     * The date goes as UTC, like the other health record uploads.
     */
    public static CreateDocumentRequest create(String providerName, String name, Calendar date,
                                               String mimeType, List<DocumentPage> pages) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        MultipartTypedOutput body = new MultipartTypedOutput();
        body.addPart("Name", new TypedString(name));
        body.addPart("ProviderName", new TypedString(providerName));
        body.addPart("DocumentDate", new TypedString(format.format(date.getTime())));
        body.addPart("MimeType", new TypedString(mimeType));
        for (DocumentPage page : pages) {
            body.addPart("file", new TypedFile(page.getMimeType(), page.getFile()));
        }

        CreateDocumentRequest request = new CreateDocumentRequest();
        // The constructor is protected, hence the empty subclass.
        request.setParameter(new ParameterizedRequest.ParameterObject<MultipartTypedOutput>(SessionState.getEventBus(), body) { });
        return request;
    }
}
