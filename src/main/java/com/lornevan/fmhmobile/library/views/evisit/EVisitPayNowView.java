package com.lornevan.fmhmobile.library.views.evisit;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView;

import butterknife.BindView;

/**
 * View summing up the eVisit charge (reason, provider, total) above the payment page's WebView,
 * with a line for a payment error.
 */
public class EVisitPayNowView extends ConstraintLayoutView {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tv_reason)
    TextView tvReason;

    @BindView(R.id.tv_provider)
    TextView tvProvider;

    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.tv_payerror)
    TextView tvPayerror;

    public EVisitPayNowView(Context context) {
        super(context, R.layout.view_evisit_paynow);
    }
}
