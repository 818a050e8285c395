/*
 * Base for view holders: it keeps the view and its context and binds the subclass's
 * ButterKnife-annotated fields and click handlers to that view on construction.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

abstract class BaseViewAdapter {

    protected Context context;

    View view;

    protected BaseViewAdapter(View view) {
        this.context = view.getContext();
        this.view = view;


        ButterKnife.bind(this, view);
    }

    public Context getContext() {
        return context;
    }
}
