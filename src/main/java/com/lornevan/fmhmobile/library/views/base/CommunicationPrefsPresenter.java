/*
 * Runs the communication preferences screen inside a dynamic-view activity. establishView builds
 * the view and a nested pharmacy presenter; lifecycle calls such as pause, resume, activity
 * result, save and finish are then forwarded to that pharmacy presenter. Subclasses supply the
 * preferred pharmacy ID. The view must be established before checkCommuncationPrefs,
 * receiveActivityResult or saveToBundle run, because those use baseView and pharmacyPresenter
 * without null checks.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 <h3>CommunicationView</h3>
 This class is the Presenter for the CommunicationPrefsView
 <p/>
 It fills the view's phone number from the session state (validated cell phone, else home phone) and
 hosts the preferred pharmacy presenter. checkCommuncationPrefs validates the view and returns the
 preferred pharmacy and contact number, or null when a check failed.

 */

public abstract class CommunicationPrefsPresenter extends DynamicViewActivity.DynamicPresenter<CommunicationPrefsView> {

    /**
     * Stays null until establishView runs, which is why finish, onPause and onResume check it
     * before forwarding.
     */
    private PreferredPharmacyPresenter pharmacyPresenter;

    protected abstract String getPreferredPharmacyId();

    @Override
    public CommunicationPrefsView establishView(Bundle savedInstanceState) {
        CommunicationPrefsView view = new CommunicationPrefsView(activity);
        // The saved state is passed through so that the pharmacy presenter can restore its own
        // selection from the same bundle.
        pharmacyPresenter = new PreferredPharmacyPresenter(view.pharmacyView, savedInstanceState, getPreferredPharmacyId());

        // Session phone defaults are applied only on first creation; on recreation the restored
        // raw text is kept, so a user's edit is not overwritten.
        if(savedInstanceState != null) {
            view.restoreFromBundle(savedInstanceState);
        } else {
            setupPhoneNumberData(view);
        }

        return view;
    }

    @Override
    public void viewEstablished(CommunicationPrefsView view) {
        super.viewEstablished(view);
        view.setPharmacyLabel(activity.getString(R.string.vv_label_pharm_2nd));
        pharmacyPresenter.setChangeButtonLabel(activity.getString(R.string.vv_btn_pharm_label));
    }

    public CommunicationPrefsPresenter(BaseActivity activity) {
        super(activity);
        activity.showProgressBar(false);
    }

    public FMHVideoVisitRest.VideoVisitPatient checkCommuncationPrefs() {
        FMHVideoVisitRest.VideoVisitPatient videoVisitPatient = new FMHVideoVisitRest.VideoVisitPatient();
        videoVisitPatient.mpreferredPharmacy = pharmacyPresenter.getPharmacy();

        boolean hasError = false;
        // An inactive pharmacy counts as missing. The error appears both on the pharmacy label and
        // in a long snackbar.
        if(videoVisitPatient.mpreferredPharmacy == null || !videoVisitPatient.mpreferredPharmacy.getIsActive()) {
            baseView.pharmacyView.setSecondaryLabelError(activity.getString(R.string.no_valid_pharmacy));
            Snackbar.make(baseView.pharmacyView, R.string.no_valid_pharmacy, Snackbar.LENGTH_LONG).show();
            hasError = true;
        }

        // The phone is checked even after a pharmacy error, so the user sees both problems at
        // once; the number is copied only when it validates.
        if (baseView.checkPhoneNumber(R.string.no_valid_phone, R.string.err_vv_bad_tn)) {
            videoVisitPatient.mpreferredContactNumber = baseView.getPhoneNumber();
        } else {
            hasError = true;
        }

        // Null when any of the checks failed
        return hasError ? null : videoVisitPatient;
    }

    /**
     * Leaving this empty swallows the back press for this presenter.
     */
    @Override
    public void onBackPressed() {
        //we disabled the back.
    }

    @Override
    public void finish() {
        // The patient bus can be null, so this unregisters only when a bus exists.
        if(getSessionState().getPatientEventBus() != null) {
            getSessionState().getPatientEventBus().unregister(this);
        }
        if(pharmacyPresenter != null) {
            pharmacyPresenter.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(pharmacyPresenter != null) pharmacyPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pharmacyPresenter != null) pharmacyPresenter.onResume();
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
        //clear the pharmacy error when the user comes back from a pharmacy change request.
        baseView.pharmacyView.setSecondaryLabelError(null);
        pharmacyPresenter.receiveActivityResult(requestCode, resultCode, data);
    }

    protected void setupPhoneNumberData(CommunicationPrefsView view) {
        List<TelephoneNumber> finalList = new ArrayList<>(4);
        PersonContactInformation contactInformation = getSessionState().getPatientData().getPatient().getContactInformation();
        CommunicationPreferences communicationPreferences = getSessionState().getPatientData().getPatient().getCommunicationPreferences();

        TelephoneNumber tn = contactInformation.getCellularTelephoneNumber();
        // The cell number is used only when it exists and has been validated; otherwise the home
        // number is used. If neither exists, the view's phone field is left untouched.
        if(tn != null && communicationPreferences.getMIsCellPhoneValidated()) {
            view.setTelephoneData(tn);
        } else {
            tn = contactInformation.getHomeTelephoneNumber();
            if(tn != null) {
                view.setTelephoneData(tn);
            }
        }
    }

    @Override
    public void saveToBundle(Bundle outState) {
        // Unregisters before saving state; skipped when the patient bus is null, as in finish.
        if(getSessionState().getPatientEventBus() != null) {
            getSessionState().getPatientEventBus().unregister(this);
        }
        // Both the pharmacy presenter and the view write into the same outState, and establishView
        // reads it back from there on recreation.
        pharmacyPresenter.saveToBundle(outState);
        baseView.saveToBundle(outState);
    }

    @Subscribe
    public void onEvent(String eventType) {

    }
}
