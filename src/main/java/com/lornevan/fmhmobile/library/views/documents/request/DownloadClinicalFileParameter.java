/*
 * Packs the download's inputs. The file id travels as the ParameterObject's value, so getFileId
 * reads it back, and the save name is kept beside it.
 */
package com.lornevan.fmhmobile.library.views.documents.request;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * The file to download and the name it is saved under.
 */
public class DownloadClinicalFileParameter extends ParameterizedRequest.ParameterObject<Id> {

    /**
     * DownloadClinicalFileRequest uses this unchanged as the saved file's name in its cache
     * folder.
     */
    private final String fileName;

    public DownloadClinicalFileParameter(EventBus eventBus, Id fileId, String fileName) {
        super(eventBus, fileId);
        this.fileName = fileName;
    }

    public Id getFileId() {
        return getParameterObject();
    }

    public String getFileName() {
        return fileName;
    }
}
