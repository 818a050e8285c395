package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.adapters.AutoCompleteAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.UploadHealthRecordRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.AddHealthRecordParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for all activities that provide a means for entering Health Records locally (for upload via {@link com.lornevan.fmhmobile.library.services.requests.UploadHealthRecordRequest})
 */
public abstract class BaseAddHealthRecordActivity extends BaseActivity implements DatePickerFragment.SetTheDate {

    // fields made protected for derived classes
    protected final int MAX_RESULTS = 15;                           // for autocomplete forecasting

    protected EditText mEditTextCommentBox;                         // comments text entry field, small text box on UI

    protected Button mButtonSave;                                   // save button

    protected Boolean isEdit = false;                               // true if editing an existing Health Record record, false otherwise
    protected Button mButtonDate;                                   // 'Date: mm/dd/yyyy' button control for date picker
    protected Calendar dateTime = new GregorianCalendar();          // current date as entered (or initialized) on the UI (set via DatePickerDialog)
    protected TextView mTextViewDate;                               // 'mm/dd/yyyy' date text viewer

    protected HashMap<String, Object> healthRecordData = new HashMap<>();      //The map used to create a health record. This will be used by subclasses.
    protected String idVal;                                         // for edit-enabled derived classes
    protected SimpleDateFormat simpleDate = new SimpleDateFormat("M/dd/yyyy");                           // short date format, for UI
    protected SimpleDateFormat complexDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");      // full date and time, for uploading
    protected SimpleDateFormat timelessDate = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");            // local date without time from default timezone, for format only

    protected Spinner statusSpinner;                                // status spinner, for derived classes that provide one
    protected String statusSpinnerSelection;                        // current selection of a status spinner, for derived classes that provide a status spinner
    protected Id mMasterTranslationId = null;                       // main Id for name of the record
    protected String mProviderFirstString;
    protected String mProviderLastString;
    protected String mProviderSalutationString;

    protected Id editId;                                            // new and possibly edited Id of the record being created

    // autocomplete fields for UI
    protected BlockingAutoCompleteTextView mEditTextNameBox;        // symptoms or activity (blocking autocomplete)
    protected AutoCompleteAdapter autoCompleteNameAdapter;          // autocomplete listener for name

    // provider info frame
    protected EditText mEditTextProviderFirst;                      // fields for provider info if it is changed
    protected EditText mEditTextProviderLast;

    protected Date mLastModifiedDate = null;                        // the last modified date return from a get request (used in push requests)


    @Override
    public void onFMHCreate(Bundle bundle) {
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (bundle == null) {
            // A fresh Id is made only on first creation; after a restore the saved one is kept, so
            // a retried add reuses the same record Id.
            editId = new Id();
        } else {
            // On restore, these four values replace the defaults; they must match the keys written
            // in onSaveInstanceState, or the restored fields come back null.
            dateTime = (Calendar) bundle.getSerializable("calendar");
            isEdit = (Boolean) bundle.getBoolean("edit");
            editId = (Id) bundle.getSerializable("editId");
            mMasterTranslationId = (Id) bundle.getSerializable("masterTranslationId");
        }

        // assume we received UTC dates
        simpleDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        // uploading dates use the local timezone
        complexDate.setTimeZone(TimeZone.getDefault());

        // date-only information should go out as 00:00 localtime
        timelessDate.setTimeZone(TimeZone.getDefault());
    }

    @Override
    public String getActivityNameForAnalytics() {
        String retval = this.getClass().getSimpleName();
        if (isEdit) {
            // This gives one analytics name per screen in both modes; for example,
            // "AddVitalActivity" becomes "EditVitalActivity".
            retval = retval.replace("Add", "Edit");
        }
        return retval;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
            case android.R.id.home:
                cancelActivity();
                retVal = true;
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    // show calendar dialogue for user to change date
    public void onDateButtonClicked(View theView, Calendar dateTime) {
        // This copies the date, so the range check cannot change the caller's Calendar.
        GregorianCalendar tester = new GregorianCalendar();
        tester.setTime(dateTime.getTime());
        Calendar minDate = Calendar.getInstance();
        minDate.set(1900, Calendar.JANUARY, 1);
        // The upper bound is the last millisecond of today, so any time on today's date is still
        // accepted. An out-of-range date only warns; the picker still opens after OK.
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);
        maxDate.set(Calendar.MILLISECOND, 999);
        final DatePickerFragment dateFrag = createDatePicker();
        if (tester.before(minDate) || tester.after(maxDate)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(String.format(getString(R.string.init_bad_date), simpleDate.format(dateTime.getTime())))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dateFrag.show(getSupportFragmentManager(), "datePicker");
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        } else {
            dateFrag.show(getSupportFragmentManager(), "datePicker");
        }
    }

