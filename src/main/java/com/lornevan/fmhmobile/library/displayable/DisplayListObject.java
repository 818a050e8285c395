/*
 * Holds one titled entry for a list display: a header, either a list of values or a single string
 * value, and an optional click listener, all set and read through plain accessors with no checks.
 */
package com.lornevan.fmhmobile.library.displayable;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DisplayListObject {

    private String mHeader;
    /**
     * Starts as an empty list so getData never returns null until setData is given null.
     */
    private List<?> mData = new ArrayList<>(0);
    private String mSingleData;
    private View.OnClickListener mOnClickListener;

    public List<?> getData() {
        return mData;
    }

    public String getHeader() {
        return mHeader;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public String getSingleData() {
        return mSingleData;
    }

    public void setData(final List<?> data) {
        mData = data;
    }

    public void setHeader(final String header) {
        mHeader = header;
    }

    public void setOnClickListener(final View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setSingleData(final String data) {
        mSingleData = data;
    }
}
