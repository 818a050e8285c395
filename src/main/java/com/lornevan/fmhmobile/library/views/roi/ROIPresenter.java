package com.lornevan.fmhmobile.library.views.roi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;

import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.FetchMultipleHipaaAgreementForOrgsRequest;
import com.lornevan.fmhmobile.library.services.requests.RefreshPatientConnectionsRequest;
import com.lornevan.fmhmobile.library.services.requests.SendHIPAAResponseRequest;
import com.lornevan.fmhmobile.library.services.requests.SpecificOrganizationFetchRequest;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.Icepick;
import icepick.State;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents the release of information agreements for one or more organizations, one at a time,
 * either on its own screen or embedded in an add-connection flow when masterPresenter is set.
 */
public class ROIPresenter extends DynamicViewActivity.DynamicPresenter<ReleaseOfInfoView> implements AddConnectionPresenter.MenuCallback
{
    private static final String ARG_ROI_ORG_IDS = "arg_roi_neworgid";
    @State
    boolean wasRoiDeclined = false;

    @State
    String subTitle;

    /**
     * Private bus so only this presenter's organization fetch is answered in onEvent.
     */
    EventBus privateBus = EventBus.builder().build();
    AddConnectionPresenter masterPresenter;
    AddConnectionPresenter.OrgConnectionData orgConnectionData;
    FetchMultipleHipaaAgreementForOrgsRequest currentRequest;

    public ROIPresenter(BaseActivity activity)
    {
        super(activity);
    }