    protected DatePickerFragment createDatePicker(){
        DatePickerFragment retval = new DatePickerFragment();
        retval.setTitle(mButtonDate.getText().toString());
        return retval;
    }

    private void cancelActivity() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cancel)
                .setMessage(R.string.discard_health_record)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                })
                .create()
                .show();
    }

    // touch listener for the comment box; does not consume the event
    protected void handleCommentBoxScrolling() {
        // Returning false lets the EditText keep its normal touch handling.
        mEditTextCommentBox.setOnTouchListener((v, event) -> false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UploadHealthRecordRequest theRequest) {
        // The sticky event is removed first so that it is delivered only once; otherwise
        // re-registering in onFMHResume would hand the same result back and repeat the finish or
        // the retry prompt.
        sessionState.getPatientEventBus().removeStickyEvent(theRequest);

        if (theRequest.isSuccessful()) {
            // get rid of sticky event
            sessionState.getPatientEventBus().removeStickyEvent(theRequest);

            // prepare result for the calling activity
            String whichAdd;
            if (isEdit) {
                // 301 is the result code the caller receives for both add and edit; only an add
                // also gets an Intent.
                setResult(RequestCodes.RC_HEALTH_RECORD_SUCCESS);
                whichAdd = "Edit";
            } else {
                Intent hr = new Intent();
                // The result type carries the friendly name of the selected status. The spinner
                // items must implement FriendlyName or the cast throws.
                if (statusSpinner != null) {
                    hr.setType(((FriendlyName) statusSpinner.getSelectedItem()).getFriendlyName());
                }
                setResult(RequestCodes.RC_HEALTH_RECORD_SUCCESS, hr);
                whichAdd = "Add";
            }
            AnalyticsHandler.instance().trackEvent("MyHealth", whichAdd, "success", 0L);

            ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
            finish();
        } else {
            ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());

            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, theRequest, R.string.health_record, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean shouldRetry) {
                    if (shouldRetry) {
                        // A retry resends the exact path, Id and map of the failed request, not
                        // the current contents of the form.
                        AddHealthRecordParameter parameterHeld = theRequest.getParameter();
                        uploadHealthRecord(parameterHeld.getPath(),parameterHeld.getId(), parameterHeld.getRecord());
                    }
                }
            });
        }
    }

    // fill in the fields common to all health records, then let the derived class add its own
    protected void buildRequestBase() {
        // For an add, the record Id comes from editId; for an edit, idVal must already be set, or
        // "Id" is sent with a null value.
        if (!isEdit) {
            this.idVal = editId.toString();
        }

        // fill in appropriate dataset from proper fields
        HashMap<String, String> id = new HashMap<>();
        id.put("Value", idVal);
        healthRecordData.put("Id", id);

        healthRecordData.put("Name", mEditTextNameBox.getText().toString());

        if (mMasterTranslationId != null) {
            healthRecordData.put("MasterTranslationId", mMasterTranslationId);
        }

        healthRecordData.put("IsPatientEntered", true);
        healthRecordData.put("HasUpdatedInformation", false);

        // LastModifiedDate is sent only on edit and may be null if no get request set it.
        if (isEdit) {
            healthRecordData.put("LastModifiedDate", mLastModifiedDate);
        }

        // status is optional
        if ((statusSpinner != null) && (statusSpinnerSelection != null)) {
            healthRecordData.put("Status", statusSpinnerSelection);
        }

        healthRecordData.put("Description", mEditTextCommentBox.getText().toString());

        // Subclasses add their own fields and perform the upload. The map is reused and not
        // cleared, so keys from an earlier save stay in it unless they are overwritten.
        buildRequestBody();
    }

    protected HashMap<String, String> getProviderName() {
        HashMap<String, String> retval = new HashMap<>();
        // This returns null when both name fields are blank. A part that is present is stored
        // untrimmed, and a blank part is left out of the map.
        if (!mEditTextProviderFirst.getText().toString().trim().equals("")
                || !mEditTextProviderLast.getText().toString().trim().equals("")) {

            // Add in whatever parts of the provider name are filled in
            if (!mEditTextProviderFirst.getText().toString().trim().equals(""))
                retval.put("FirstName", mEditTextProviderFirst.getText().toString());

            if (!mEditTextProviderLast.getText().toString().trim().equals(""))
                retval.put("LastName", mEditTextProviderLast.getText().toString());
        } else {
            retval = null;
        }

        return retval;
    }

    // called to factor specific parts of requestBody that are derived class-implementation-specific
    protected abstract void buildRequestBody();

    // show saving modal and submit the upload request
    protected void uploadHealthRecord(String thePath, String theId, HashMap<String, Object> theMap) {

        // The modal blocks input until the request event arrives; both the success and failure
        // paths dismiss it.
        ModalDialogFragments.showTrueModalLoadingFragment(this.getSupportFragmentManager(),getResources().getString(R.string.network_generic_saving));

        // accept request
        SessionState.requestProcessor.acceptRequest(UploadHealthRecordRequest.create(thePath, theId, theMap));
    }

    @Override
    public void setDate(Date theDate) {
        setDateWithTimeZone(theDate, TimeZone.getDefault());
    }

    // set current instance date, displaying it in the given time zone
    protected void setDateWithTimeZone(Date theDate, TimeZone theTZ) {
        // A null date clears the text and resets dateTime to the current time. dateTime is
        // replaced rather than mutated, so any caller still holding the old Calendar keeps its
        // value.
        if (theDate == null) {
            dateTime = new GregorianCalendar();
            mTextViewDate.setText("");
        } else {
            dateTime.setTime(theDate);
            // set the date text to reflect (!!this is the date as shown to the USER!!)
            simpleDate.setTimeZone(theTZ);
            mTextViewDate.setText(simpleDate.format(dateTime.getTime()));
        }
    }

    // using UTC time zone, given information is actually UTC, i.e. for display
    protected void setUTCDate(Date theDate) {
        setDateWithTimeZone(theDate, TimeZone.getTimeZone("UTC"));
    }

    // hook to save/restore internal state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in onFMHCreate.
        outState.putSerializable("calendar", dateTime);
        outState.putBoolean("edit", isEdit);
        outState.putSerializable("editId", editId);
        outState.putSerializable("masterTranslationId", mMasterTranslationId);

        super.onSaveInstanceState(outState);
    }

    // the name must match one of the autocomplete results
    protected boolean isFormValid() {
        boolean retval = true;
        String symptomVal = mEditTextNameBox.getText().toString();
        boolean goodIdFound = false;

        // A name counts only if it exactly matches, case-sensitively, a value in the current
        // autocomplete results. A match also sets mMasterTranslationId as a side effect, before
        // the upload map is built.
        for (FMHRestService.AutoCompleteSearchResult nameWhich : autoCompleteNameAdapter.getResultsList()) {
            if (nameWhich.mValue.equals(symptomVal)) {
                goodIdFound = true;
                this.mMasterTranslationId = new Id(nameWhich.mId);
                break;
            }
        }

        // A blank name fails even if a blank value is somewhere in the results.
        if (symptomVal.trim().equals("") || !goodIdFound) {
            mEditTextNameBox.setError(getString(R.string.pleaseSelectName));
            mEditTextNameBox.requestFocus();
            retval = false;
        }
        return retval;
    }

    public void onSaveButtonClicked(final View view) {
        if (isFormValid()) {
            // The confirmation is shown only for new records while the session flag is set.
            // Checking the box clears the flag at once, even if the dialog is then cancelled.
            if (!isEdit && (SessionState.getInstance().getAddWarning())) {
                View contents = View.inflate(this, R.layout.checkbox_remember_decision, null);
                CheckBox checkBox = (CheckBox) contents.findViewById(R.id.checkBox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking the box restores the flag, so the last state of the box wins.
                        if (isChecked)
                            SessionState.getInstance().setAddWarning(false);
                        else
                            SessionState.getInstance().setAddWarning(true);
                    }
                });

                new AlertDialog.Builder(this)
                        .setTitle(R.string.addHealthRecordTitle)
                        .setMessage(R.string.addHealthRecordMessage)
                        .setView(contents)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                buildRequestBase();
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else {
                buildRequestBase();
            }
        }
    }

    @Override
    public Calendar getDateTime() {
        return dateTime;
    }

    @Override
    public void onPause() {
        // This unregisters on pause, so upload results that arrive while the activity is in the
        // background wait as sticky events until resume.
        if ((SessionState.getInstance() != null) && SessionState.getEventBus().isRegistered(this)) {
            SessionState.unregister(this);
        }

        super.onPause();
    }

    @Override
    public void onFMHResume() {

        if (!SessionState.getEventBus().isRegistered(this)) {
            SessionState.register(this);
        }

        super.onFMHResume();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard confirmation as the Up button, instead of finishing
        // straight away.
        cancelActivity();
    }
}
