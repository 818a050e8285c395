/*
 * A ConstraintLayoutView that inflates view_form_generic and binds by id the form's WebView, its
 * main and secondary buttons, and the page-count and page-title text views.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView;

public class FormView extends ConstraintLayoutView {

    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.btn_main) Button btnMain;
    @BindView(R.id.btn_secondary) Button btnSecondary;
    @BindView(R.id.tv_pgCnt) TextView tvPgCnt;
    @BindView(R.id.tv_formpgtitle) TextView tvFormPgTitle;

    public FormView(Context context, AttributeSet attrs) {
        // The attrs argument is not passed to the superclass, so XML attributes on this view are
        // not applied.
        super(context, R.layout.view_form_generic);
    }

}
