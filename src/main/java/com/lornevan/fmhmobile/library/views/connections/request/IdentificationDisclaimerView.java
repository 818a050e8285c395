/*
 * View for the disclaimer step. It inflates the disclaimer layout into the template's container,
 * makes the header and disclaimer text scroll, relabels the accept and decline buttons as agree
 * and decline, and fills both texts from a fetched disclaimer.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

public class IdentificationDisclaimerView extends AddConnectionTemplateView {
    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;

    public IdentificationDisclaimerView(Context context) {
        super(context);
    }

    public IdentificationDisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdentificationDisclaimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateChild(LayoutInflater inflater, ViewGroup target) {
        // With attachToRoot set to true, the inflated layout is added straight into the target
        // container.
        inflater.inflate(R.layout.view_add_connection_disclaimer, target, true);
    }

    @Override
    protected void postInit() {
        // A scrolling movement method lets long text scroll inside each TextView.
        tvHeader.setMovementMethod(new ScrollingMovementMethod());
        tvDisclaimer.setMovementMethod(new ScrollingMovementMethod());
        btnAccept.setText(R.string.i_agree);
        btnDecline.setText(R.string.i_decline);
    }

    public void setText(FMHRestService.ThirdPartyDisclaimer disclaimer) {
        // The instruction text goes into the template header and the disclaimer text into
        // tvDisclaimer.
        tvHeader.setText(disclaimer.instructionText);
        tvDisclaimer.setText(disclaimer.disclaimerText);
    }
}
