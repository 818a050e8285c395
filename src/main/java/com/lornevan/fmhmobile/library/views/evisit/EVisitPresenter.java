/*
 * Runs a multi-step e-visit request, turning page indices PG_ORG through PG_SUMMARY into child
 * presenters shown inside EVisitView. calculateNextPage skips the billing, attachment or terms
 * pages that the organization's config or an earlier acceptance makes unneeded. Pages share state
 * through sticky events on the patient event bus, such as the PageTurner step counter, form data
 * and billing status. They also share fields kept here, such as eVisitConfig, reason, providerId
 * and charge, which buildConsultObject and the summary read. No page is shown until the
 * organization-and-provider request is available, and finish clears the sticky events when online.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.custom.TelehealthTermsOfServicePresenter;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.FetchTelehealthTosRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.services.servicecalls.support.ConsultBillingInfo;
import com.lornevan.fmhmobile.library.services.servicecalls.support.ConsultBillingStatus;
import com.lornevan.fmhmobile.library.services.servicecalls.support.EVisitDataSubmitRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.support.GetEVisitBillingStatusRequest;
import com.lornevan.fmhmobile.library.views.MasterPresenter;
import com.lornevan.fmhmobile.library.views.banner.Banner;
import com.lornevan.fmhmobile.library.views.base.GenetricTitleTextPresenter;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitConfigRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitFormsRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitOrganizationAndProviderRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.GetFormAuthRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.GetFormHtmlRequest;
import com.lornevan.fmhmobile.library.views.evisit.type.OrgToProviderList;
import com.lornevan.fmhmobile.library.views.evisit.type.PageTurner;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EVisitPresenter extends MasterPresenter<EVisitView> {

    /**
     * These are page indices for swapPresenter and calculateNextPage, not the step number shown to
     * the user, which PageTurner keeps separately. For example, PG_REASON is step 4 when
     * organization choice is on and step 3 when it is off.
     */
    private static final int PG_ORG = 0;
    private static final int PG_PROVIDER = 1;
    private static final int PG_KNOW = 2;
    private static final int PG_TOS = 3;
    private static final int PG_REASON = 4;
    private static final int PG_FORM = 5;
    private static final int PG_ATTACHMENTS = 6;
    private static final int PG_COMMUNICATION = 7;

    private static final int PG_BILLING = 8;
    private static final int PG_SUMMARY = 9;

    /**
     * This key names the emergency banner that viewEstablished adds at most once per saved state.
     */
    private static final String BANNER_911_DISCLAIMER = "banner_911_disclaimer";

    private final EventBus patientEventBus;
    @State double charge;
     @State String providerName;
     /**
      * Cleared on PG_ORG and set on reaching PG_REASON. While it is true, both calculateNextPage
      * and swapPresenter skip the terms-of-service activity.
      */
     @State boolean tosAccepted = false;

    EVisitConfigRequest.EVisitConfig eVisitConfig;
     @State String providerId;

     /**
      * The step counter is a sticky event, so it outlives this presenter. Its getPage value is the
      * visible step, not the page index.
      */
     PageTurner currentPage;
     /**
      * setFormCount sets this value, and it is used as the total in the "step of steps" display.
      */
     @State
    int totalPages;
     @State
    boolean warningVisible;
     /**
      * Stays 1 until setFormCount is called.
      */
     @State
    int formSize = 1;
     /**
      * When billing is on and summaryTextRes is set, it replaces evisit_sent_paid as the summary
      * message and turns on custom sub text. summarySubTextRes is always passed to the summary
      * screen.
      */
     @StringRes
    Integer summaryTextRes = null,
            summarySubTextRes = R.string.evisit_sent_confirmation;
     @State
    String reason;
     /**
      * The manager is built with a predicate that is true only for wrappers whose attachment
      * already has an id.
      */
     AttachmentsManager attachmentsManager;
     EVisitOrganizationAndProviderRequest organizationAndProviderRequest;

     /**
      * This is the child presenter for the current page, and back, up and permission results go to
      * it. The PG_TOS and PG_SUMMARY pages do not replace it, so while on PG_TOS it is still the
      * things-to-know presenter.
      */
     private DynamicViewActivity.DynamicPresenter<?> currentPresenter;

    @Override
    public void handlePresenterComplete(int flag) {
        handlePresenterComplete(flag, true);
    }

     /**
      * FINISH and BACK first let the superclass move the page, then shift the step counter only
      * when goingFwd is true; on FINISH it is not shifted if page is PG_FORM after that call. QUIT
      * only delegates. INPUT_WAIT and INPUT_DONE just toggle the main button, and INPUT_DONE also
      * clears masterBundle while the step is 0.
      */
     public void handlePresenterComplete(int flag, boolean goingFwd){
        switch (flag){
            case PresenterFinishState.FINISH:
                super.handlePresenterComplete(flag);
                if(goingFwd && page != PG_FORM) {
                    setStepsOf(true);
                }

                break;
            case PresenterFinishState.BACK:
                super.handlePresenterComplete(flag);
                if(goingFwd){
                    setStepsOf(false);
                }
                break;
            case PresenterFinishState.QUIT:
                super.handlePresenterComplete(flag);
                break;
            case PresenterFinishState.INPUT_WAIT:
                baseView.btnMain.setEnabled(false);
                break;
            case PresenterFinishState.INPUT_DONE:
                baseView.btnMain.setEnabled(true);
                if(currentPage.getPage() == 0) {
                    masterBundle.clear();
                }
                break;
           }

    }

    @Override
    public EVisitView establishMasterView(Bundle bundle){
        // page starts at 0, and restoreInstanceState then runs this class's helper, which also
        // restores the superclass's saved fields.
        page = 0;

        EVisitView view = new EVisitView(activity);

        if(bundle != null){
            Icepick.restoreInstanceState(this, bundle);
        }

        return view;
    }
    @Override
    public void viewEstablished(EVisitView baseView) {
        super.viewEstablished(baseView);

        activity.getSupportActionBar().setSubtitle(sessionState.getPatientData().getPatient().getDisplayName());
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.x);

        // warningVisible is saved state, so a recreated presenter does not add the banner a second
        // time.
        if(!warningVisible){
            warningVisible = true;

            addBanner(new Banner(BANNER_911_DISCLAIMER,
                                    activity.getString(R.string.emergency911),
                                    2));
        }

        // If the request is already sticky, the current page is shown at once. Otherwise this
        // registers for onEvent before asking the request processor to post the result on this
        // bus, so even a result posted immediately is received.
        organizationAndProviderRequest = patientEventBus.getStickyEvent(EVisitOrganizationAndProviderRequest.class);
        if(organizationAndProviderRequest == null){
            patientEventBus.register(this);
            sessionState.getRequestProcessor().acceptRequest(
                    EVisitOrganizationAndProviderRequest.class,
                    patientEventBus);
        } else {
            goToPage(page, false);
        }
    }

    public EVisitPresenter(BaseActivity activity) {
        super(activity);

        // Locks the screen to portrait for the flow; finish sets it back to
        // SCREEN_ORIENTATION_SENSOR.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        patientEventBus = sessionState.getPatientEventBus();

        // Reusing the sticky PageTurner keeps the step count across recreation, and a fresh one is
        // posted only when none exists.
        currentPage = patientEventBus.getStickyEvent(PageTurner.class);
        if(currentPage == null) {
            patientEventBus.postSticky(currentPage = new PageTurner(true, 1));
        }

        attachmentsManager = new AttachmentsManager(activity,
                att -> att.attachment.getAttachmentId() != null);
    }

    /**
     * Builds the label/value rows for the summary: reason and provider. When billing is on it adds
     * the charge with a "$" prefix and the transaction and confirmation ids. The response time is
     * added when it is non-empty. It then opens the summary screen and finishes this activity, so
     * back does not return to the flow.
     */
    private void launchSummaryScreen(){
        List<Pair<String, ?>> data = new ArrayList<>();
        data.add(new Pair<>(activity.getString(R.string.vv_reason_for_visit), reason));
        data.add(new Pair<>(activity.getString(R.string.Provider), providerName));

        int msg;
        boolean custSubText = false;

        if(eVisitConfig.mIsBillingEnabled) {
            // The billing status is removed from the bus as it is read, so a later e-visit cannot
            // pick it up.
            ConsultBillingStatus status = patientEventBus.removeStickyEvent(GetEVisitBillingStatusRequest.class).getCache();
            data.add(new Pair<>(activity.getString(R.string.total_amt_nocolon), "$" + ResourceHelpers.toMoneyFormat(charge)));
            data.add(new Pair<>(activity.getString(R.string.transactionid), status.mTransactionId));
            data.add(new Pair<>(activity.getString(R.string.confirmation_num), status.mVendorTransactionId));

            msg = R.string.evisit_sent_paid;

            if(summaryTextRes != null) {
                msg = summaryTextRes;
                custSubText = true;
            }
        } else {
            msg = R.string.evisit_sent;
        }

        if(!Strings.isNullOrEmpty(eVisitConfig
                .mOrganizationConfiguration.mResponseTime)){
            data.add(new Pair<>(activity.getString(R.string.visitmsg), eVisitConfig
                    .mOrganizationConfiguration.mResponseTime));
        }

        GenetricTitleTextPresenter.launch(activity, data,
                R.string.title_request_evisit,
                msg, summarySubTextRes, custSubText);

        activity.finish();
    }

    /**
     * Picks the display by comparing the step number, not the page index, with PG_REASON. For
     * example, step 5 with totalPages 8 calls updateStepOfSteps(5, 8), while step 3 calls
     * updateSteps(3).
     */
    private void newSetSteps(){
        if(currentPage.getPage() > PG_REASON){
            baseView.updateStepOfSteps(currentPage.getPage(), totalPages);
        } else {
            baseView.updateSteps(currentPage.getPage());
        }
    }

    @NonNull
    ConsultBillingInfo buildConsultObject() {
        ConsultBillingInfo info = new ConsultBillingInfo();

        { // attachments
            if (eVisitConfig.mOrganizationConfiguration.mAllowAttachments &&
                    attachmentsManager.getUploadedAttachments().size() > 0) {

                info.mattachments = new ArrayList<>();

                for (AttachmentWrapper att : attachmentsManager.getUploadedAttachments()) {
                    ((Attachment) att.attachment).m$type = "Lornevan.Portal.BusinessObjects.Correspondence.Mail.ImageAttachment, Lornevan.Portal.BusinessObjects";
                    ((Attachment) att.attachment).mContentType = att.mimeType;
                    info.mattachments.add((Attachment) att.attachment);
                }
            }
        }

        FMHVideoVisitRest.VideoVisitPatient contactInfo = patientEventBus.getStickyEvent(FMHVideoVisitRest.VideoVisitPatient.class);
        EVisitFormsPresenter.FormEvent formEvent = patientEventBus.getStickyEvent(EVisitFormsPresenter.FormEvent.class);

        info.mcontactInformation = new ConsultBillingInfo.ContactInfo(contactInfo.mpreferredContactNumber);
        info.mpreferredPharmacy = contactInfo.mpreferredPharmacy;
        info.morganization = eVisitConfig.mOrganizationConfiguration.mId.toString();
        info.mprovider = providerId;
        info.mreason = reason;
        // The form's submission data is serialized to JSON with the shared INTERNAL_GSON, and the
        // form id and version go alongside it.
        info.mformioSubmissionJson= BaseApplication.INTERNAL_GSON.toJson(formEvent.Event.SubmissionData.data);
        info.mformioFormId = formEvent.Event.FormId;
        info.mformioFormVersion = formEvent.Event.SubmissionData._fvid;

        return info;
    }

    @Override
    protected int calculateNextPage(int proposedPage, boolean backing) {
        switch (proposedPage){
            case PG_BILLING :
                if(eVisitConfig.mIsBillingEnabled) {
                    return proposedPage;
                }
                break;
            case PG_ATTACHMENTS :
                if(eVisitConfig.mOrganizationConfiguration.mAllowAttachments) {
                    // The attachment presenter is created here as well as in swapPresenter.
                    currentPresenter = new EVisitAttachmentPresenter(activity, this, eVisitConfig);
                    return proposedPage;
                } else if(backing){
                    return proposedPage - 1;
                }
                break;
            case PG_TOS:
                if(backing){
                    return proposedPage - 1;
                }

                // Going forward from PG_KNOW, currentPresenter is still the things-to-know
                // presenter, so its config is taken before the terms check.
                eVisitConfig = ((EVisitThingsToKnowPresenter) currentPresenter).eVisitConfig;

                FetchTelehealthTosRequest request = patientEventBus.getStickyEvent(FetchTelehealthTosRequest.class);

                if(!tosAccepted && request.getCache().mExpired){
                    return proposedPage;
                } else {
                    break;
                }

            default :
                return proposedPage;
        }

        return proposedPage + 1;
    }

    /**
     * The dialog cannot be cancelled by touching outside it, and the negative button has no
     * listener. Confirming shows progress, cancels pending attachment uploads, then finishes the
     * activity.
     */
    void confirmQuit() {
        AlertDialog.Builder d = new FMHAlertDialog.Builder(activity);
        FMHAlertDialog.cast(d
                .setCancelable(false)
                .setTitle(R.string.dlg_title_cancel_evisit)
                .setMessage(R.string.dlg_msg_cancel_evisit)
                .setNegativeButton(R.string.noreturn, null)
                .setPositiveButton(R.string.yes_cancel, (dialog, which) -> {
                    activity.showProgressBar(true);
                    attachmentsManager.cancelAttachments();
                    activity.finish();
                }))
                .showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Always makes the main button visible, with text defaulting to R.string.next. A null listener
     * keeps the one swapPresenter installed.
     */
    void enableMainBtn(boolean enable, @StringRes Integer btnTxt, View.OnClickListener listener){
        baseView.btnMain.setEnabled(enable);
        baseView.btnMain.setVisibility(View.VISIBLE);
        baseView.btnMain.setText(btnTxt == null ? R.string.next : btnTxt);

        if(listener != null){
            baseView.btnMain.setOnClickListener(listener);
        }
    }

    /**
     * Disabling hides the secondary button with GONE rather than greying it out. Text and listener
     * change only when given.
     */
    void enableSecondaryBtn(boolean enable, boolean showCancel, @StringRes Integer btnTxt, View.OnClickListener listener){

        if(enable) {
            baseView.btnSecondary.setVisibility(View.VISIBLE);
            baseView.btnSecondary.setEnabled(enable);

            if(btnTxt != null){
                baseView.btnSecondary.setText(btnTxt);
            }

            if(listener != null){
                baseView.btnSecondary.setOnClickListener(listener);
            }

        } else {
            baseView.btnSecondary.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        super.finish();

        attachmentsManager.finish();

        if(patientEventBus.isRegistered(this)) {
            patientEventBus.unregister(this);
        }

        if(SessionState.isOnline()) {
            page = 0;
            EVisitFormsPresenter.htmlView = null;
            patientEventBus.removeStickyEvent(EVisitDataSubmitRequest.class);
            patientEventBus.removeStickyEvent(GetEVisitBillingStatusRequest.class);
            patientEventBus.removeStickyEvent(FMHVideoVisitRest.VideoVisitPatient.class);
            patientEventBus.removeStickyEvent(OrgToProviderList.class);
            patientEventBus.removeStickyEvent(EVisitConfigRequest.class);
            patientEventBus.removeStickyEvent(EVisitOrganizationAndProviderRequest.class);
            patientEventBus.removeStickyEvent(GetFormHtmlRequest.class);
            patientEventBus.removeStickyEvent(GetFormAuthRequest.class);
            patientEventBus.removeStickyEvent(EVisitFormsPresenter.FormEvent.class);
            patientEventBus.removeStickyEvent(EVisitFormsPresenter.JsonFormEventWrapper.class);
            patientEventBus.removeStickyEvent(PageTurner.class);
            EVisitFormsRequest r = patientEventBus.removeStickyEvent(EVisitFormsRequest.class);
            if(r != null) r.clear();
        }
    }

    void hideMainBtn() {
        baseView.btnMain.setVisibility(View.GONE);
    }

    /**
     * The child presenter handles back if there is one; otherwise the user is asked to confirm
     * quitting.
     */
    @Override
    public void onBackPressed() {
        if(currentPresenter != null) {
            currentPresenter.onBackPressed();
        } else {
            confirmQuit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EVisitOrganizationAndProviderRequest request){
        this.organizationAndProviderRequest = request;

        patientEventBus.unregister(this);

        goToPage(page, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The child presenter gets the permission result before the superclass.
        if(this.currentPresenter != null) {
            currentPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // This result comes from the TOS activity: OK moves forward without adding a step,
            // cancel stays put, and a decline is passed on as flag 2. Other codes fall through to
            // the superclass.
            case TelehealthTermsOfServicePresenter.REQUEST_CODE:
                if(resultCode == Activity.RESULT_OK){
                    handlePresenterComplete(PresenterFinishState.FINISH, false);
                    return;
                } else if(resultCode == Activity.RESULT_CANCELED){
                    return;
                } else if(resultCode == TelehealthTermsOfServicePresenter.RESULT_DECLINED){
                    handlePresenterComplete(PresenterFinishState.QUIT);
                    return;
                }
            // Also reached by terms result codes other than the three handled above, because that
            // case has no break.
            default:
                super.receiveActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Counts the remaining steps from the current one. For example, at step 4 with 2 forms,
     * billing on and attachments off, the total is 4 + 2 + 1 + 0 + 1 = 8. eVisitConfig must
     * already be set.
     */
    void setFormCount(int count) {
        formSize = count;

        totalPages = currentPage.getPage() + formSize;

        if(eVisitConfig.mIsBillingEnabled) {
            totalPages++;
        }

        if(eVisitConfig.mOrganizationConfiguration.mAllowAttachments) {
            totalPages++;
        }

        totalPages++;
    }

    void setHeaderDescription(String orgDescription) {
        baseView.tvDescription.setText(orgDescription);
    }

    /**
     * This message is hidden again by swapPresenter on every page change.
     */
    void setHeaderMsg(boolean vis, String msg) {
        if(vis){
            baseView.tvOtherMsg.setVisibility(View.VISIBLE);
            baseView.tvOtherMsg.setText(msg);
        } else {
            baseView.tvOtherMsg.setVisibility(View.GONE);
        }
    }

     /**
      * Moves the step counter by one. Unlike newSetSteps, it chooses the display by the page
      * index, so on PG_FORM (5) it always shows "step of steps".
      */
     void setStepsOf(boolean forward) {
        currentPage.setPage(currentPage.getPage() + (forward ? 1 : -1));

         if(page > PG_REASON){
            baseView.updateStepOfSteps(currentPage.getPage(), totalPages);
        } else {
            baseView.updateSteps(currentPage.getPage());
        }
    }

    void showSecondaryButton(boolean vis) {
        baseView.btnSecondary.setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    void showSteps(boolean vis) {
        baseView.showSteps(vis);
    }

    /**
     * Fires whatever listener the secondary button holds, which by default is the BACK handler
     * installed in swapPresenter.
     */
    void simulateSecondaryBtnClick() {
        baseView.btnSecondary.performClick();
    }

    @Override
    protected DynamicViewActivity.DynamicPresenter<?> swapPresenter(int page, boolean backing, Bundle savedInstanceState) {
        baseView.btnMain.setOnClickListener(v->{
            // goingFwd is true only once the step is past 4, so earlier steps are set directly by
            // the cases below instead of being shifted.
            handlePresenterComplete(PresenterFinishState.FINISH, currentPage.getPage() > PG_REASON);
        });
        baseView.btnSecondary.setOnClickListener(v->{
            handlePresenterComplete(PresenterFinishState.BACK, currentPage.getPage() > PG_REASON);
        });
        baseView.tvOtherMsg.setVisibility(View.GONE);


        switch (page){
            case -1 :
                return null;
            case PG_ORG:
                // A new organization choice restarts at step 1 and clears tosAccepted, so the
                // terms are checked again.
                currentPage.setPage(1);
                newSetSteps();
                showBanners(true);
                baseView.tvSteps.setVisibility(View.VISIBLE);
                tosAccepted = false;
                return currentPresenter = new EVisitOrgSelectorPresenter(activity, savedInstanceState, this);
            case PG_PROVIDER:
                if(currentPage.getOrgChoiceOn()) {
                    currentPage.setPage(2);
                } else {
                    currentPage.setPage(1);
                }
                newSetSteps();
                baseView.tvSteps.setVisibility(View.VISIBLE);
                return currentPresenter = new EVisitProviderSelectorPresenter(activity, savedInstanceState, this);

            case PG_KNOW:
                {
                if(currentPage.getOrgChoiceOn()) {
                    currentPage.setPage(3);
                } else {
                    currentPage.setPage(2);
                }
                newSetSteps();
                // Reads the id pair from the sticky EVisitFormsRequest's parameter and passes its
                // first and second values in that order.
                Pair<Id, Id> provAndOrg = patientEventBus.getStickyEvent(EVisitFormsRequest.class).getParameter().getParameterObject();
                return currentPresenter = new EVisitThingsToKnowPresenter(activity, this, provAndOrg.first, provAndOrg.second);
            }
            case PG_TOS:
                // Shows progress and then either starts the terms activity, whose result returns
                // through receiveActivityResult, or does nothing. No presenter is installed for
                // this page either way.
                activity.showProgressBar(true);

                eVisitConfig = ((EVisitThingsToKnowPresenter) currentPresenter).eVisitConfig;

                FetchTelehealthTosRequest request = patientEventBus.getStickyEvent(FetchTelehealthTosRequest.class);

                if(!tosAccepted && request.getCache().mExpired){
                    TelehealthTermsOfServicePresenter.startTosActivity(activity,
                            request.getParameter().getOrganizationId(),
                            false,
                            true);
                    return null;
                } else {
                    return null;
                }
            case PG_REASON:
                if(currentPage.getOrgChoiceOn()) {
                    currentPage.setPage(4);
                } else {
                    currentPage.setPage(3);
                }
                newSetSteps();
                // Once reaching this page, tosAccepted is true, so going back here and forward
                // again passes PG_TOS without the terms activity.
                tosAccepted = true;
                // Backing in from the form page brings the banners back. Going forward refreshes
                // eVisitConfig from the previous presenter, which is cast as the things-to-know
                // presenter.
                if(backing) showBanners(true);
                else {
                    if(currentPresenter != null) {
                        eVisitConfig = ((EVisitThingsToKnowPresenter) currentPresenter).eVisitConfig;
                    }
                }
                return currentPresenter = new EVisitReasonPresenter(activity, this);
            case PG_FORM:
                // Records an analytics event and hides the banners while the form is shown.
                AnalyticsHandler.instance().trackEvent("Evisit", "form", "launch", 0);
                showBanners(false);
                return currentPresenter = new EVisitFormsPresenter(activity,this, eVisitConfig);
            case PG_ATTACHMENTS:
                return currentPresenter = new EVisitAttachmentPresenter(activity, this, eVisitConfig);
            case PG_COMMUNICATION:
                return currentPresenter = new EVisitCommunicationsPresenter(activity, this, eVisitConfig);
            case PG_BILLING:
                return currentPresenter = new EVisitPayNowPresenter(activity, this, eVisitConfig);
            case PG_SUMMARY:
                // launchSummaryScreen finishes the activity, so no presenter is returned.
                launchSummaryScreen();
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean upButtonTapped() {
        if(currentPresenter != null && currentPresenter.upButtonTapped()){
            return true;
        } else {
            confirmQuit();
            return true;
        }
    }
}
