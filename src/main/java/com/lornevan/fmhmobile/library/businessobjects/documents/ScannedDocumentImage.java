/*
 * Holds a scanned image's data as one string. setData compares references, so an equal but
 * distinct string is still assigned.
 */
package com.lornevan.fmhmobile.library.businessobjects.documents;

import com.lornevan.fmhmobile.library.businessobjects.BaseItem;

public class ScannedDocumentImage extends BaseItem {
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        if(this.mData != mData)
            this.mData = mData;
    }
}
