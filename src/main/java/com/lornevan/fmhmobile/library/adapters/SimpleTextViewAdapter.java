package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;

import java.util.List;

/**
 * A basic text based adapter.
 *
 * @param <T> The type of data to adapt to text (calls toString on each item)
 */
public class SimpleTextViewAdapter<T> extends BaseSingleTextViewAdapter<T> {

    public SimpleTextViewAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public SimpleTextViewAdapter(Context context, List<T> data, int layout) {
        super(context, data, layout);
    }

    @Override
    public String getTextToDisplay(int position) {
        return getItem(position).toString();
    }
}
