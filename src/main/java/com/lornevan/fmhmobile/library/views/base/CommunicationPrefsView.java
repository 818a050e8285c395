/*
 * Holds the telephone field and the preferred pharmacy view, which ButterKnife binds from
 * view_communication_prefs. It exposes them to the presenter for phone validation and formatting,
 * pharmacy labels and errors, and saving and restoring the raw phone text through a Bundle.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneView;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class CommunicationPrefsView extends ConstraintLayoutView {
    /**
     * The same key is used by saveToBundle and restoreFromBundle, so the two must stay in step.
     */
    private static final String BUNDLE_CPV_TN = "bundle_cpv_tn";

    @BindView(R.id.telev_pref)
    TelephoneView telephoneView;
    @BindView(R.id.pharmv_pref)
    PreferredPharmacyView pharmacyView;

    public CommunicationPrefsView(@NonNull Context context) {
        super(context, R.layout.view_communication_prefs);
        // This relies on the superclass constructor having already inflated the layout and bound
        // telephoneView.
        telephoneView.clearLabel();
    }

    public void hideEmpty() {
        pharmacyView.getBinding().empty.setVisibility(View.GONE);
    }

    public void setPharmacyViewMinimal() {
        pharmacyView.minimalize();
    }

    /**
     * Resource IDs are resolved to strings here; the result is true only when the telephone view
     * accepts its current input.
     */
    public boolean checkPhoneNumber(@StringRes int emptyError, @StringRes int invalidError) {
        return telephoneView.validate(getContext().getString(emptyError), getContext().getString(invalidError));
    }

    public TelephoneNumber getPhoneNumber() {
        return telephoneView.formatTelephoneNumber();
    }

    @SuppressWarnings("unused")
    public void setPharmacyError(String error) {
        pharmacyView.setError(error);
    }

    @SuppressWarnings("unused")
    public void setPharmacyLabel(String label) {
        pharmacyView.setSecondaryLabel(label);
    }

    public void saveToBundle(Bundle bundle) {
        // The raw text is saved, not a formatted number, so partial or invalid input survives
        // recreation and can be checked again later.
        bundle.putString(BUNDLE_CPV_TN, telephoneView.getRawTn());
    }

    public void restoreFromBundle(Bundle bundle) {
        // If the key is absent, getString returns null and that null is passed to setRawTn.
        telephoneView.setRawTn(bundle.getString(BUNDLE_CPV_TN));
    }

    @SuppressWarnings("unused")
    public void setTelephoneData(TelephoneNumber telephoneData) {
        telephoneView.setTn(telephoneData);
    }
}
