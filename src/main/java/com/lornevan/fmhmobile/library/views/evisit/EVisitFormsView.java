package com.lornevan.fmhmobile.library.views.evisit;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * View showing the eVisit form in a WebView under the title of the form's current page.
 */
public class EVisitFormsView extends ConstraintLayoutView {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tv_formtitle)
    TextView tvFormTitle;

    public EVisitFormsView(Context context) {
        super(context, R.layout.view_evisit_forms);
    }

    /**
     * Binds the fields again when a kept view is shown by a new presenter.
     */
    public void rebind() {
        ButterKnife.bind(this);
    }
}
