package com.lornevan.fmhmobile.library.views.documents.request;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.utility.Util;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.client.Response;

/**
 * Downloads a clinical file into the app's cache, where the file provider can hand it to a viewer.
 * A download that arrives but cannot be saved is still successful; it carries an error string
 * instead of a file.
 */
public class DownloadClinicalFileRequest extends ParameterizedGetWebRequest<DownloadClinicalFileParameter, File> {

    private static final String DOWNLOAD_FOLDER = "clinical_files";

    // Kept apart from the request cache, which is dropped once someone asks whether the request
    // is done.
    private File file;
    private String errorString;

    public static DownloadClinicalFileRequest create(Id fileId, String fileName, EventBus eventBus) {
        DownloadClinicalFileRequest request = new DownloadClinicalFileRequest();
        request.setParameter(new DownloadClinicalFileParameter(eventBus, fileId, fileName));
        return request;
    }

    /**
     * Fetches the file's content; subclasses fetch from other endpoints.
     */
    protected Response downloadFile() {
        return getFMHRestService().downloadClinicalFile(getParameter().getFileId());
    }

    @Override
    protected File doGet() {
        file = null;
        errorString = null;
        Response response = downloadFile();

        File folder = new File(BaseApplication.getApp().getCacheDir(), DOWNLOAD_FOLDER);
        folder.mkdirs();
        File target = new File(folder, getParameter().getFileName());
        try (InputStream in = response.getBody().in();
             OutputStream out = new FileOutputStream(target)) {
            IOUtils.copy(in, out);
            file = target;
        } catch (IOException e) {
            Util.logFMHException(e);
            target.delete();
            errorString = BaseApplication.getFMHResources().getString(R.string.hrExportDownloadFailed);
        }
        return file;
    }

    @Override
    public File getResponse() {
        return file;
    }

    /**
     * Null when the file was saved.
     */
    public String getErrorString() {
        return errorString;
    }

    /**
     * Each result opens a viewer once, so it is not kept for later subscribers.
     */
    @Override
    public boolean isSticky() {
        return false;
    }
}
