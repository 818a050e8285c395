/*
 * Runs the eVisit step where the patient confirms contact details and pharmacy. On a fresh start
 * it seeds the pharmacy from the patient's saved preference. The main button validates the
 * preferences and replaces the sticky VideoVisitPatient on the patient event bus. With billing
 * enabled it then just finishes the step. Otherwise it submits the consult built by the master as
 * an EVisitDataSubmitRequest, and the sticky result arrives in onEvent, which either finishes or
 * offers a retry.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.services.servicecalls.support.EVisitDataSubmitRequest;
import com.lornevan.fmhmobile.library.views.base.CommunicationPrefsPresenter;
import com.lornevan.fmhmobile.library.views.base.CommunicationPrefsView;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitConfigRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EVisitCommunicationsPresenter extends CommunicationPrefsPresenter
{
    /**
     * Holds the pharmacy id as a string; it stays null when the patient has no preferred pharmacy.
     */
    String preferredPharmacy = null;
    EVisitPresenter master;

    //<editor-fold desc="OVERRIDES">
    @Override
    public CommunicationPrefsView establishView(Bundle savedInstanceState)
    {
        CommunicationPrefsView view = super.establishView(savedInstanceState);

        // The patient record is read only on a fresh start; on restore the field is left
        // unchanged.
        if (savedInstanceState == null)
        {
            Id phId = getSessionState().getPatientData().getPatient().getPreferredPharmacy();
            if (phId != null)
            {
                preferredPharmacy = phId.toString();
            }
        }

        return view;
    }

    @Override
    protected String getPreferredPharmacyId()
    {
        return preferredPharmacy;
    }

    @Override
    public void onBackPressed()
    {
        // Delegates to the master's secondary button, so back and that button share the BACK
        // handling set up in viewEstablished.
        master.simulateSecondaryBtnClick();
    }

    @Override
    public void viewEstablished(CommunicationPrefsView view)
    {
        super.viewEstablished(view);
        view.setPharmacyViewMinimal();
        view.hideEmpty();
        view.setPharmacyLabel(activity.getString(R.string.lbl_pharmacy_evisit));
        // The label is Submit when billing is off, because this step sends the data itself, and
        // Next when billing is on, because the master continues the flow.
        int btnId = R.string.submit;
        if (master.eVisitConfig.mIsBillingEnabled)
        {
            btnId = R.string.next;
        }

        master.enableMainBtn(true, btnId, v -> {
            final FMHVideoVisitRest.VideoVisitPatient patient = checkCommuncationPrefs();
            // A null result means the preferences did not pass checkCommuncationPrefs, and the
            // click does nothing.
            if (patient != null)
            {
                final EventBus patientEventBus = getSessionState().getPatientEventBus();
                // Swaps the sticky patient so that later readers of VideoVisitPatient see only the
                // one just confirmed.
                patientEventBus.removeStickyEvent(FMHVideoVisitRest.VideoVisitPatient.class);
                patientEventBus.postSticky(patient);

                if (master.eVisitConfig.mIsBillingEnabled)
                {
                    master.handlePresenterComplete(PresenterFinishState.FINISH);
                }
                else

                {
                    // Shows progress while the submit request runs; its outcome comes back as the
                    // sticky event handled in onEvent.
                    activity.showProgressBar(true);
                    SessionState.requestProcessor.acceptRequest(
                            EVisitDataSubmitRequest.create(
                                    master.buildConsultObject(), false, getSessionState().getPatientEventBus()));
                }
            }
        });
        master.enableSecondaryBtn(true, true, null, v -> master.handlePresenterComplete(PresenterFinishState.BACK));
        master.setHeaderDescription(activity.getString(R.string.lbl_confirm_patientinfo));
    }
    //</editor-fold>


    //<editor-fold desc="STICKY HANDLER METHODS">
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull EVisitDataSubmitRequest request)
    {
        // On success the sticky request is removed before finishing, so a later registration does
        // not deliver the finished request again.
        if (request.isSuccessful())
        {
            getSessionState().getPatientEventBus().removeStickyEvent(EVisitDataSubmitRequest.class);
            master.handlePresenterComplete(PresenterFinishState.FINISH);
        }
        else
        {
            final String errorMsg = activity.getString(R.string.err_fail_submit_evisitdata);
            // If the user accepts the retry prompt, the same request is reset and queued again; if
            // they decline, the activity is closed.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, errorMsg, (r) -> {
                if (r)
                {
                    request.resetToReady();
                    SessionState.requestProcessor.acceptRequest(request);
                }
                else
                {
                    activity.finish();
                }
            });
        }
    }
    //</editor-fold>

    public EVisitCommunicationsPresenter(BaseActivity activity,
                                         EVisitPresenter master,
                                         EVisitConfigRequest.EVisitConfig config)
    {
        super(activity);
        // The button labels read the billing flag from master.eVisitConfig rather than from the
        // config argument.
        this.master = master;
    }
}
