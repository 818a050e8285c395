/*
 * Drives the communication-preferences step of a video visit. It collects a preferred pharmacy and
 * a contact phone number, checks both, writes them onto the patient in the consult request vcr,
 * and then moves the visit forward. The constructor builds the view adapter and a
 * PreferredPharmacyPresenter over the adapter's pharmacy view, prefills a phone number and
 * registers with SessionState. onNextClicked either sends an UpdateVideoVisitConsultRequest when
 * billing is enabled or enters the waiting room; both success overrides then call proceed, which
 * unregisters and hands the request to the step processor.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.FMHExtensionsKt;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.requests.EnterVideoVisitWaitingRoomRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.UpdateVideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import java.util.ArrayList;
import java.util.List;

public class CommunicationPrefsPresenter extends BaseVideoVisitPresenter {

	CommunicationPreferencesViewAdapter viewAdapter;
	VideoVisitConsultRequest vcr;
	PreferredPharmacyPresenter pharmacyPresenter;

	public CommunicationPrefsPresenter(View contentView, VideoVisitStepProcessor processor,
									   FMHVideoVisitRest.BaseVideoVisitResponse responseToRequests, Bundle savedInstance) {

		super(contentView.getContext(), processor);
		viewAdapter = new CommunicationPreferencesViewAdapter(contentView);
		viewAdapter.setPresenter(this);
		// The cast is unchecked, so any other response type throws ClassCastException here.
		vcr = (VideoVisitConsultRequest) responseToRequests;
		pharmacyPresenter = new PreferredPharmacyPresenter(viewAdapter.pharmacyView, savedInstance);
		pharmacyPresenter.setChangeButtonLabel(context.getString(R.string.vv_btn_pharm_label));
		// Prefilling happens before the bundle restore below, so a number saved across recreation
		// replaces the one from the patient's profile.
		setupPhoneNumberData();

		if (savedInstance == null)
			processor.showProgressBar(false);
		else {
			videoVisitStepProcessor.showProgressBar(false);
			viewAdapter.restoreFromBundle(savedInstance);
		}
		getSessionState();
		// The registration is dropped again in proceed, finishWithError, onPause and saveToBundle.
		SessionState.register(this);
		if (processor.isBillingEnabled())
			viewAdapter.billingEnabled();

	}

	/**
	 * Hides the progress bar and unregisters before calling nextStep, so no further SessionState
	 * events reach this presenter once the step has moved on.
	 */
	private void proceed(VideoVisitConsultRequest updated) {
		videoVisitStepProcessor.showProgressBar(false);
		getSessionState();
		SessionState.unregister(this);
		videoVisitStepProcessor.nextStep(updated);
	}

	@Override
	protected void enterWaitingRoomSuccessful(EnterVideoVisitWaitingRoomRequest waitingRoomRequest) {
		// Keep latest
		final VideoVisitConsultRequest response = waitingRoomRequest.getResponse();
		// And kill the cached response
		getSessionState().getPatientEventBus().removeStickyEvent(EnterVideoVisitWaitingRoomRequest.class);
		proceed(response);
	}

	@Override
	public void finish() {
		// The pharmacy presenter is finished first; finishWithError then only unregisters,
		// whatever its flag.
		pharmacyPresenter.finish();
		finishWithError(false);

	}

	@Override
	protected void finishWithError(boolean withError) {
		getSessionState();
		SessionState.unregister(this);
	}

	public void onNextClicked() {
		// context must be an Activity for this cast to succeed.
		FMHExtensionsKt.dismissKeyboard((Activity) context);
		FMHVideoVisitRest.VideoVisitPatient patient = vcr.getPatient();
		// Both checks below always run instead of stopping at the first failure, so the pharmacy
		// and phone errors can appear together; isAlright records whether either failed.
		boolean isAlright = true;

		FMHVideoVisitRest.VideoVisitPharmacy pharm = pharmacyPresenter.getPharmacyLocationInformation();
		// The assignment happens before validation, so a null or inactive pharmacy is still
		// written onto the patient.
		patient.mpreferredPharmacy = pharm;
		// For example, a non-null pharmacy whose getIsActive() is false fails here too, showing
		// the inline error and a long snackbar anchored on the next button.
		if (pharm == null || !pharm.getIsActive()) {
			viewAdapter.setPharmacyError(context.getString(R.string.no_valid_pharmacy));
			Snackbar.make(viewAdapter.nextButton, R.string.no_valid_pharmacy, Snackbar.LENGTH_LONG).show();
			isAlright = false;
		}

		// On success the formatted number and the check-in status go onto the request; a valid
		// phone with a failed pharmacy check still stores the number but sends nothing, because
		// isAlright is already false.
		if (viewAdapter.checkPhoneNumber(R.string.no_valid_phone, R.string.err_vv_bad_tn)) {
			TelephoneNumber tn = viewAdapter.getPhoneNumber();
			vcr.mcheckInStatus = "contactInformation";
			patient.mpreferredContactNumber = tn;
		} else
			isAlright = false;

		if (isAlright) {
			videoVisitStepProcessor.showProgressBar(true);
			if (videoVisitStepProcessor.isBillingEnabled()) {
				getSessionState();
				// On the billing path, the updated vcr is wrapped in an
				// UpdateVideoVisitConsultRequest created with the patient event bus and queued on
				// the request processor.
				SessionState.requestProcessor.acceptRequest(UpdateVideoVisitConsultRequest.create(
						vcr, getSessionState().getPatientEventBus()));

			} else {
				// Without billing, an analytics event records that nothing is charged now; any
				// Throwable from tracking is reported and swallowed, so the waiting-room request
				// below is still sent.
				try {
					AnalyticsHandler.instance().trackEvent("VideoVisit", "VideoVisitPayment", "No Immediate Charge", 0L);
				}
				catch (Throwable t) {
					AnalyticsHandler.instance().trackException(t, false);
				}
				sendEnterWaitingRoomRequest(vcr);
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the pharmacy presenter and drops the SessionState registration.
		pharmacyPresenter.onPause();
		getSessionState();
		SessionState.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		pharmacyPresenter.onResume();

	}

	@Override
	public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to the pharmacy presenter without filtering.
		pharmacyPresenter.receiveActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void saveToBundle(Bundle outstate) {
		// Saves the pharmacy and adapter state, then unregisters as onPause does.
		pharmacyPresenter.saveToBundle(outstate);
		viewAdapter.saveToBundle(outstate);
		getSessionState();
		SessionState.unregister(this);

	}

	protected void setupPhoneNumberData() {

		List<String> lstPreferredTelNumbers = new ArrayList<>(4);
		// Both lookups assume that patient data and the patient are non-null;
		// communicationPreferences is dereferenced only when a cell number exists, thanks to the
		// short-circuit below.
		PersonContactInformation contactInformation = getSessionState().getPatientData().getPatient().getContactInformation();
		CommunicationPreferences communicationPreferences = getSessionState().getPatientData().getPatient().getCommunicationPreferences();
		TelephoneNumber ptn = contactInformation.getCellularTelephoneNumber();

		// if a validated cell is available use it
		if (ptn != null && communicationPreferences.getMIsCellPhoneValidated()) {
			viewAdapter.setTelephoneData(ptn);
			return;
		}
		// otherwise fall back to the home phone
		ptn = contactInformation.getHomeTelephoneNumber();
		if (ptn != null) {
			viewAdapter.setTelephoneData(ptn);
			return;
		}

	}

	@Override
	protected void videoVisitUpdatedSuccessful(UpdateVideoVisitConsultRequest update) {
		// The server's reply replaces vcr, and the step advances only if that reply still carries
		// a preferred pharmacy; otherwise this method does nothing more.
		vcr = update.getResponse();
		if (vcr.getPatient().mpreferredPharmacy != null)
			proceed(vcr);
	}
}
