/*
 * Inflates the type-selection layout into this vertical LinearLayoutCompat and binds its three
 * HintSpinners and the Next button with ButterKnife. The presenter reads these package-private
 * fields directly.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling;

import android.content.Context;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class TypeProviderSelectView extends LinearLayoutCompat {

    private Unbinder unbinder;

    @BindView(R.id.spinner_org) HintSpinner spinnerOrgs;
    @BindView(R.id.spinner_appt_type) HintSpinner spinnerApptTypes;
    @BindView(R.id.spinner_provider) HintSpinner spinnerProvider;
    @BindView(R.id.btn_next) Button btnNext;


    public TypeProviderSelectView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaching the layout to this view before binding makes the ids findable by
        // `ButterKnife.bind(this)`.
        LayoutInflater.from(getContext()).inflate(R.layout.view_appts_typeselect, this, true);
        setOrientation(VERTICAL);

        unbinder = ButterKnife.bind(this);
    }
}