    /**
     * Sticky, so a result posted before registration is still delivered; runs off the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEvent(SpecificOrganizationFetchRequest request)
    {
        // Ignore fetches that belong to other callers.
        if(!request.getEventBus().equals(privateBus))
            return;

        // Registration is one-shot: after the first matching result the presenter stops listening
        // on the private bus.
        privateBus.removeAllStickyEvents();
        privateBus.unregister(this);

        if(!request.isSuccessful())
        {
            activity.runOnUiThread(() -> FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
            .setMessage(R.string.roi_org_error)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                doOnBackPressed();
            }))
            .showDialog(activity.getSupportFragmentManager()));
        }
        else
        {
            Id patientId = getSessionState().getPatientId();
            // A set, so organizations sharing an id or virtual id are queried only once.
            Set<Id> idsToQuery = new ArraySet<>();

            List<Organization> givenOrgs = request.getCache();
            for(int i=0, n=givenOrgs.size();i<n;i++)
            {
                Organization org = givenOrgs.get(i);

                // A virtual org id, when present, is queried instead of the org's own id.
                if(org.getVirtualOrgId() == null)
                    idsToQuery.add(org.getId());
                else
                    idsToQuery.add(org.getVirtualOrgId());
            }

            FetchMultipleHipaaAgreementForOrgsRequest fetchHipaaDocuments = FetchMultipleHipaaAgreementForOrgsRequest
                    .create(getSessionState().getEventBus(),
                            new ArrayList<>(idsToQuery),
                            patientId, !getSessionState().isMainAccount());

            getSessionState().requestProcessor.acceptRequest(fetchHipaaDocuments);
        }
    }

    /**
     * Sticky, so a repost of the same request after each answer shows the next agreement.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FetchMultipleHipaaAgreementForOrgsRequest request)
    {
        if (request.isSuccessful())
        {
            currentRequest = request;
            FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse
                    currentResponse = currentRequest.getCurrentResponse();
            // A null current response means every agreement in the request has been handled.
            if(currentResponse != null)
            {
                activity.showProgressBar(false);
                // An agreement already marked declined goes straight to the decline confirmation.
                if(currentResponse.isDeclined())
                    hipaaDeclinedFirst(request, currentResponse);
                else
                {
                    subTitle = currentResponse.getOrganizationName();

                    activity.getSupportActionBar().setSubtitle(subTitle);
                    baseView.tvROIText.setText(currentResponse.getHipaaAgreement());
                }
            }
            else if(masterPresenter == null)
                getSessionState().getEventBus().removeStickyEvent(request);
        } else
        {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.err_request_failed), new RetrofitErrorHandler.RetryCallback()
            {
                @Override
                public void doRetry(boolean isRetry)
                {
                    if (isRetry)
                    {
                        request.resetToReady();
                        activity.showProgressBar(true);
                        getSessionState().requestProcessor.acceptRequest(request);
                    } else
                    {
                        // Giving up on retry closes the screen.
                        finish();
                        activity.doBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public ReleaseOfInfoView establishView(Bundle savedInstanceState)
    {
        // On recreation the earlier fetch is not reissued.
        if(savedInstanceState == null)
        {
            List<Id> ids;
            if(masterPresenter == null)
            {
                // Standalone mode reads the org ids from the intent as JSON; embedded mode uses
                // only the connection's org id.
                Type listType = new TypeToken<ArrayList<Id>>(){}.getType();
                String orgIds = activity.getIntent().getStringExtra(ARG_ROI_ORG_IDS);
                ids = BaseApplication.INTERNAL_GSON.fromJson(orgIds, listType);
            }
            else
            {
                ids = new ArrayList<>();
                ids.add(orgConnectionData.id);
            }

            init(ids);
        }

        return new ReleaseOfInfoView(activity);
    }

    @Override
    public void viewEstablished(ReleaseOfInfoView baseView)
    {
        super.viewEstablished(baseView);

        // When embedded, the host owns the toolbar, so this one is hidden.
        if(masterPresenter != null)
            baseView.toolbar.setVisibility(View.GONE);
        else
        {
            activity.setSupportActionBar(baseView.toolbar);
            activity.getSupportActionBar().setTitle(R.string.title_roi);
        }

        activity.showProgressBar(true);

        baseView.setPresenter(this);
        // Registered only after the view exists because the handlers write to baseView.
        getSessionState().getPatientEventBus().register(this);
    }

    public ROIPresenter(BaseActivity activity, AddConnectionPresenter masterPresenter, AddConnectionPresenter.OrgConnectionData orgConnectionData)
    {
        super(activity);
        this.masterPresenter = masterPresenter;
        this.orgConnectionData = orgConnectionData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendHIPAAResponseRequest request)
    {
        activity.showProgressBar(false);

        if(request.isSuccessful())
        {
            getSessionState().getPatientEventBus().removeStickyEvent(SendHIPAAResponseRequest.class);

            if(masterPresenter != null)
            {
                // The host receives 0 for an accepted agreement and 2 for a declined one; only a
                // decline finishes this presenter.
                boolean isAccepting = request.getParameter().isAcceptHipaa();

                masterPresenter.handlePresenterComplete(isAccepting ? 0 : 2);

                if(!isAccepting)
                    finish();
            }
            else
            {
                currentRequest = request.getHipaaRequest();
                // Moves to the next agreement; when none remain, connections are refreshed and the
                // screen closes with RESULT_OK.
                currentRequest.finishHandlingCurrentResponse();
                FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse currentResponse = currentRequest.getCurrentResponse();

                if(currentResponse == null)
                {
                    getSessionState().requestProcessor.acceptRequest(RefreshPatientConnectionsRequest.class, getSessionState().getPatientEventBus());

                    activity.setResult(Activity.RESULT_OK);
                    finish();
                    activity.doBackPressed();
                }
                else
                    getSessionState().getEventBus().postSticky(currentRequest);
            }
        }
        else
        {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.error_hipaa_accept), new RetrofitErrorHandler.RetryCallback()
            {
                @Override
                public void doRetry(boolean isRetry)
                {
                    if(isRetry)
                    {
                        request.resetToReady();
                        activity.showProgressBar(true);
                        getSessionState().requestProcessor.acceptRequest(request);
                    }
                    else
                    {
                        currentRequest = request.getHipaaRequest();
                        // On giving up, the decline flag is cleared and that agreement is skipped
                        // before going on.
                        currentRequest.clearDeclinedResponseStatus();
                        currentRequest.finishHandlingCurrentResponse();
                        FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse currentResponse = currentRequest.getCurrentResponse();

                        if(currentResponse == null)
                        {
                            finish();
                            activity.finish();
                        }
                        else
                            getSessionState().requestProcessor.acceptRequest(currentRequest);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeclineRoiDialog.DeclinedRoiEvent event)
    {
        // Requires currentRequest to be set by a successful fetch first.
        currentRequest.markCurrentResponseAsDeclined();
        getSessionState().getPatientEventBus().removeStickyEvent(FetchMultipleHipaaAgreementForOrgsRequest.class);
        getSessionState().requestProcessor.acceptRequest(SendHIPAAResponseRequest.createRejectingResponse(currentRequest, currentRequest.getCurrentResponse(), masterPresenter != null));
        // Saved state; finish uses it to reset the access helper in standalone mode.
        wasRoiDeclined = true;

        activity.showProgressBar(true);
    }

    private void doOnBackPressed()
    {
        activity.doBackPressed();
    }

    private void hipaaDeclinedFirst(FetchMultipleHipaaAgreementForOrgsRequest request,
                                FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse response)
    {
        // The request argument is not used here.
        DeclineRoiDialog.createShow(activity, response.getOrganizationName());
    }

    private void init(List<Id> ids)
    {
        // Registers before sending so the sticky result from the private bus is received.
        privateBus.register(this);
        getSessionState().requestProcessor.acceptRequest(SpecificOrganizationFetchRequest.createWithParameter(privateBus, ids));
    }

    public static void launchROI(AppCompatActivity activity, List<Id> ids)
    {
        // RC_ROI is the request code the caller receives in onActivityResult.
        activity.startActivityForResult(populateROIIntent(new Intent(activity, DynamicViewActivity.class), ids), RequestCodes.RC_ROI);
    }

    public static Intent populateROIIntent(Intent intentToFill, List<Id> ids)
    {
        // Ids travel as JSON because the intent holds them as a single string.
        intentToFill.putExtra(ARG_ROI_ORG_IDS, BaseApplication.INTERNAL_GSON.toJson(ids));
        DynamicViewActivity.DynamicPresenter.populateBundle(ROIPresenter.class, intentToFill);
        return intentToFill;
    }

    public void acceptROI()
    {
        activity.showProgressBar(true);
        getSessionState().getPatientEventBus().removeStickyEvent(FetchMultipleHipaaAgreementForOrgsRequest.class);
        FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse currentResponse = currentRequest.getCurrentResponse();
        getSessionState().requestProcessor.acceptRequest(SendHIPAAResponseRequest.createAcceptingResponse(currentRequest, currentResponse));
    }

    public void declineROI()
    {
        if(currentRequest == null)
            return;
        FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse currentResponse = currentRequest.getCurrentResponse();
        hipaaDeclinedFirst(currentRequest, currentResponse);
    }

    @Override
    public String getSubtitle()
    {
        return subTitle;
    }

    @Override
    public boolean displayMenuClose()
    {
        return false;
    }

    @Override
    public boolean displayMenuBack()
    {
        return false;
    }

    @Override
    public void onResume()
    {
        // Only forward once the view has been established
        if(baseView != null)
            super.onResume();
    }

    @Override
    public void onPause()
    {
        if(baseView != null)
            super.onPause();
    }

    @Override
    public boolean onClose()
    {
        return false;
    }

    @Override
    public boolean onBack()
    {
        return false;
    }

    @Override
    @StringRes
    public int getTitle()
    {
        return R.string.title_roi;
    }

    @Override
    public void onBackPressed()
    {
        // Back is treated as a decline and opens the confirmation rather than leaving.
        declineROI();
    }

    @Override
    public void finish()
    {
        EventBus eventBus = getSessionState().getPatientEventBus();

        // The patient bus can be null here, in which case the cleanup is skipped.
        if(eventBus != null)
        {
            eventBus.removeStickyEvent(FetchMultipleHipaaAgreementForOrgsRequest.class);
            eventBus.removeStickyEvent(SendHIPAAResponseRequest.class);
            eventBus.unregister(this);
        }

        // Only a standalone screen where something was declined resets the access helper.
        if(masterPresenter == null && wasRoiDeclined)
        {
            getSessionState().getPatientData().resetAccessHelper();
        }
    }

    @Override
    public void saveToBundle(Bundle bundle)
    {
        Icepick.saveInstanceState(this, bundle);
    }
}
