/*
 * Shows each provider item as one line of text holding its name.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;

import com.lornevan.fmhmobile.library.expandablelistitems.ProviderAdapterItem;

import java.util.List;

/**
 * A basic text view adapter for provider adapter items.
 */
public class ProviderAdapter extends BaseSingleTextViewAdapter<ProviderAdapterItem> {
    public ProviderAdapter(Context context, List<ProviderAdapterItem> data) {
        super(context, data);
    }

    @Override
    public String getTextToDisplay(int position) {
        // Uses the item's name rather than toString for the row text.
        return getItem(position).getName();
    }
}
