/*
 * Master toolbar view for the e-visit flow, built from the layout returned by getViewID. It
 * exposes a step counter, a description, main and secondary buttons and an extra message.
 * showSteps shows or hides the counter and description together. The update methods set the
 * counter text and always make both visible.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.MasterPresenterView;

public class EVisitView extends MasterPresenterView {

    @BindView(R.id.tv_steps)
    TextView tvSteps;

    @BindView(R.id.btn_secondary)
    Button btnSecondary;

    @BindView(R.id.btn_main)
    Button btnMain;

    @BindView(R.id.tv_othermsg)
    TextView tvOtherMsg;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    public EVisitView(Context context) {
        super(context);
    }

    public EVisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EVisitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getViewID() {
        return R.layout.view_toolbar_evisit;
    }

    /**
     * The description's visibility follows the step counter's, so hiding steps also hides the
     * description.
     */
    public void showSteps(boolean val) {
        tvSteps.setVisibility(val ? View.VISIBLE : View.GONE);
        tvDescription.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    public void updateStepOfSteps(int step, int numSteps) {
        // A total of zero returns early and leaves the text and visibility unchanged, so "step 2
        // of 0" is never shown.
        if (numSteps == 0) return;
        tvSteps.setText(getContext().getString(R.string.lbl_step_of, step, numSteps));
        tvDescription.setVisibility(View.VISIBLE);
        tvSteps.setVisibility(View.VISIBLE);
    }

    public void updateSteps(int step) {
        // Shows only the current step, without a total, for flows whose length is not fixed.
        tvSteps.setText(getContext().getString(R.string.lbl_step, step));
        tvDescription.setVisibility(View.VISIBLE);
        tvSteps.setVisibility(View.VISIBLE);
    }

}
