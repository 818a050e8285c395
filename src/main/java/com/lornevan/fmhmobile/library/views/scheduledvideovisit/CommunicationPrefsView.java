/*
 * Layout for the video visit communication preferences step, holding a phone number field, a
 * preferred pharmacy view, and Next and Back buttons that forward to a presenter. Callers validate
 * the phone number with checkPhoneNumber, read it with getPhoneNumber and set the pharmacy label
 * or error text. The unformatted phone text can be saved to and restored from a Bundle under one
 * private key.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.databinding.ViewVideovisitCommunicationPrefsBinding;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class CommunicationPrefsView extends RelativeLayout {

    /**
     * The Bundle key shared by saveToBundle and restoreFromBundle.
     */
    private static final String BUNDLE_CPV_TN = "bundle_cpv_tn";
    private ViewVideovisitCommunicationPrefsBinding binding;
    PreferredPharmacyView pharmacyView;
    Button btnNext;
    private CommunicationPrefsPresenter presenter;


    public interface CommunicationPrefsPresenter {
        void submitCommunicationPrefs();

        void backPressed();
    }


    public CommunicationPrefsView(@NonNull Context context) {
        super(context);
        init();
    }

    public CommunicationPrefsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunicationPrefsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void addListeners() {
        // Both listeners read the presenter when clicked, so setPresenter must be called before
        // either button can be used.
        btnNext.setOnClickListener(view -> presenter.submitCommunicationPrefs());
        binding.btnBack.setOnClickListener(b -> presenter.backPressed());
    }


    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        binding = ViewVideovisitCommunicationPrefsBinding.inflate(layoutInflater, this, true);
        pharmacyView = binding.pharmvPref;
        btnNext = binding.btnNext;
        // The phone field's label is cleared, and the Next button text is replaced with the submit
        // string, overriding whatever text the layout gives it.
        binding.televPref.clearLabel();
        btnNext.setText(R.string.submit);
        addListeners();
    }

    /**
     * Both string resources are resolved to text and passed to the phone field. This method
     * returns the phone field's validate result unchanged.
     */
    public boolean checkPhoneNumber(@StringRes int numberBlankErrorMsg, @StringRes int invalidNumberErrorMsg) {
        String numberBlankMsg = getContext().getResources().getString(numberBlankErrorMsg);
        String invalidNumber = getContext().getResources().getString(invalidNumberErrorMsg);
        return binding.televPref.validate(numberBlankMsg, invalidNumber);
    }

    public void setPharmacyLabel(String pharmacyLabel) {
        pharmacyView.setSecondaryLabel(pharmacyLabel);
    }

    public void setPharmacyError(String pharmacyErrorMsg) {
        pharmacyView.setError(pharmacyErrorMsg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setPresenter(CommunicationPrefsPresenter presenter) {
        this.presenter = presenter;
    }

    public TelephoneNumber getPhoneNumber() {
        // Returns the phone field's formatted number. saveToBundle stores the unformatted text
        // instead.
        return binding.televPref.formatTelephoneNumber();
    }

    public void setTelephoneData(TelephoneNumber phoneNumber) {
        binding.televPref.setTn(phoneNumber);
    }

    /**
     * Stores the unformatted text, not a TelephoneNumber, so restoreFromBundle can put it back
     * into the field exactly as it was typed.
     */
    public void saveToBundle(Bundle parameters) {
        parameters.putString(BUNDLE_CPV_TN, binding.televPref.getRawTn());
    }

    /**
     * If the key is absent, Bundle.getString returns null, and that null is passed to setRawTn.
     */
    public void restoreFromBundle(Bundle parameters) {
        binding.televPref.setRawTn(parameters.getString(BUNDLE_CPV_TN));
    }
}
