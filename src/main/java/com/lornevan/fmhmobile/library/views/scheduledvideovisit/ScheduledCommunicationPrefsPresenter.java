/*
 * Collects the patient's preferred pharmacy and contact phone number for a scheduled video visit
 * check-in, validates both and writes them into the appointment before the base class sends the
 * update. A nested PreferredPharmacyPresenter owns the pharmacy part of the view, and this
 * presenter passes lifecycle calls, activity results and saved state on to it. The phone number is
 * prefilled from the appointment's own preferred number, then a validated cell number, then the
 * home number. On a successful update the progress bar is cleared and the parent presenter is told
 * to finish.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyPresenter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

public class ScheduledCommunicationPrefsPresenter extends BaseScheduledVideoVisitPresenter<CommunicationPrefsView>
        implements CommunicationPrefsView.CommunicationPrefsPresenter
{

    private PreferredPharmacyPresenter pharmacyPresenter;

    /**
     * Set by the caller; backPressed returns to the attachment step only when this is true, and
     * otherwise opens the exit dialog.
     */
    private boolean allowAttachments;

    @Override
    public CommunicationPrefsView establishView(Bundle savedInstanceState)
    {
        CommunicationPrefsView newView = new CommunicationPrefsView(activity);


        FMHVideoVisitRest.VideoVisitPharmacy patPharm = virtualAppointment.mpatient.mpreferredPharmacy;
        // The pharmacy presenter is seeded with the appointment's preferred pharmacy id, or null
        // if none, and receives the bundle so it can restore its own state.
        pharmacyPresenter = new PreferredPharmacyPresenter(newView.pharmacyView,
                savedInstanceState,
                patPharm == null ? null : patPharm.mid);

        // The view restores its own fields only on recreation.
        if (savedInstanceState != null)
            newView.restoreFromBundle(savedInstanceState);

        return newView;
    }

    @Override
    public void viewEstablished(CommunicationPrefsView view)
    {
        super.viewEstablished(view);

        view.setPresenter(this);

        view.setPharmacyLabel(activity.getString(R.string.vv_label_pharm_2nd));

        pharmacyPresenter.setupViews();
        setupPhoneNumberData();

        // Register for updates
        getSessionState().getPatientEventBus().register(this);
    }

    public ScheduledCommunicationPrefsPresenter(BaseActivity activity,
                                                ScheduledVideoVisitPresenter parentPresenter,
                                                VirtualAppointment virtualAppointment,
                                                boolean allowAttachments)
    {
        super(activity, parentPresenter, virtualAppointment);

        activity.showProgressBar(false);

        this.allowAttachments = allowAttachments;
    }

    private void setupPhoneNumberData()
    {
        PersonContactInformation pci = getSessionState().getPatientData().getPatient().getContactInformation();
        CommunicationPreferences cp = getSessionState().getPatientData().getPatient().getCommunicationPreferences();

        // Use the contact number, if set
        if (virtualAppointment.mpatient.mpreferredContactNumber != null)
        {
            baseView.setTelephoneData(virtualAppointment.mpatient.mpreferredContactNumber);
            return;
        }

        // use cell phone if present and verified or fallback to home phone if present
        TelephoneNumber tn = pci.getCellularTelephoneNumber();
        if (tn != null && cp.getMIsCellPhoneValidated())
        {
            baseView.setTelephoneData(tn);
            return;
        }

        // Fallback to home phone number if not null
        tn = pci.getHomeTelephoneNumber();
        if (tn != null)
            baseView.setTelephoneData(tn);
    }

    @Override
    public void backPressed()
    {
        // Allow attachments during the video visit?
        if (allowAttachments)
            masterPresenter.handlePresenterComplete(PresenterFinishState.BACK); // Back to attachments
        else
            onClose();
    }

    @Override
    public boolean displayMenuBack()
    {
        return true;
    }

    @Override
    public boolean displayMenuClose()
    {
        return false;
    }

    @Override
    public void finish()
    {
        // Deregister for updates
        if (getSessionState().getPatientEventBus() != null)
            getSessionState().getPatientEventBus().unregister(this);

        // The null check covers finish running before establishView has created the pharmacy
        // presenter.
        if (pharmacyPresenter != null)
            pharmacyPresenter.finish();
    }

    @Override
    public String getSubtitle()
    {
        return null;
    }

    @Override
    @StringRes
    public int getTitle()
    {
        return R.string.ad_video_visit;
    }

    @Override
    public boolean onBack()
    {
        return onClose();
    }

    @Override
    public void onBackPressed()
    {
        onBack();
    }

    @Override
    public boolean onClose()
    {
        exitDialog();
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (pharmacyPresenter != null)
            pharmacyPresenter.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (pharmacyPresenter != null)
            pharmacyPresenter.onResume();
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Pass to pharmacy presenter
        pharmacyPresenter.receiveActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void saveToBundle(Bundle outState)
    {
        // Deregister for updates
        if (getSessionState().getPatientEventBus() != null)
            getSessionState().getPatientEventBus().unregister(this);

        // Save state
        pharmacyPresenter.saveToBundle(outState);
        baseView.saveToBundle(outState);
    }

    @Override
    public void submitCommunicationPrefs()
    {
        // Both checks always run, so pharmacy and phone errors show together rather than stopping
        // at the first failure. The pharmacy is written into the appointment even when invalid,
        // but no update is sent.
        boolean validationFailed = false;

        // Get the pharmacy
        FMHVideoVisitRest.VideoVisitPharmacy rp = pharmacyPresenter.getPharmacy();
        virtualAppointment.mpatient.mpreferredPharmacy = rp;

        // Fails when no pharmacy is chosen or the chosen one is inactive.
        if (rp == null || !rp.getIsActive())
        {
            validationFailed = true;
            baseView.setPharmacyError(activity.getString(R.string.no_valid_pharmacy));
            Snackbar.make(baseView.btnNext, R.string.no_valid_pharmacy, Snackbar.LENGTH_LONG).show();
        }

        // Validate phone number data
        if (baseView.checkPhoneNumber(R.string.no_valid_phone, R.string.err_vv_bad_tn))
        {
            // Get the function associated with the phone number selected
            virtualAppointment.mpatient.mpreferredContactNumber = baseView.getPhoneNumber();
        }
        else
            validationFailed = true;

        // Are we good?
        if (!validationFailed)
        {
            // Update the visit
            updateVirtualAppointment(virtualAppointment);
        }
    }

    @Override
    protected void updateVirtualAppointment(VirtualAppointment virtualAppointment)
    {
        // The progress bar shown here is cleared in virtualAppointmentUpdatedSuccessful.
        activity.showProgressBar(true);

        // Marks the session ready, with contact information as the check-in stage, before the base
        // class sends the update.
        virtualAppointment.mvirtualAppointmentSession.mstatus = "ready";
        virtualAppointment.mvirtualAppointmentSession.mcheckInStatus = "contactInformation";

        // Now process the super
        super.updateVirtualAppointment(virtualAppointment);
    }

    @Override
    protected void virtualAppointmentUpdatedSuccessful(VirtualAppointment virtualAppointment)
    {
        // Once the update is accepted, the spinner is cleared and the parent presenter is told
        // this step is finished.
        super.virtualAppointmentUpdatedSuccessful(virtualAppointment);

        // Stop the progress bar
        activity.showProgressBar(false);

        // Notify master we are complete
        masterPresenter.handlePresenterComplete(PresenterFinishState.FINISH);
    }
}
