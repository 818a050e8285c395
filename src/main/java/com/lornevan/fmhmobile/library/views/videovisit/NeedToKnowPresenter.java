/*
 * Runs the need-to-know step of a video visit. It fetches the organization's terms-of-service
 * status and need-to-know text, shows them, and lets the user view the terms or continue to the
 * terms step. Results arrive as sticky events on the patient event bus, so the constructor issues
 * a fetch only when no cached event exists and then registers, which redelivers any cached results
 * at once. clearEvents removes those cached events and unregisters, so the next entry to this step
 * fetches again. Finishing cancels the outstanding visit when vcr has a visit id.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.os.Bundle;
import android.view.View;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.FetchTelehealthTosRequest;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CancelOutstandingVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.FetchNeedToKnowRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitAvailabilityRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeedToKnowPresenter extends BaseVideoVisitPresenter {

	private NeedToKnowView needToKnowView;
	private VideoVisitConsultRequest vcr;

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(FetchTelehealthTosRequest tos) {
		// Next is enabled only on a successful terms result, and the terms link shows only when
		// the terms are not expired; on failure the progress bar is hidden, a generic error is
		// shown and next stays disabled.
		if (tos.isSuccessful()) {
			TOSResponse tosResponse = tos.getCache();
			needToKnowView.showViewTermsOfService(!tosResponse.mExpired);
			needToKnowView.btnNext.setEnabled(true);
		} else {
			videoVisitStepProcessor.showProgressBar(false);
			handleGenericParameterizedError(context, tos);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(FetchNeedToKnowRequest tos) {
		// The terms success path leaves the progress bar alone, so either this handler or a terms
		// failure is what hides it.
		videoVisitStepProcessor.showProgressBar(false);
		if (tos.isSuccessful()) {
			needToKnowView.setNeedsToKnowText(tos.getCache());
		} else {
			handleGenericParameterizedError(context, tos);
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CancelOutstandingVideoVisitRequest cancel) {
		// The cancel event and all cached fetch results are removed before returning to the
		// previous page, so a later entry starts fresh.
		getSessionState().getPatientEventBus().removeStickyEvent(cancel);
		clearEvents();
		videoVisitStepProcessor.showProgressBar(false);
		videoVisitStepProcessor.goToPreviousPage();
	}

	public NeedToKnowPresenter(VideoVisitStepProcessor processor, VideoVisitConsultRequest vcr, View contentView, Bundle savedInstance) {
		super(contentView.getContext(), processor);
		this.needToKnowView = new NeedToKnowView(contentView);
		this.vcr = vcr;
		this.needToKnowView.setPresenter(this);

		// Next stays disabled and the progress bar stays up until the events above change them.
		this.needToKnowView.btnNext.setEnabled(false);
		processor.showProgressBar(true);
		EventBus eventBus = getSessionState().getPatientEventBus();
		Id organizationId = new Id(vcr.morganizationId);
		// Each fetch is skipped when its sticky result already exists; the register call below
		// then delivers the cached result.
		if (eventBus.getStickyEvent(FetchTelehealthTosRequest.class) == null) {
			getSessionState();
			SessionState.requestProcessor.acceptRequest(
					FetchTelehealthTosRequest.create(organizationId, eventBus));
		}
		if (eventBus.getStickyEvent(FetchNeedToKnowRequest.class) == null) {
			getSessionState();
			SessionState.requestProcessor.acceptRequest(
					FetchNeedToKnowRequest.create(organizationId, eventBus));
		}
		getSessionState().getPatientEventBus().register(this);

	}

	private void clearEvents() {
		EventBus pe = getSessionState().getPatientEventBus();
		// Removes the three sticky results, including availability, and unregisters; nothing
		// happens when the bus is null.
		if (pe != null) {
			pe.removeStickyEvent(FetchTelehealthTosRequest.class);
			pe.removeStickyEvent(FetchNeedToKnowRequest.class);
			pe.removeStickyEvent(GetVideoVisitAvailabilityRequest.class);
			pe.unregister(this);
		}
	}

	@Override
	public void finish() {
		finishWithError(false);

	}

	@Override
	public void finishWithError(boolean withError) {
		// Unregisters first, then asks for the visit to be cancelled only when vcr exists and its
		// visit id is non-empty.
		if (getSessionState().getPatientEventBus() != null)
			getSessionState().getPatientEventBus().unregister(this);
		String curVisit = vcr == null ? null : vcr.getVisitId();
		if (!Strings.isNullOrEmpty(curVisit)) {
			getSessionState();
			SessionState.requestProcessor.acceptRequest(CancelOutstandingVideoVisitRequest.create(
					curVisit, getSessionState().getPatientEventBus()));
		}

	}

	@Override
	public String getExitMessage() {
		return context.getString(R.string.vv_short_cancel);
	}

	public void nextClicked() {
		// Cached results are cleared before moving on, so coming back triggers a new fetch;
		// viewTos passes true here instead of false.
		clearEvents();
		videoVisitStepProcessor.proceedToTermsOfService(false);

	}

	@Override
	public void onBackPressed() {
		exitDialog(vcr);
	}


	@Override
	public void saveToBundle(Bundle outstate) {
		// No state is saved; this only drops the event-bus registration.
		if (getSessionState().getPatientEventBus() != null)
			getSessionState().getPatientEventBus().unregister(this);

	}

	public void viewTos() {
		videoVisitStepProcessor.proceedToTermsOfService(true);

	}

}
