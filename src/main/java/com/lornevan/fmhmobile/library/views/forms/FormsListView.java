/*
 * Wraps the view_checkinforms layout and exposes its toolbar, the lbl_desktop label and the
 * rv_browseronly and rv_outstanding groups as fields, which FormsListView_ViewBinding assigns from
 * their ids.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView;

class FormsListView extends ConstraintLayoutView {
    @BindView(R.id.lbl_desktop)
    View viewLbl;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.rv_browseronly)
    ViewGroup rvDesktop;
    @BindView(R.id.rv_outstanding)
    ViewGroup rvOutstanding;

    public FormsListView(Context ctx) {
        super(ctx, R.layout.view_checkinforms);

    }
}
