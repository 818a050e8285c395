/*
 * Runs the e-visit "things to know" step inside a master EVisitPresenter. The constructor shows
 * the progress bar, sets the master's header and Back button, and marks input as done.
 * viewEstablished wires the terms link and sends a terms-of-service fetch and a config fetch over
 * the patient event bus. Two sticky main-thread subscribers take the results. Each hides the
 * progress bar only once the other result is also on the bus, and the config result sets the
 * charge shown in the master's header. A failed fetch offers a retry that resubmits the same
 * request; declining finishes the activity.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;
import android.view.View;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.custom.TelehealthTermsOfServicePresenter;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.FetchTelehealthTosRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitConfigRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EVisitThingsToKnowPresenter extends DynamicViewActivity.DynamicPresenter<EVisitThingsToKnowView> {

    /**
     * Owner of the shared flow state this step reads and writes: tosAccepted, charge, the header
     * and the buttons.
     */
    EVisitPresenter master;
    /**
     * Set by the constructor, which runs before viewEstablished needs it for both requests and for
     * the terms link.
     */
    Id orgid;
    Id provider;
    EVisitConfigRequest.EVisitConfig eVisitConfig;

    @Override
    public EVisitThingsToKnowView establishView(Bundle savedInstanceState) {
        return new EVisitThingsToKnowView(activity);
    }

    @Override
    public void viewEstablished(EVisitThingsToKnowView view) {
        super.viewEstablished(view);

        // Opens the terms screen for this organization when the link is tapped.
        baseView.tvViewTOS.setOnClickListener( view1 -> TelehealthTermsOfServicePresenter.startTosActivity(activity, orgid, true, false) );

        // Is request already in progress?. fetch it from cache and put it back in the sticky bus
        EventBus bus = getSessionState().getPatientEventBus();
        // Reposting the removed sticky request delivers it to the current sticky subscribers, so
        // onEvent runs without starting a second fetch.
        FetchTelehealthTosRequest request = bus.removeStickyEvent( FetchTelehealthTosRequest.class );
        if( request != null )
            bus.postSticky( request );
        else
            getSessionState().requestProcessor.acceptRequest(FetchTelehealthTosRequest.create(orgid,bus) );

        // The config request is always sent fresh; unlike the terms request, it does not reuse a
        // sticky result.
        getSessionState().requestProcessor.acceptRequest(EVisitConfigRequest.create(orgid,provider,bus));

    }

    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true )
    public void onEvent(final FetchTelehealthTosRequest request) {
        if( request.isSuccessful() ) {
            // The progress bar stays up until the config result is also present, because either
            // response can arrive first.
            if (getSessionState().getPatientEventBus().getStickyEvent(EVisitConfigRequest.class) != null )
                activity.showProgressBar(false);

            // if we have previously accepted  or the TOS hasnt expired
            if (master.tosAccepted || !request.getCache().mExpired) {
                // Remembered on the master so that later visits keep the link visible even after
                // the cached terms expire.
                master.tosAccepted = true;
                baseView.tvViewTOS.setVisibility(View.VISIBLE);
            }else
                baseView.tvViewTOS.setVisibility(View.GONE);

        }else
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request,
                    activity.getString(R.string.error_evisit_fetch), (retry) -> {
                        if( retry ){
                            // The same request object is reset and then resubmitted, so its error
                            // state does not carry over into the retry.
                            request.resetToReady();
                            getSessionState().requestProcessor.acceptRequest(request);
                        }else
                            activity.finish();
                    });
    }


    @Subscribe( sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent( EVisitConfigRequest request){
        if(request.isSuccessful()){
            // This also hides the progress bar when terms were accepted earlier, even if no terms
            // result has been posted.
            if( (getSessionState().getPatientEventBus().getStickyEvent(FetchTelehealthTosRequest.class) != null)
                    || master.tosAccepted )
                activity.showProgressBar(false);

            eVisitConfig = request.getResponse();
            EVisitConfigRequest.EVisitConfig.OrgConfiguration orgConfig = eVisitConfig.mOrganizationConfiguration;
            baseView.tvThingsToKnow.setText( orgConfig.mTermsOfService );
            // The org charge is the default and a provider charge level of "Custom" overrides it.
            // For example, org 25.0 with provider Custom 40.0 gives 40.0, and any other provider
            // level keeps 25.0. With org billing off and no Custom provider, the charge is 0.
            double charge = orgConfig.mIsBillingEnabled ? orgConfig.mBillingSettings.mChargeAmount : 0;
            EVisitConfigRequest.EVisitConfig.ProviderConfiguration providerConfig = eVisitConfig.mProviderConfiguration;
            if( providerConfig.mIsBillingEnabled ){
                switch( providerConfig.mChargeLevel ){
                    case "Custom":
                        charge = providerConfig.mChargeAmount;
                        break;
                }
            }
            // A zero or negative charge clears the header message and leaves master.charge as it
            // was.
            if( charge <= 0 )
                master.setHeaderMsg( false, null);
            else{
                master.charge = charge;
                // The charge is money-formatted into the header label, for example 40.0 inside the
                // charge string.
                master.setHeaderMsg( true, activity.getString( R.string.lbl_evisit_things_toknow_charge, ResourceHelpers.toMoneyFormat(charge)) );
            }
        }else
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request,
                    activity.getString(R.string.error_evisit_fetch), (retry) -> {
                        if( retry ){
                            request.resetToReady();
                            getSessionState().requestProcessor.acceptRequest(request);
                        }else
                            activity.finish();

                    });
    }

    @Override
    public void saveToBundle(Bundle outState) {

    }

    public EVisitThingsToKnowPresenter(BaseActivity activity, EVisitPresenter master, Id orgid, Id provider) {
        super(activity);
        // Hidden again only by the two onEvent handlers after their results succeed.
        activity.showProgressBar(true);
        this.master = master;
        master.setHeaderDescription(activity.getString(R.string.lbl_evisit_things_toknow));
        // Input is done here: the master enables its main button.
        master.handlePresenterComplete(PresenterFinishState.INPUT_DONE, false);
        // The secondary button is labelled Back and reports BACK to the master.
        master.enableSecondaryBtn(true, true, R.string.back, view -> master.handlePresenterComplete(PresenterFinishState.BACK, false));
        this.orgid = orgid;
        this.provider = provider;
    }


    @Override
    public void onBackPressed() {
        // Sends the system back press through the secondary button, so it behaves exactly like
        // tapping Back.
        master.simulateSecondaryBtnClick();
    }

    @Override
    public void finish() {
    }

}
