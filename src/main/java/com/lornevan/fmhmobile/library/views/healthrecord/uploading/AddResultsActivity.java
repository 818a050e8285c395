/*
 * Builds the form for adding or editing a lab result: a name with server autocomplete, a value, a
 * unit, a provider, a comment and three dates (collected, ordered and resulted). Each date button
 * stores its view id in selectedDateButtonId before opening the inherited picker flow.
 * getDateTime, createDatePicker and setDateWithTimeZone then use that id to reach the matching
 * Calendar and TextView. A date counts as set only while its TextView has text. buildRequestBody
 * sends only those dates, formatted in UTC, and puts the name, measurement, provider and comment
 * into a one-entry "Results" list. The upload goes under "Results", keyed by the lab order id when
 * editing.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.AutoCompleteAdapter;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.utility.Util;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class AddResultsActivity extends BaseAddHealthRecordActivity {

    private Button mCollectedOnButton;
    private Button mOrderedOnButton;
    private Button mResultedOnButton;

    private static final String TAG = AddResultsActivity.class.getSimpleName();

    private EditText mEditTextValueBox;
    private EditText mEditTextUnitBox;

    /**
     * These are bundle keys. The three plain date keys hold the displayed text, and the three
     * DATE_TIME keys hold the Calendar objects.
     */
    private static final String ORDERED = "orderedDate";
    private static final String COL_DATE_TIME = "collectedDateTime";
    private static final String ORD_DATE_TIME = "orderedDateTime";
    private static final String RES_DATE_TIME = "resultedDateTime";
    private static final String COLLECTED = "collectedDate";
    private static final String RESULTED = "resultedDate";

    /**
     * These hold the picked instants and start at the current time. Whether a date is actually
     * sent depends on the matching TextView, not on these calendars.
     */
    private Calendar mCollectedDateTime;
    private Calendar mOrderedDateTime;
    private Calendar mResultedDateTime;

    private TextView mCollectedOnTextView;
    private TextView mOrderedOnTextView;
    private TextView mResultedOnTextView;

    private static final String SELECTED_DATE_ID = "selectedDateId";
    /**
     * -1 matches none of the date buttons. In that case getDateTime logs and returns a fresh
     * calendar, and createDatePicker gives a picker with no title.
     */
    private int selectedDateButtonId = -1;

    public void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_add_results);
        super.onFMHCreate(savedInstanceState);

        // This format is used only for the on-screen dates. The upload uses complexDate instead.
        simpleDate = new SimpleDateFormat("MM/dd/yyyy");
        mCollectedDateTime = new GregorianCalendar();
        mOrderedDateTime = new GregorianCalendar();
        mResultedDateTime = new GregorianCalendar();

        mEditTextNameBox = (BlockingAutoCompleteTextView) findViewById(R.id.autocomplete_name);
        autoCompleteNameAdapter = new AutoCompleteAdapter(this, this::retrieveAutoCompleteEntries);
        mEditTextNameBox.setAdapter(autoCompleteNameAdapter);
        mEditTextNameBox.setLoadingIndicator((ProgressBar) findViewById(R.id.autocomplete_name_progress));

        mEditTextNameBox.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mEditTextNameBox.setText(((FMHRestService.AutoCompleteSearchResult) parent.getItemAtPosition(position)).mValue);
            }
        });

        mEditTextValueBox      = (EditText) findViewById(R.id.valueBox);
        mEditTextProviderFirst = (EditText) findViewById(R.id.providerBoxFirst);
        mEditTextProviderLast  = (EditText) findViewById(R.id.providerBoxLast);
        mEditTextUnitBox       = (EditText) findViewById(R.id.unitBox);
        mEditTextCommentBox    = (EditText) findViewById(R.id.commentBox);

        mCollectedOnTextView  =  (TextView) findViewById(R.id.collectedOnDateText);
        mOrderedOnTextView    =  (TextView) findViewById(R.id.orderedOnDateText);
        mResultedOnTextView   =  (TextView) findViewById(R.id.resultedOnDateText);

        mCollectedOnButton    =  (Button) findViewById(R.id.collectedOnDateButton);
        mOrderedOnButton      =  (Button) findViewById(R.id.orderedOnDateButton);
        mResultedOnButton     =  (Button) findViewById(R.id.resultedOnDateButton);

        mButtonSave = (Button) findViewById(R.id.saveButton);

        mCollectedOnButton.setOnClickListener(view -> {
            // The id must be set before onDateButtonClicked, because the picker callbacks choose
            // their calendar and text view from it.
            selectedDateButtonId = R.id.collectedOnDateButton;
            onDateButtonClicked(view, mCollectedDateTime);
        });

        mOrderedOnButton.setOnClickListener(view -> {
            selectedDateButtonId = R.id.orderedOnDateButton;
            onDateButtonClicked(view, mOrderedDateTime);
        });

        mResultedOnButton.setOnClickListener(view -> {
            selectedDateButtonId = R.id.resultedOnDateButton;
            onDateButtonClicked(view, mResultedDateTime);
        });

        mButtonSave.setOnClickListener(this::onSaveButtonClicked);

        handleCommentBoxScrolling();
        // Typing a collected date clears the required-field error that isFormValid may have set on
        // it.
        handleCollectedDateTextChange();

        if(savedInstanceState == null) {
            if(getIntent().getExtras() != null) {
                editId = (Id) getIntent().getSerializableExtra("idString");
                idVal = editId.toString();
                isEdit = getIntent().getBooleanExtra("isEdit", false);

                mButtonSave.setText(R.string.save_changes);

                try {
                    // If this lookup throws SQLException, nothing is filled, and the error is only
                    // logged.
                    LabResult labResult = DatabaseUtil.getObject(LabResult.class, editId);

                    mLastModifiedDate = labResult.getLastModifiedDate();

                    mEditTextNameBox.setText(labResult.getName());
                    mEditTextNameBox.dismissDropDown();

                    mEditTextValueBox.setText(labResult.getMeasurement().getValue());
                    mEditTextUnitBox.setText(labResult.getMeasurement().getUnits());
                    mEditTextCommentBox.setText(labResult.getDescription());

                    PersonName provName = labResult.getProviderName();

                    if(provName != null) {
                        if(provName.getFirstName() != null) {
                            mEditTextProviderFirst.setText(provName.getFirstName());
                        }

                        if(provName.getLastName() != null) {
                            mEditTextProviderLast.setText(provName.getLastName());
                        }
                    }

                    // dates at or before the stored placeholder minimum are treated as unset
                    if(labResult.mLabOrderId.getCollectedDate() != null &&
                            labResult.mLabOrderId.getCollectedDate().getTime() > Constants.MIN_DATE) {
                        Date collectedTime = labResult.mLabOrderId.getCollectedDate();
                        mCollectedDateTime.setTime(collectedTime);
                        mCollectedOnTextView.setText(simpleDate.format(mCollectedDateTime.getTime()));
                        setDate(mCollectedDateTime.getTime());
                    }

                    if(labResult.mLabOrderId.getOrderDate() != null && labResult.mLabOrderId.getOrderDate().getTime() > Constants.MIN_DATE) {
                        Date orderedTime = labResult.mLabOrderId.getOrderDate();
                        mOrderedDateTime.setTime(orderedTime);
                        mOrderedOnTextView.setText(simpleDate.format(mOrderedDateTime.getTime()));
                        setDate(mOrderedDateTime.getTime());
                    }

                    if(labResult.getResultDate() != null && labResult.getResultDate().getTime() > Constants.MIN_DATE) {
                        Date resultedTime = labResult.getResultDate();
                        mResultedDateTime.setTime(resultedTime);
                        mResultedOnTextView.setText(simpleDate.format(mResultedDateTime.getTime()));
                        setDate(mResultedDateTime.getTime());
                    }

                } catch (SQLException e) {
                    Util.logFMHException(e);
                }
            }
        } else {

            // Restores the displayed date text, which decides which dates get sent. The calendars
            // restored below keep the exact picked times.
            mCollectedOnTextView.setText(savedInstanceState.getString(COLLECTED));
            mOrderedOnTextView.setText(savedInstanceState.getString(ORDERED));
            mResultedOnTextView.setText(savedInstanceState.getString(RESULTED));

            // Restoring the active button lets a date picker that is still open after recreation
            // report to the right field.
            selectedDateButtonId = savedInstanceState.getInt(SELECTED_DATE_ID);

            mCollectedDateTime = (Calendar) savedInstanceState.getSerializable(COL_DATE_TIME);
            mOrderedDateTime = (Calendar) savedInstanceState.getSerializable(ORD_DATE_TIME);
            mResultedDateTime = (Calendar) savedInstanceState.getSerializable(RES_DATE_TIME);

            mEditTextNameBox.dismissDropDown();
        }

        getSupportActionBar().setTitle(getHeaderTextResource());
    }

    @Override
    protected void buildRequestBody() {

        Calendar collDateTime = null;
        Calendar ordDateTime = null;
        Calendar resDateTime = null;

        // Fixing the shared formatter to UTC makes the sent timestamps the same whatever the
        // device time zone is.
        complexDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        String collectedOnDate = null;
        String orderedOnData = null;
        String resultedOnDate = null;

        // An empty display text means the date stays null in the request, even though the calendar
        // always holds some time.
        if(!mCollectedOnTextView.getText().toString().equals("")) {
            collDateTime = mCollectedDateTime;
            collectedOnDate = complexDate.format(collDateTime.getTime());
        }

        if(!mOrderedOnTextView.getText().toString().equals("")) {
            ordDateTime = mOrderedDateTime;
            orderedOnData = complexDate.format(ordDateTime.getTime());
        }

        if(!mResultedOnTextView.getText().toString().equals("")) {
            resDateTime = mResultedDateTime;
            resultedOnDate = complexDate.format(resDateTime.getTime());
        }

        // For a new result, idVal is both the upload key and the result entry's Id. When editing,
        // the lab order id read from the database replaces the upload key and is also sent as the
        // top-level Id.
        String labOrderId = idVal;

        if(this.isEdit) {
            try {
                LabResult result = DatabaseUtil.getObject(LabResult.class, editId);
                BaseIDItem labOrderIdObj = result.getLabOrderId();
                labOrderId = labOrderIdObj.getId().toString();
                HashMap<String, String> id = new HashMap<>();
                id.put("Value", labOrderIdObj.getId().toString());
                healthRecordData.put("Id", id);
            } catch (SQLException e) {
                Util.logFMHException(e);
            }
        }

        // The comment is sent inside the result entry built by getResultSet, so the top-level
        // Description is removed.
        healthRecordData.remove("Description");
        healthRecordData.put("Results", getResultSet(idVal, resultedOnDate));

        // A date that is not set is stored as a null value, so the key is still present in the
        // map.
        healthRecordData.put("CollectedDate", collectedOnDate);
        healthRecordData.put("OrderDate", orderedOnData);

        uploadHealthRecord("Results", labOrderId, healthRecordData);

    }

    protected int getHeaderTextResource() {
        if(this.isEdit) {
            return R.string.hrEditResult;
        }
        return R.string.hrAddResult;
    }

    private void handleCollectedDateTextChange() {
        mCollectedOnTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, including a date picked from the picker, clears the
                // collected-date error.
                mCollectedOnTextView.setError(null, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private HashMap<String, Object> getMeasurementSet() {
        HashMap<String, Object> measurement = new HashMap<>();

        // Accepts digits and commas with an optional decimal part. For example, "1,250.5" and "12"
        // count as numeric, while "-3", ".5", "5." and "12 mg" do not. The raw text is sent as
        // Value either way.
        boolean isNumeric = mEditTextValueBox.getText().toString().matches("^[,0-9]+(\\.[0-9]+)?$");
        if(isNumeric) {
            measurement.put("HasNumericValue", true);
        } else {
            measurement.put("HasNumericValue", false);
        }
        measurement.put("Value", mEditTextValueBox.getText().toString());
        measurement.put("Units", mEditTextUnitBox.getText().toString());

        return measurement;
    }

    /**
     * Returns a list with exactly one result entry. The entry's Id is the given id, and the
     * resulted date may be null.
     */
    private List<HashMap> getResultSet(String id, String resultedOnDate) {
        List<HashMap> resultValues = new ArrayList<>();
        HashMap<String, Object> result = new HashMap<>();

        HashMap<String, String> idObject = new HashMap<>();
        idObject.put("Value", id);
        result.put("Id", idObject);
        result.put("Name", mEditTextNameBox.getText().toString());
        result.put("ResultDate", resultedOnDate);
        result.put("Measurement", getMeasurementSet());
        result.put("ProviderName", getProviderName());
        result.put("Description", mEditTextCommentBox.getText().toString());

        // A translation id moves from the top level of the request into the result entry, so it is
        // sent only once.
        if(mMasterTranslationId != null) {
            healthRecordData.remove("MasterTranslationId");
            result.put("MasterTranslationId", mMasterTranslationId);
        }
        resultValues.add(result);
        return resultValues;
    }

    @Override
    protected boolean isFormValid() {
        // The collected-date check runs before the value check, so both errors can show at once.
        // When both fail, focus ends on the value box because it requests focus last.
        boolean valid = super.isFormValid();

        String valueBox = mEditTextValueBox.getText().toString();
        boolean collectedOnDateEmpty = mCollectedOnTextView.getText().toString().trim().equals("");

        if(collectedOnDateEmpty) {
            mCollectedOnTextView.setError(getString(R.string.collected_date_required));
            mCollectedOnTextView.requestFocus();
            valid = false;
        }
        if(valueBox.trim().equals("")) {
            mEditTextValueBox.setError(getString(R.string.pleaseAddValue));
            mEditTextValueBox.requestFocus();
            // An empty value returns false straight away, whatever the base and collected-date
            // checks gave.
            return false;
        }

        return valid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(COLLECTED, mCollectedOnTextView.getText().toString());
        outState.putString(ORDERED, mOrderedOnTextView.getText().toString());
        outState.putString(RESULTED, mResultedOnTextView.getText().toString());
        outState.putInt(SELECTED_DATE_ID, selectedDateButtonId);
        outState.putSerializable(COL_DATE_TIME, mCollectedDateTime);
        outState.putSerializable(ORD_DATE_TIME, mOrderedDateTime);
        outState.putSerializable(RES_DATE_TIME, mResultedDateTime);

        super.onSaveInstanceState(outState);
    }

    @Override
    public Calendar getDateTime() {
        // The date picker asks here for its starting date, which is the calendar of the button
        // last pressed.
        if(selectedDateButtonId == R.id.collectedOnDateButton) {
            return mCollectedDateTime;
        } else if(selectedDateButtonId == R.id.orderedOnDateButton) {
            return mOrderedDateTime;
        } else if(selectedDateButtonId == R.id.resultedOnDateButton) {
            return mResultedDateTime;
        } else {
            Log.e(TAG, "Date picker is not associated with a known id.");
            return new GregorianCalendar();
        }
    }

    @Override
    protected void setDateWithTimeZone(Date aDate, TimeZone timeZone) {
        // The display formatter takes the picker's time zone, so the shown date matches the picked
        // day. This also changes the formatter used for later display.
        simpleDate.setTimeZone(timeZone);

        if(selectedDateButtonId == R.id.collectedOnDateButton) {
            displayCalendarDatePicked(aDate, mCollectedDateTime, mCollectedOnTextView);
        } else if(selectedDateButtonId == R.id.orderedOnDateButton) {
            displayCalendarDatePicked(aDate, mOrderedDateTime, mOrderedOnTextView);
        } else if(selectedDateButtonId == R.id.resultedOnDateButton) {
            displayCalendarDatePicked(aDate, mResultedDateTime, mResultedOnTextView);
        }
    }

    private void displayCalendarDatePicked(Date aDate, Calendar dateTime, TextView textView) {
        // A null date comes from clearing the picker. The calendar goes back to the current time
        // and the text is blanked, so buildRequestBody leaves this date out.
        if(aDate == null){
            dateTime.setTime(new Date());
            textView.setText("");
        } else {
            dateTime.setTime(aDate);
            textView.setText(simpleDate.format(dateTime.getTime()));
        }
    }

    @Override
    protected DatePickerFragment createDatePicker() {

        DatePickerFragment datePickFrag = new DatePickerFragment();
        if(selectedDateButtonId == R.id.collectedOnDateButton) {
            datePickFrag.setTitle(mCollectedOnButton.getText().toString());
            // The collected date is required by isFormValid, so its picker cannot be cleared. The
            // other two pickers keep the fragment's default.
            datePickFrag.setClearable(false);
        } else if(selectedDateButtonId == R.id.orderedOnDateButton) {
            datePickFrag.setTitle(mOrderedOnButton.getText().toString());
        } else if(selectedDateButtonId == R.id.resultedOnDateButton) {
            datePickFrag.setTitle(mResultedOnButton.getText().toString());
        }
        return datePickFrag;
    }

    public FMHRestService.AutoCompleteSearchResult[] retrieveAutoCompleteEntries(CharSequence searchString)
    {
        // Queries the "Results" category for at most MAX_RESULTS matches to the typed text.
        return BaseApplication.getFMHRestService().getAutoCompleteEntries("Results", searchString.toString(), MAX_RESULTS);
    }
}
