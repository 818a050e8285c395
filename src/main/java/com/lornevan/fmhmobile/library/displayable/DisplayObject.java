/*
 * Holds a label, source text and value for one displayed item, plus a click listener; only getters
 * are present, so every field reads as null here.
 */
package com.lornevan.fmhmobile.library.displayable;

import android.view.View;

import com.lornevan.fmhmobile.library.businessobjects.Id;

public class DisplayObject {

    private Id mId;
    private String mLabel;
    private String mSource;
    private String mValue;
    private Id mProviderId;
    private View.OnClickListener mOnClickListener;

    public String getLabel() {
        return mLabel;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public String getSource() {
        return mSource;
    }

    public String getValue() {
        return mValue;
    }
}
