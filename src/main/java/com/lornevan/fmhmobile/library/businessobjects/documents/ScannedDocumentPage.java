/*
 * Describes one page of a scanned document: its text content, the Id that ties it to its document,
 * the Id of its image, its file size and its page number. Each setter except setContent assigns
 * only when the new reference differs from the current one. The field ends up holding the passed
 * object either way.
 */
package com.lornevan.fmhmobile.library.businessobjects.documents;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.ArrayList;

public class ScannedDocumentPage extends BasePersistedObject {

    private ScannedDocumentContent mContent;
    private Id mDocumentCorrelation;
    private Id mDocumentImageId;
    private Long mFileSize;
    private Integer mPageNumber;

    public ScannedDocumentContent getContent() {
        return mContent;
    }

    public Id getDocumentCorrelation() {
        return mDocumentCorrelation;
    }

    public Id getDocumentImageId() {
        return mDocumentImageId;
    }

    public Long getFileSize() {
        return mFileSize;
    }

    public Integer getPageNumber() {
        return mPageNumber;
    }

    public void setContent(ScannedDocumentContent mContent) {
        this.mContent = mContent;
    }

    public void setDocumentCorrelation(Id mDocumentCorrelation) {
        if(this.mDocumentCorrelation != mDocumentCorrelation)
            this.mDocumentCorrelation = mDocumentCorrelation;
    }

    public void setDocumentImageId(Id mDocumentImageId) {
        if(this.mDocumentImageId != mDocumentImageId)
            this.mDocumentImageId = mDocumentImageId;
    }

    /**
     * The boxed Long is compared by identity, not by value, so an equal value held in a distinct
     * Long object is still assigned.
     */
    public void setFileSize(Long mFileSize) {
        if(this.mFileSize != mFileSize)
           this.mFileSize = mFileSize;
    }

    public void setPageNumber(Integer mPageNumber) {
        if(this.mPageNumber != mPageNumber)
            this.mPageNumber = mPageNumber;
    }

    /**
     * Adds no members. It is a list of pages under its own class name.
     */
    public static class ScannedDocumentPageList extends ArrayList<ScannedDocumentPage>{

    }
}
