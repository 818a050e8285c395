/*
 * Spinner adapter for a list of medications, built on HintSpinnerAdapter with a spinner item
 * layout and a select-prescription hint string from resources; it also holds a color resource that
 * callers can read back.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication;

import java.util.List;

public class PrescriptionAdapter extends HintSpinnerAdapter<BaseMedication<?>> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<BaseMedication<?>> items;
    /**
     * Stays -1 until setColorResource is called.
     */
    private int mColorResource = -1;


    public PrescriptionAdapter(Context context, List<BaseMedication<?>> medList) {
        super(context, medList, R.layout.spinner_country_item, context.getString(R.string.select_prescription));
        mContext = context;
        items = medList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getColorResource() {
        return mColorResource;
    }

    public void setColorResource(int colorResource) {
        mColorResource = colorResource;
    }

}
