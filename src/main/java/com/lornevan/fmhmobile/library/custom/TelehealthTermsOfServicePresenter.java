/*
 * Runs the telehealth terms-of-service screen inside DynamicViewActivity. It fetches the document
 * for the organization named in the starting intent and shows it in TelehealthTermsOfServiceView.
 * It ends the activity with RESULT_OK after a successful submit, RESULT_DECLINED on decline, or
 * RESULT_CANCELED on a plain back. Requests go to the session's requestProcessor, and their
 * outcomes come back as sticky events on the patient event bus. The presenter registers on that
 * bus once the view is established and leaves it in saveToBundle and finish. The showTosWarning
 * flag survives recreation through Icepick, so an open decline warning is shown again.
 */
package com.lornevan.fmhmobile.library.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.FetchTelehealthTosRequest;
import com.lornevan.fmhmobile.library.services.requests.SubmitTelehealthTosRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class TelehealthTermsOfServicePresenter extends DynamicViewActivity.DynamicPresenter<TelehealthTermsOfServiceView> implements TelehealthTermsOfServiceView.TosPresenter {

    private static final String ARG_ORGID = "arg_orgId";
    private static final String ARG_READONLY = "arg_readyonly";
    private static final String ARG_BACKDECLINES = "arg_backdeclines";
    /**
     * The caller's onActivityResult receives this request code, together with RESULT_DECLINED when
     * the terms are declined.
     */
    public static final int REQUEST_CODE = 1200;
    public static final int RESULT_DECLINED = 101;

    private boolean readOnly;
    private boolean backDeclinesTos;

    /**
     * True while the decline warning is showing; it is saved across recreation so viewEstablished
     * can reopen the warning.
     */
    @State
    boolean showTosWarning = false;
    protected TOSResponse termsOfService;


    /**
     * Because the handler is sticky, a request that finished before registration is still
     * delivered when viewEstablished registers. Handlers run on the main thread, so they can touch
     * the activity and dialogs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchTelehealthTosRequest request) {
        activity.showProgressBar(false);
        if (request.isSuccessful()) {
            setTermsOfService(request.getCache());
        } else {
            // The failure dialog cannot be dismissed. Yes resets the same request and resubmits it
            // with the spinner on; No declines without the extra warning.
            RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError) request.getFailure());
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.vv_tos_fetch_err)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, ((dialog, which) -> {
                        activity.showProgressBar(true);
                        request.resetToReady();
                        getSessionState().requestProcessor.acceptRequest(request);
                    }))
                    .setNegativeButton(R.string.no, ((dialog, which) -> {
                        tosDeclined(false);
                    }))
                    .create().show();
        }
    }


    @Override
    public void tosDeclined() {
        tosDeclined(true);
    }

    /**
     * Worked path: tapping Decline on an editable screen sets the flag and shows the confirm
     * dialog. Yes re-enters with false and finishes with RESULT_DECLINED; No only clears the flag.
     * In read-only mode the result is returned at once, even when true is passed.
     */
    private void tosDeclined(boolean showTosWarning) {
        this.showTosWarning = showTosWarning;
        if (readOnly || !showTosWarning) {
            activity.showProgressBar(true);
            activity.setResult(RESULT_DECLINED);
            activity.doBackPressed();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.vv_decline_tos_title)
                    .setMessage(R.string.vv_decline_tos_message)
                    .setPositiveButton(R.string.yes, ((dialog, which) -> {
                        tosDeclined(false);
                    }))
                    .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                        this.showTosWarning = false;
                    })
                    .create().show();
        }
    }

    @Override
    public TelehealthTermsOfServiceView establishView(Bundle savedInstanceBundle) {
        // State is restored before the view exists, so viewEstablished already sees a saved
        // showTosWarning.
        Icepick.restoreInstanceState(this, savedInstanceBundle);
        return new TelehealthTermsOfServiceView(activity);
    }
    @Override
    public void viewEstablished(TelehealthTermsOfServiceView view) {
        super.viewEstablished(view);

        // The up arrow is shown only in read-only mode. invalidateOptionsMenu reruns
        // onPrepareOptionsMenu, which hides the close item.
        activity.setSupportActionBar(view.toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.termsOfServiceHeaderLabel);
            actionBar.setDisplayHomeAsUpEnabled(readOnly);
            activity.invalidateOptionsMenu();
        }

        view.setPresenter(this);
        // Registering here, after setPresenter, lets a sticky fetch or submit result update a view
        // that is already bound.
        getSessionState().getPatientEventBus().register(this);

        if (readOnly) {
            view.setForViewing();
            view.tvPreamble.setVisibility(View.GONE);
        } else {
            view.tvPreamble.setVisibility(View.VISIBLE);
            view.tvPreamble.setText(activity.getText(R.string.lbl_preamble_evisit));
            view.setForAccepting();
        }
        // Reopens the decline warning that was showing before the activity was recreated.
        if (showTosWarning)
            tosDeclined(true);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SubmitTelehealthTosRequest request) {
        activity.showProgressBar(false);
        if (request.isSuccessful()) {
            handleTosAccepted(request);
        } else {
            RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError) request.getFailure());
            // On a failed submit, Yes resubmits the same request; No only closes the dialog and
            // leaves the screen open for another try.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.vv_tos_submit_failed)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, ((dialog, which) -> {
                        activity.showProgressBar(true);
                        request.resetToReady();
                        getSessionState().requestProcessor.acceptRequest(request);
                    }))
                    .setNegativeButton(R.string.no, null)
                    .create().show();
        }
    }


    public TelehealthTermsOfServicePresenter(BaseActivity activity) {
        super(activity);
        Intent startingIntent = activity.getIntent();
        readOnly = startingIntent.getBooleanExtra(ARG_READONLY, false);
        // When the extras are missing, the screen defaults to editable, and back declines the
        // terms.
        backDeclinesTos = startingIntent.getBooleanExtra(ARG_BACKDECLINES, true);
        // The fetch starts in the constructor, before any view exists; its result reaches the
        // presenter only after viewEstablished registers for it.
        fetchTermsOfService();
    }


    private static Intent buildIntent(Context context, Id organizationId, boolean isReadOnly, boolean yesDecline) {

        // The intent targets the shared DynamicViewActivity, and populateBundle receives this
        // presenter class together with the intent.
        Intent intent = new Intent(context, DynamicViewActivity.class);
        intent.putExtra(ARG_ORGID, organizationId);
        intent.putExtra(ARG_READONLY, isReadOnly);
        intent.putExtra(ARG_BACKDECLINES, yesDecline);

        populateBundle(TelehealthTermsOfServicePresenter.class, intent);
        return intent;
    }


    /**
     * Starts the activity to show/activate the current telehealth terms of service.
     *
     * @param activity the activity that receives the result
     * @param organizationId the organization whose tos we're displaying
     * @param isReadOnly if true, the tos is only displayed for viewing
     * @param yesDecline if true, going back declines the tos and shows a warning first. if false,
     *                   going back just cancels.
     */
    public static void startTosActivity(AppCompatActivity activity, Id organizationId, boolean isReadOnly, boolean yesDecline) {
        activity.startActivityForResult(buildIntent(activity, organizationId, isReadOnly, yesDecline) ,REQUEST_CODE);
    }


    //<editor-fold desc="getTermsOfService">
    protected void fetchTermsOfService() {
        Id organizationId = (Id) activity.getIntent().getSerializableExtra(ARG_ORGID);
        FetchTelehealthTosRequest fetchTosRequest = getSessionState().getPatientEventBus().getStickyEvent(FetchTelehealthTosRequest.class);

        // A sticky request for the same organization is reused whether or not it has finished, so
        // recreation does not fetch again. A request for another organization is removed before
        // the new one is sent.
        if (fetchTosRequest == null || !fetchTosRequest.getParameter().getOrganizationId().equals(organizationId)) {
            // If we haven't made a request yet, or the request was made for a different organization...
            // Remove the old one (if any) and make a new one.
            if (fetchTosRequest != null) getSessionState().getPatientEventBus().removeStickyEvent(fetchTosRequest); // Discard the old one because it's stale
            getSessionState().requestProcessor.acceptRequest(FetchTelehealthTosRequest.create(organizationId, getSessionState().getPatientEventBus()));
        }
    }

    @Override
    public void finish() {
        EventBus eventBus = getSessionState().getPatientEventBus();
        // Unregisters and drops both sticky request types, so the next time the screen opens,
        // fetchTermsOfService finds nothing and fetches again.
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus.removeStickyEvent(FetchTelehealthTosRequest.class);
            eventBus.removeStickyEvent(SubmitTelehealthTosRequest.class);
        }
    }

    protected void setTermsOfService(TOSResponse termsOfService) {
        // Keeps the whole response, because tosAccepted submits it back.
        this.termsOfService = termsOfService;
        baseView.setTosText(termsOfService.mDocumentText);
        baseView.setTitleOrg(this.termsOfService.mOrganizationName);
    }
    //</editor-fold>

    @Override
    public void tosAccepted() {
        activity.showProgressBar(true);
        // Submits the fetched response; the outcome arrives in
        // onEvent(SubmitTelehealthTosRequest).
        getSessionState().requestProcessor.acceptRequest(SubmitTelehealthTosRequest.create(termsOfService, getSessionState().getPatientEventBus()));
    }


    protected void handleTosAccepted(SubmitTelehealthTosRequest request) {
        // Removing the sticky request stops a later registration from receiving the old success
        // again.
        getSessionState().getPatientEventBus().removeStickyEvent(request);
        activity.setResult(Activity.RESULT_OK);
        activity.doBackPressed();
    }

    @Override
    public void saveToBundle(Bundle outBundle) {
        // Leaves the bus before saving, so no event reaches this presenter after its state is
        // stored; viewEstablished registers again when the view is set up again.
        getSessionState().getPatientEventBus().unregister(this);
        Icepick.saveInstanceState(this, outBundle);
    }

    @Override
    public void onBackPressed() {
        // When back declines the terms, this goes through the decline path and its warning;
        // otherwise the activity closes with RESULT_CANCELED.
        if (backDeclinesTos)
            tosDeclined();
        else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.doBackPressed();
        }
    }

    //<editor-fold desc="ActionBar Menu Handling">
    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        switch (menuItem.getItemId()) {
            // The toolbar up arrow follows the same back rules as the system back button.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.close);
        // The close item from the shared menu is always hidden on this screen.
        item.setVisible(false);
        return true;
    }
    //</editor-fold>

}
