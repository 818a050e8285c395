/*
 * Base screen for sending health records. Subclasses supply the form fragment and the header text,
 * fill mSelectedItemTypes and perform send. A Send click runs three steps in order: collect the
 * selected types, validate, then hide the keyboard, show the progress bar and call send. A request
 * ends in handleRequestSuccess, which returns a success result with a message and finishes, or in
 * handleRequestFailure, which hides progress and offers to resubmit the same request. The activity
 * is registered on the session event bus only between resume and pause.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthRecordItemType;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.utility.FMHExtensionsKt;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class SendHealthRecordActivity extends BaseActivity {
    /**
     * Lets the form fragment restored after recreation be found again instead of adding a second
     * copy.
     */
    private static final String TAG_VALIDATION_FORM = "ValidationForm";
    /**
     * Filled with eight types in a fixed order on every create.
     */
    protected List<HealthRecordItemType> mShownItemTypes;
    /**
     * Starts empty on create; collectSelectedHealthRecordTypes must fill it before isFormValid
     * reads it.
     */
    protected EnumSet<HealthRecordItemType> mSelectedItemTypes;
    protected ValidatingFragment mForm;

    /////////////// Views ///////////////
    @BindView(R.id.progressBar)
    BlockingProgressBar progressBar;

    protected abstract void collectSelectedHealthRecordTypes();

    protected int getNoHealthCareTypesSelectedResourceString() {
        return R.string.healthRec_noTypes;
    }

    protected abstract int getFormInvalidResourceString();

    /**
     * Progress is hidden so the prompt can be used. Choosing retry shows it again, resets the same
     * request object to ready and hands it back to the request processor. Declining leaves the
     * screen idle.
     */
    protected void handleRequestFailure(final ParameterizedGetWebRequest request, String message) {
        progressBar.setVisibility(View.GONE);
        RetrofitErrorHandler.handleErrorWithRetryPrompt(
                this, request, message, new RetrofitErrorHandler.RetryCallback() {

                    @Override
                    public void doRetry(boolean tryAgain) {
                        if(tryAgain){
                            progressBar.setVisibility(View.VISIBLE);
                            request.resetToReady();
                            SessionState.requestProcessor.acceptRequest(request);
                        }
                    }
                });
    }

    protected void handleRequestSuccess(ParameterizedGetWebRequest request, String message){
        // Drops the sticky copy of the request so it is not delivered again to a later subscriber.
        SessionState.getEventBus().removeStickyEvent(request);
        Intent intent = new Intent();
        intent.putExtra("intent_success_string", message);
        // The caller gets the message under the "intent_success_string" extra with
        // RESULT_EXPORT_SUCCESS.
        setResult(ResultCodes.RESULT_EXPORT_SUCCESS, intent);
        finish();
    }

    /**
     * Types are checked before the form, and at most one dialog is shown. For example, with
     * nothing selected only the no-types dialog appears, and the form is never asked.
     */
    protected boolean isFormValid(){
        boolean canContinue = true;

        if(mSelectedItemTypes.isEmpty()){
            canContinue = false;
            new AlertDialog.Builder(this)
                    .setTitle(getNoHealthCareTypesSelectedResourceString())
                    .setPositiveButton(R.string.ok, null)
                    .create().show();
        }
        else if(!mForm.isFormValid()) {
            canContinue = false;
            new AlertDialog.Builder(this)
                    .setTitle(getFormInvalidResourceString())
                    .setPositiveButton(R.string.ok, null)
                    .create().show();
        }

        return canContinue;
    }

    protected abstract ValidatingFragment newValidatingFormFragment();

    @Override
    public void onFMHCreate(Bundle savedInstanceState) {
        setContentView(getLayoutInflater().inflate(R.layout.view_send_health_record, null));
        // Must follow setContentView so the progress bar id can be found in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getHeaderTextResource());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mShownItemTypes = new ArrayList<>();
        mShownItemTypes.add(HealthRecordItemType.Summary);
        mShownItemTypes.add(HealthRecordItemType.Conditions);
        mShownItemTypes.add(HealthRecordItemType.Medications);
        mShownItemTypes.add(HealthRecordItemType.Allergies);
        mShownItemTypes.add(HealthRecordItemType.Immunizations);
        mShownItemTypes.add(HealthRecordItemType.Results);
        mShownItemTypes.add(HealthRecordItemType.Vitals);
        mShownItemTypes.add(HealthRecordItemType.Documents);
        mSelectedItemTypes =
                EnumSet.noneOf(HealthRecordItemType.class);
        // On first creation a new form is added under the tag. After recreation the fragment
        // manager has already restored it, so it is only looked up.
        if(savedInstanceState == null) {
            mForm = newValidatingFormFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.form_fragment_container, mForm, TAG_VALIDATION_FORM);
            transaction.commit();
        } else mForm = (ValidatingFragment) getSupportFragmentManager().findFragmentByTag(TAG_VALIDATION_FORM);
    }

    protected abstract int getHeaderTextResource();

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // The check keeps resume from registering a second time while the activity is already
        // registered.
        if(!SessionState.getEventBus().isRegistered(this))
            SessionState.register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onFMHResume, so bus events reach this screen only while
        // it is resumed.
        SessionState.unregister(this);
        super.onPause();
    }

    /**
     * Its View parameter fits an onClick handler. Progress stays visible after send returns; it is
     * hidden again by handleRequestFailure or ends with finish in handleRequestSuccess.
     */
    public final void onSendButtonClicked(View view){
        collectSelectedHealthRecordTypes();
        if(isFormValid()){
            FMHExtensionsKt.dismissKeyboard(this);
            progressBar.setVisibility(View.VISIBLE);
            send();
        }
    }

    protected abstract void send();

    public static abstract class ValidatingFragment extends MainFragment {
        /**
         * Package-private abstract, so concrete forms must live in this package to implement it.
         */
        abstract boolean isFormValid();
    }
}
