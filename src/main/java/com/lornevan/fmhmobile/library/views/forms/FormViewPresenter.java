/*
 * Shows a web form for one RelevantBusinessObj in a portrait activity. launch() posts the object
 * on the patient event bus, establishView takes it and builds or reuses a WebView screen, and
 * viewEstablished starts a chain of requests (profile action items if needed, then form auth, then
 * the form JSON through the view model) whose result is loaded into the WebView. Script in the
 * page posts messages to jsCall, which updates the page title and counter and passes the event to
 * routeToMain. A successful submit updates or deletes the stored action items, records the form as
 * finished and shows a completion dialog before closing. The form object and views sit in static
 * fields so a rebuilt presenter reuses them, and pageInited, saved through Icepick, keeps the
 * request chain from starting twice.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.PortraitActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.MasterPresenterView;
import com.lornevan.fmhmobile.library.views.evisit.EVisitFormsPresenter;
import com.lornevan.fmhmobile.library.views.evisit.request.GetFormAuthRequest;
import com.lornevan.fmhmobile.library.views.forms.request.FormSubmitRequest;
import com.lornevan.fmhmobile.library.views.forms.request.PseudoFormsCompletedRequest;
import com.lornevan.fmhmobile.library.views.home.request.ProfileActionItemsFetchRequest;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import butterknife.ButterKnife;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormViewPresenter extends DynamicViewActivity.DynamicPresenter<MasterPresenterView> implements FormHandlerFacade{

    /**
     * Set in establishView from the launched form; the submit handler swaps it for the matching
     * stored object when the launched one has no action items.
     */
    private static RelevantBusinessObj rbo;

    private static final String ARG_RBO = "arg_rbo";

    /**
     * Becomes true once the page script reports its first wizard event; onPageFinished and run()
     * read it to tell whether the viewer ever answered.
     */
    private boolean pageLoaded = false;

    private WebView webView;

    /**
     * Set once the form auth request has been issued, on either path. Restored from the saved
     * bundle so a rebuilt presenter does not issue it again, and it also gates onResume.
     */
    @State boolean pageInited = false;

    /**
     * Static so establishView can reuse the same views when the activity is recreated; finish()
     * clears both so the next launch builds new ones.
     */
    private static MasterPresenterView masterView;
    private static FormView formView;

    /**
     * Scoped to the activity's ViewModelStore, so the same FormsViewModel and its LiveData survive
     * configuration changes along with the views.
     */
    private FormsViewModel vm = new ViewModelProvider(this.activity).get(FormsViewModel.class);

    /**
     * Called by the page script as Android.jsCall; always treats the view as live, so the
     * submission data is kept.
     */
    @JavascriptInterface
    public void jsCall(String json){
       jsCall(json, false); 
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileActionItemsFetchRequest request) {
        // Sticky, so this event can be delivered again when a presenter re-registers; the flag
        // keeps the auth request from being sent twice.
        if(pageInited) return;
        if (request.isSuccessful()) {
            pageInited = true;
            SessionState session = getSessionState();

            session.requestProcessor.acceptRequest(new GetFormAuthRequest(rbo.mFormioFormId, getSessionState().getPatientEventBus()));
        } else {
            // Retrying submits a fresh fetch by class; declining closes the activity.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.forms, (retry) -> {
                if (retry) {
                    SessionState session = getSessionState();
                    session.requestProcessor.acceptRequest(ProfileActionItemsFetchRequest.class, getSessionState().getPatientEventBus());
                } else {
                    activity.finish();
                }
            });
        }

    }

    @Override
    public MasterPresenterView establishView(Bundle savedInstanceState) {
        // Takes the form that launch() posted and removes it from the bus, so a later launch
        // cannot pick up a stale form. A presenter rebuilt after a configuration change finds none
        // there and keeps the form in the static field, as it keeps the views below.
        RelevantBusinessObj launched = getSessionState().getPatientEventBus().removeStickyEvent(RelevantBusinessObj.class);
        if (launched != null) rbo = launched;

        // Restores pageInited before the view setup and the requests in viewEstablished depend on
        // it.
        if(savedInstanceState != null){
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        // First build: creates the views, configures the WebView for the form viewer and exposes
        // this presenter to page script under the name Android.
        if(masterView == null) {
            masterView = new MasterPresenterView(activity, null);
            
            formView = new FormView(activity, null);
            masterView.setChildView(formView);
            WebSettings webSettings = formView.webView.getSettings();
            this.webView = formView.webView;
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            formView.webView.addJavascriptInterface(this, "Android");
        } else {
            // A view detached from the old screen has dropped its bindings until it is attached
            // again, and viewEstablished uses its toolbar before that.
            ButterKnife.bind(masterView);
            webView = formView.webView;
            // Binds the name Android to this new presenter instance, not the one that built the
            // views.
            formView.webView.addJavascriptInterface(this, "Android");
        }
        return masterView;
    }

    public void jsCall(String json, boolean viewIsPerish){

        // Messages with no JSON object are not parsed and only show the progress bar; for example
        // a message of "ready" takes this path.
        if(!json.contains("{")){
            // JavascriptInterface calls arrive off the UI thread, so all view work is posted to
            // formView.
            formView.post(() -> {
                activity.showProgressBar(true);
            });
            return;
        }

        final EVisitFormsPresenter.FormEvent event = BaseApplication.INTERNAL_GSON.fromJson(json, EVisitFormsPresenter.FormEvent.class);

        final EVisitFormsPresenter.FormEvent.Wizard wizard = event.Event.Wizard;
        // For a perishing view the submission is dropped and the wizard marked incomplete, so what
        // routeToMain receives carries no submitted data.
        if(viewIsPerish){
            event.Event.SubmissionData = null;
            wizard.FormCompleted = false;
        }
        formView.post(() -> {
            activity.showProgressBar(true);
            pageLoaded = true;
            formView.tvFormPgTitle.setText(wizard.CurrentPageTitle);
            // For example, page 2 of a 5-page form fills the pageof string with 2 and 5.
            formView.tvPgCnt.setText(activity.getString(R.string.pageof, wizard.CurrentPage, wizard.NumberOfPages));

            routeToMain(event, activity, webView, true, R.string.discard);
        });
    }

    @Override
    public void viewEstablished(MasterPresenterView baseView) {
        super.viewEstablished(baseView);

        activity.setSupportActionBar(baseView.toolbar);
        // Relies on rbo, which establishView set from the launched form or kept from an earlier
        // presenter.
        activity.setTitle(rbo.getPopoverActionText());
        baseView.toolbar.setSubtitle(getSessionState().getPatientData().getPatient().getDisplayName());
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.x);

        try {
            // If stored forms are attached to this one (colattachid equal to its id), auth is
            // requested directly; otherwise profile action items are fetched first and
            // onEvent(ProfileActionItemsFetchRequest) sends the auth request once that succeeds.
            List<RelevantBusinessObj> attachedRBOs = FMHDBHelper.instance.getDao(RelevantBusinessObj.class).
                    queryForEq("colattachid", rbo.mId);

            if(!attachedRBOs.isEmpty()){
                if (!pageInited) {
                    getSessionState().requestProcessor.acceptRequest(new GetFormAuthRequest(rbo.mFormioFormId, getSessionState().getPatientEventBus()));
                    pageInited = true;
                }
            }
            else {
                getSessionState().requestProcessor.acceptRequest(ProfileActionItemsFetchRequest.class, getSessionState().getPatientEventBus());
                activity.showProgressBar(true);
            }
        }catch(SQLException e) {
            SQLExceptionHandler.handleSQLException(e, activity);
        }

        // Observed with the activity as lifecycle owner; both successful and failed JSON requests
        // land here.
        vm.getFormJsonLiveData().observe(activity, new Observer<RepositoryWebRequest<ResponseBody>>() {
            @Override
            public void onChanged(RepositoryWebRequest<ResponseBody> request) {
                if(request.isSuccessful()){
                    String data = null;
                    try {
                        // The bytes are decoded with the platform default charset.
                        data = new String(request.responseCache.bytes());
                    } catch (IOException e) {
                        Util.logFMHException(e);
                    }
                    // Set before loading so this load reports to the callback. If no wizard event
                    // has arrived when the page finishes, run() is scheduled 20000 ms later on the
                    // WebView, this presenter being the Runnable.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            if (FormViewPresenter.this.baseView != null && webView != null) {
                                super.onPageFinished(view, url);
                                if (!pageLoaded) {
                                    activity.showProgressBar(true);
                                    webView.postDelayed(FormViewPresenter.this, 20000);
                                }
                            }
                        }
                    });

                    // Prefixes the form HTML with a listener that forwards every window message,
                    // stringified to JSON, to jsCall through the Android interface; the viewer URL
                    // is the base, so relative URLs and the page origin resolve against it.
                    webView.loadDataWithBaseURL(SessionState.FORMVIEWER_URL, "<script>addEventListener('message', function(e){Android.jsCall(JSON.stringify(e.data));}); </script> " + data, "text/html", "UTF-8", "");
                } else {
                    RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.forms, (retry) -> {
                        if (retry) {
                            // Retry repeats the JSON fetch with the organization and form ids
                            // already set.
                            vm.getJsonData();
                        } else {
                            activity.finish();
                        }
                    });
                }

            }
        });

        // Comes last so any handler it triggers finds rbo, the toolbar and the JSON observer
        // already in place.
        getSessionState().register(this);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GetFormAuthRequest request) {
        if(request.isSuccessful()){
            // Removed so a sticky redelivery does not fetch the JSON a second time.
            getSessionState().getPatientEventBus().removeStickyEvent(request);
            // The view model needs the organization and form ids before getJsonData runs.
            vm.setPair(rbo.mOrganizationId, rbo.mFormioFormId);
            vm.getJsonData();
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.forms, (retry) -> {
                if (retry) {
                    // The same request object is reset to ready before it is resubmitted.
                    request.resetToReady();
                    getSessionState().requestProcessor.acceptRequest(request);
                } else {
                    activity.finish();
                }
            });
        }

    }

    /**
     * Not sticky, so the form that launch() posted does not trigger this on registration; it fires
     * when the submit handler posts the form. Confirming the dialog clears the submit request,
     * records the form as finished and closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RelevantBusinessObj rbo) {
        FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), activity.getString(R.string.formsdone), (dialog, which) -> {
            getSessionState().getPatientEventBus().removeStickyEvent(FormSubmitRequest.class);
            addToFinishedStickyEvent(rbo);
            activity.finish();
        }, false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FormSubmitRequest request){
        if (request.isSuccessful()) {
            AnalyticsHandler.instance().trackEvent("Normal", "Appt Form Completed", "", 0L);
            // When the launched form has no action items attached, a stored copy with the same
            // formio id is looked up so the stored counts can be updated.
            if (rbo.profileActionItems == null){
                try{
                    // pick the stored RBO whose action items belong to the current patient
                    List<RelevantBusinessObj> relevantRBOs = FMHDBHelper.getFMHDao(RelevantBusinessObj.class).queryForEq("formioId", rbo.mFormioFormId);
                    SessionState session = getSessionState();
                    Id patientId = session.getPatientId();
                    for (RelevantBusinessObj rbo1 : relevantRBOs){
                        ProfileActionItems tempPAItems = FMHDBHelper.getFMHDao(ProfileActionItems.class).queryForSameId(rbo1.profileActionItems);
                        if(tempPAItems != null){
                            if(patientId.equals(tempPAItems.getPatientId())) {
                                // The launched object is recorded as finished before rbo is
                                // replaced by the stored match, which gets its loaded action items
                                // attached; the first match wins.
                                addToFinishedStickyEvent(rbo);
                                this.rbo = rbo1;
                                rbo1.profileActionItems = tempPAItems;
                                break;
                            }
                        }
                    }
                }catch(SQLException e) {
                    SQLExceptionHandler.handleSQLException(e, activity);
                }
            }

            // If no patient match was found above, profileActionItems is still null and there is
            // nothing stored to update, so only the completion dialog is shown.
            if (rbo.profileActionItems == null) {
                getSessionState().getPatientEventBus().postSticky(rbo);
                return;
            }
            Collection<RelevantBusinessObj> RBOsToRemove = rbo.profileActionItems.getRelevantBusinessObjects();
            try {
                // With more than one form under these action items, only this one is removed and
                // the first number in the action text is rewritten with the new count: with 3
                // forms, "3 forms due" becomes "2 forms due". This form's stored rows under the
                // same action items are then deleted. With one form or none, the whole action
                // items record is deleted.
                if(RBOsToRemove.size() > 1){
                    RBOsToRemove.remove(rbo);
                    int newCount = RBOsToRemove.size();
                    String newActionText = rbo.profileActionItems.getActionText().replaceFirst("[0-9]+", Integer.toString(newCount));
                    rbo.profileActionItems.setActionText(newActionText);
                    FMHDBHelper.getFMHDao(ProfileActionItems.class).update(rbo.profileActionItems);

                    DeleteBuilder dbuilder = FMHDBHelper.getFMHDao(RelevantBusinessObj.class).deleteBuilder();
                    dbuilder.where()
                            .eq("formioId", rbo.mFormioFormId)
                            .and()
                            .eq("foreignk", rbo.profileActionItems);
                    dbuilder.delete();
                } else {
                    FMHDBHelper.getFMHDao(ProfileActionItems.class).delete(rbo.profileActionItems);
                }

                // Posted sticky so onEvent(RelevantBusinessObj) shows the completion dialog.
                getSessionState().getPatientEventBus().postSticky(rbo);
            } catch(SQLException e){
                SQLExceptionHandler.handleSQLException(e, activity);
            }
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.formsfailed, (retry) -> {
                // Reset runs on both choices, before the request is resubmitted or the activity
                // closes.
                request.resetToReady();
                if (retry) {
                    getSessionState().requestProcessor.acceptRequest(request);
                } else {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Locks the activity to sensor portrait until finish() restores sensor orientation, and makes
     * sure a PseudoFormsCompletedRequest is on the bus for addToFinishedStickyEvent.
     */
    public FormViewPresenter(BaseActivity activity) {
        super(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        if(getSessionState().getPatientEventBus().getStickyEvent(PseudoFormsCompletedRequest.class) == null){
            getSessionState().getPatientEventBus().postSticky(new PseudoFormsCompletedRequest());
        }
    }

    /**
     * The form reaches the new activity as a sticky event on the patient bus, which establishView
     * takes and removes.
     */
    public static void launch(BaseActivity activity, RelevantBusinessObj rbo) {

        activity.getSessionState().getPatientEventBus().postSticky(rbo);

        activity.startActivity(PortraitActivity.populateBundle(activity, FormViewPresenter.class));
    }

    /**
     * Appends to the sticky completed-forms event, first creating and posting one if none is
     * there; the posted object's list is changed in place.
     */
    protected void addToFinishedStickyEvent(RelevantBusinessObj rbo){
        PseudoFormsCompletedRequest finishedEvent = getSessionState().getPatientEventBus().getStickyEvent(PseudoFormsCompletedRequest.class);
        if(finishedEvent == null){
            finishedEvent = new PseudoFormsCompletedRequest();
            getSessionState().getPatientEventBus().postSticky(finishedEvent);
        }
        finishedEvent.finishedRBOs.add(rbo);
    }

    @Override
    public void enableMainBtn(boolean enable, Integer btnText, View.OnClickListener listener) {
        formView.btnMain.setEnabled(enable);
        formView.btnMain.setVisibility(View.VISIBLE);
        formView.btnMain.setText(btnText == null ? R.string.next : btnText);
        if (listener != null) formView.btnMain.setOnClickListener(listener);
    }

    /**
     * When show is false the button is hidden and the other arguments are ignored.
     */
    @Override
    public void enableSecondaryBtn(boolean show, boolean enable,
                                   Integer btnText, View.OnClickListener listener) {
        if (show) {
            formView.btnSecondary.setVisibility(View.VISIBLE);
            formView.btnSecondary.setEnabled(enable);
            if (btnText != null) formView.btnSecondary.setText(btnText);
            if (listener != null) formView.btnSecondary.setOnClickListener(listener);
        } else {
            formView.btnSecondary.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the static views so the next presenter builds its own, and releases the portrait lock
     * set in the constructor.
     */
    @Override
    public void finish() {
        masterView = null;
        formView = null;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * BACK and QUIT both go through the activity's back handling, FINISH submits, and any other
     * result does nothing.
     */
    @Override
    public void handlePresenterComplete(int result, boolean gotoReviewScreen) {
        switch (result) {
            case PresenterFinishState.BACK:
            case PresenterFinishState.QUIT:
                activity.doBackPressed();
                break;
            case PresenterFinishState.FINISH:
                activity.showProgressBar(true);
                // The last wizard event is taken off the bus and its form id, version and
                // submission data are copied onto rbo before it is submitted;
                // onEvent(FormSubmitRequest) handles the outcome.
                EVisitFormsPresenter.FormEvent formData = getSessionState().getPatientEventBus().removeStickyEvent(EVisitFormsPresenter.FormEvent.class);

                rbo.mFormioFormId = formData.Event.FormId;
                rbo.mFormioFormVersion = formData.Event.SubmissionData._fvid;
                rbo.mFormioSubmissionJson = formData.Event.SubmissionData.data;
                getSessionState().requestProcessor.acceptRequest(FormSubmitRequest.create(getSessionState().getPatientEventBus(), rbo));

                getSessionState().getPatientEventBus().removeStickyEvent(EVisitFormsPresenter.JsonFormEventWrapper.class);
                break;
        }
    }

    /**
     * Back always asks for confirmation, passing pageIsComplete as true.
     */
    @Override
    public void onBackPressed() {
        showConfirmExit(activity, webView, true, R.string.discard);
    }

    @Override
    public void onLastPage(boolean singlePageForm) {
        if (singlePageForm) formView.btnSecondary.setVisibility(View.GONE);
        formView.btnMain.setText(R.string.forms_send_to_provider);
    }

    /**
     * The parent's resume runs only after the auth request has been issued.
     */
    @Override
    public void onResume() {
        if (pageInited) super.onResume();
    }

    @Override public boolean showSecondaryButtonOnFirstPage() { return false; }

    @Override
    public void postLeavePageBackwards() {}

    /**
     * Scheduled by onPageFinished through postDelayed; confirming the warning leaves with the
     * current pageLoaded value.
     */
    @Override
    public void run() {
        // runs when the form viewer has not reported a page 20 seconds after the page finished loading
        FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), R.string.warning, R.string.failed_toload_viewer,
                (dialog, which) -> leavePageBackwards(formView.webView, pageLoaded));
    }

    /**
     * Saves pageInited into the activity's bundle; establishView reads it back.
     */
    @Override
    public void saveToBundle(Bundle stateBundle) {
        Icepick.saveInstanceState(this, stateBundle);
    }

    /**
     * Not cancelable, so the user must choose: Yes leaves through leavePageBackwards with the
     * given WebView and flag, No only dismisses.
     */
    @Override
    public void showConfirmExit(BaseActivity activity, WebView webView, boolean pageIsComplete, @StringRes int confirmText) {
        AlertDialog.Builder builder = new FMHAlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes_cancel, (d, i) -> {
            leavePageBackwards(webView, pageIsComplete);
        });
        builder.setNegativeButton(R.string.no, (d, i) -> {
            d.dismiss();
        });
        FMHAlertDialog.cast(builder.setTitle(R.string.cancel)
                .setMessage(R.string.vv_basic_cancel)).showDialog(activity.getSupportFragmentManager());
    }
}
