/*
 * Hosts the prescription renewal form. At construction it inflates the layout into itself and
 * binds the annotated child views. Its three buttons forward taps to a presenter that must be
 * supplied through setPresenter. Bindings follow the window lifecycle: they are dropped on detach
 * and restored on attach, so unbinder is null exactly while the view is unbound.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class RxRenewalView extends ConstraintLayout
{
    public RxRenewalView(Context context) {
        super(context);
        // Every constructor ends in init, so the children exist and the fields are filled
        // whichever constructor the inflater chooses.
        init();
    }

    public RxRenewalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RxRenewalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private RxRenewalPresenter presenter;
    @BindView(R.id.pharmacy_spinner)
    Spinner pharmacySpinner;
    @BindView(R.id.prescription_spinner)
    HintSpinner prescriptionSpinner;
    @BindView(R.id.spinner_provider)
    HintSpinner providerSpinner;
    @BindView(R.id.edit_comments)
    EditText edComments;
    @BindView(R.id.btnSetAsPreferredPharma)
    Button btnSetAsPharma;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnFindPharmacy)
    Button btnFindPharmacy;
    @BindView(R.id.button_send)
    View btnSendRequest;
    @BindView(R.id.progressBar)
    View rxProgress;
    @BindView(R.id.prescription_progressbar)
    ProgressBar prescriptionProgress;
    @BindView(R.id.pharmacy_progressbar)
    ProgressBar pharmacyProgress;
    private Unbinder unbinder;
    private void init()
    {
        // Passing this with true as the last argument makes the inflated views children of this
        // view, where bind then finds them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_rxrenewal, this, true);
        // Binding must follow inflation because it looks the views up by id; the returned Unbinder
        // is kept so the detach handler can clear the fields.
        unbinder = ButterKnife.bind(this);
    }
    public void setPresenter(RxRenewalPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads bound fields, so it needs the view to be bound; between a detach and the next attach
     * those fields are null.
     */
    public void hideSetPharmacy() {
        pharmacySpinner.invalidate();
        btnSetAsPharma.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnFindPharmacy, R.id.btnSetAsPreferredPharma, R.id.button_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFindPharmacy:
                presenter.onFindPharmacy();break;
            case R.id.btnSetAsPreferredPharma:
                presenter.setAsPreferredPharmacy();
                break;
            case R.id.button_send:
                presenter.onSendClicked();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bindings cleared by a previous detach are restored when the view is attached again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bindings are cleared while detached and bound again on the next attach.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
