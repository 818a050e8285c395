/*
 * Master view for the My Health screen: it supplies view_master_myhealth through the base
 * getViewID hook and holds the category spinner that ButterKnife binds.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.content.Context;
import android.widget.Spinner;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.MasterPresenterView;

class MyHealthHomeView extends MasterPresenterView {

    @BindView(R.id.spinner)
    Spinner spinnerCategory;

    public MyHealthHomeView(Context context) {
        super(context);
    }

    @Override
    protected int getViewID() {
        return R.layout.view_master_myhealth;
    }
}
