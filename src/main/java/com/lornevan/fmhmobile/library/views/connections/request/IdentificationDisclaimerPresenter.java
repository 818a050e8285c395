/*
 * Runs the identification-disclaimer step of adding a connection, talking to the request processor
 * only through the patient event bus. When the view is set up, the presenter registers on the bus.
 * If no disclaimer result is already held as a sticky event, it either fetches the validator
 * configuration or, for organizations without third-party verification, requests the connection
 * without verification. A configuration response other than "None" sets isExperian, retitles the
 * action bar and fetches the disclaimer text. Accepting submits the disclaimer, and a successful
 * submit completes the step through the master presenter. Declining, or refusing a retry, calls
 * requestConnectionWithVerification("Decline").
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.connections.requests.FetchThirdPartyDisclaimerRequest;
import com.lornevan.fmhmobile.library.views.connections.requests.FetchThirdPartyValidatorConfigurationRequest;
import com.lornevan.fmhmobile.library.views.connections.requests.SubmitThirdPartyDisclaimerRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentificationDisclaimerPresenter extends BaseRequestConnectionPresenter<IdentificationDisclaimerView> implements AddConnectionTemplateView.Presenter {
    /**
     * Guards requestConnectionWithoutVerification so that it is sent at most once, even when
     * viewEstablished runs again after the presenter is recreated. Icepick keeps this flag across
     * that recreation.
     */
    @State
    boolean hasRequestedConnection = false;

    /**
     * Picks the title returned by getTitle. It is set to true only when the configuration response
     * is successful and is not "None".
     */
    @State
    boolean isExperian = false;

    public IdentificationDisclaimerPresenter(BaseActivity activity, AddConnectionPresenter masterPresenter, AddConnectionPresenter.OrgConnectionData currentOrg) {
        super(activity, masterPresenter, currentOrg);
    }

    @Override
    public IdentificationDisclaimerView establishView(Bundle savedInstanceState) {
        // The saved flags must be restored here, before viewEstablished reads them, or a restored
        // presenter could send the unverified connection request a second time.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
        return new IdentificationDisclaimerView(activity);
    }

    @Override
    public void viewEstablished(IdentificationDisclaimerView baseView) {
        super.viewEstablished(baseView);
        baseView.setPresenter(this);

        // The progress bar is hidden again by the disclaimer and submit handlers. When the
        // configuration path falls back to the unverified request, it is not hidden here.
        activity.showProgressBar(true);

        // Registered once the view and presenter are wired, and before any request goes out:
        // the configuration's answer is not sticky and could arrive before a later registration.
        getSessionState().getPatientEventBus().register(this);

        // The sticky subscriber has already been given any held disclaimer result at registration.
        // A non-null value therefore means the fetch chain ran earlier, and nothing new is
        // requested.
        FetchThirdPartyDisclaimerRequest disclaimerRequest = getSessionState().getPatientEventBus().getStickyEvent(FetchThirdPartyDisclaimerRequest.class);

        if (disclaimerRequest == null) {
            if (currentOrg.hasThirdPartyPatientVerification) {
                getSessionState().requestProcessor.acceptRequest(FetchThirdPartyValidatorConfigurationRequest.create(currentOrg.validatorConfigurationId, getSessionState().getPatientEventBus()));
            } else if (!hasRequestedConnection) {
                hasRequestedConnection = true;
                requestConnectionWithoutVerification();
            }
        }
    }

    @Override
    public void saveToBundle(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        // Saving also unregisters, because viewEstablished registers again when the view is
        // rebuilt.
        getSessionState().getPatientEventBus().unregister(this);
    }

    @Override
    public void acceptClicked(AddConnectionTemplateView view) {
        activity.showProgressBar(true);

        // Removes any earlier submit result so that the sticky event delivered next comes from
        // this submit, not a stale one.
        getSessionState().getPatientEventBus().removeStickyEvent(SubmitThirdPartyDisclaimerRequest.class);
        // The organization id comes from the "arg_orgId" intent extra. forProxy is false and the
        // patient id is null.
        getSessionState().requestProcessor.acceptRequest(SubmitThirdPartyDisclaimerRequest.create(getSessionState().getPatientEventBus(), (Id) activity.getIntent().getSerializableExtra("arg_orgId"), false, null));
    }

    @Override
    public void declineClicked(AddConnectionTemplateView view) {
        // Asks for confirmation before declining. Only OK calls
        // requestConnectionWithVerification("Decline"); Cancel just closes the dialog.
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(R.string.conn_decline_verification_warning)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> requestConnectionWithVerification("Decline")))
                .showDialog(activity.getSupportFragmentManager());
    }

    @Override
    public void finish() {
        EventBus eventBus = getSessionState().getPatientEventBus();

        // Clears both sticky disclaimer events so that a later presenter on the same bus does not
        // receive this flow's results.
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus.removeStickyEvent(FetchThirdPartyDisclaimerRequest.class);
            eventBus.removeStickyEvent(SubmitThirdPartyDisclaimerRequest.class);
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same confirmation as the decline button. Passing a null view works
        // because declineClicked does not use it.
        declineClicked(null);
    }

    @StringRes
    @Override
    public int getTitle() {
        return isExperian ? R.string.identification_auth_title : R.string.title_roi;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FetchThirdPartyValidatorConfigurationRequest event) {
        // A failed request and a response of "None" both fall through to the unverified connection
        // request.
        if (event.isSuccessful() && !"None".equals(event.getResponse())) {
            isExperian = true;
            masterPresenter.setActionBar(); // redraw action bar for new title

            // The disclaimer is fetched by the organization id from the intent, not by the
            // validator configuration id that was used for the configuration request.
            getSessionState().requestProcessor.acceptRequest(FetchThirdPartyDisclaimerRequest.create((Id) activity.getIntent().getSerializableExtra("arg_orgId"),
                    getSessionState().getPatientEventBus()));
        } else {
            // Same once-only guard as in viewEstablished.
            if (!hasRequestedConnection) {
                hasRequestedConnection = true;
                requestConnectionWithoutVerification();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchThirdPartyDisclaimerRequest event) {
        activity.showProgressBar(false);

        if (event.isSuccessful()) {
            baseView.setText(event.getCache());
        } else {
            RetrofitErrorHandler.logError(event);

            // The dialog cannot be cancelled, so the user must choose. No cancels the activity
            // result and quits the flow. Yes resets the same request object and sends it again.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(activity.getString(R.string.error_generic_fetch_issue, activity.getString(R.string.identification_auth_title)))
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        activity.setResult(Activity.RESULT_CANCELED);
                        masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT);
                    })
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        event.resetToReady();
                        getSessionState().requestProcessor.acceptRequest(event);
                    })
                    .create().show();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SubmitThirdPartyDisclaimerRequest event) {
        // Removed on receipt so that the next registration, for example after recreation, does not
        // get this result again.
        getSessionState().getPatientEventBus().removeStickyEvent(event);
        activity.showProgressBar(false);

        if (event.isSuccessful()) {
            if (masterPresenter != null) {
                masterPresenter.handlePresenterComplete(PresenterFinishState.FINISH);
            }
        } else {
            // On retry the same request is reset and resubmitted with the progress bar shown.
            // Otherwise the flow takes the decline path.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, event, activity.getString(R.string.conn_req_auth_submit_error), (retry) -> {
                if (retry) {
                    activity.showProgressBar(true);
                    event.resetToReady();
                    getSessionState().requestProcessor.acceptRequest(event);
                } else {
                    requestConnectionWithVerification("Decline");
                }
            });
        }
    }
}
