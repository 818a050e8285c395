/*
 * An activity for adding or editing an immunization record, filling the name, provider, comment,
 * date and status fields it shares with BaseAddHealthRecordActivity. The name box autocompletes
 * from the REST service. Picking an entry stores it and replaces the text with the bracketed part
 * of its value, and any later typing drops the pick. isFormValid requires a picked entry for a new
 * record or a renamed one, and otherwise reuses the master translation id stored with the record.
 * buildRequestBody then adds the administered date and provider and uploads under "Immunizations".
 * Edit mode loads the record from the local database, and a restore reapplies the date text,
 * status and name-changed flag.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.AutoCompleteAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.ImmunizationStatusType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddImmunizationsActivity extends BaseAddHealthRecordActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, TextWatcher {

    private static final String BUNDLE_NAME_CHANGED = "bundle_name_changed";
    /**
     * The most autocomplete entries requested per query.
     */
    private final int MAX_RESULTS = 20;

    /**
     * Set only by picking an autocomplete entry. The activity's own text watcher resets it on
     * every text change, so validation passes only for text that came from a pick.
     */
    private FMHRestService.AutoCompleteSearchResult selectedItemName = null;
    private boolean hasNameChanged;

    /**
     * Marks an edited record's name as changed. It is attached only after the stored name is
     * written, so loading does not set the flag.
     */
    private final TextWatcher nameChangeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasNameChanged = true;
        }
    };

    /**
     * Captures the text inside the first pair of square brackets; for example, "Hepatitis B
     * [HepB]" yields "HepB".
     */
    private static final Pattern IMMUNIZATION_ABBREVIATION_PATTERN = Pattern.compile("\\[((.*?))]");

    public AddImmunizationsActivity() {
        hasNameChanged = false;
    }

    @Override
    protected void buildRequestBody()
    {
        String hrTime = null;

        // An empty date box sends a null AdministeredDate; otherwise the calendar is formatted
        // without a time.
        if(!mTextViewDate.getText().toString().equals("")) {
            hrTime = timelessDate.format(dateTime.getTime());
        }

        healthRecordData.put("AdministeredDate", hrTime);
        healthRecordData.put("ProviderName", getProviderName());
        // idVal is set only when the activity was started with extras.
        uploadHealthRecord("Immunizations", idVal, healthRecordData);
    }

    protected int getHeaderTextResource()
    {
        return isEdit ? R.string.hrEditImmunization : R.string.hrAddImmunization;
    }

    @Override
    protected boolean isFormValid()
    {
        // New records and renamed edits both require a picked entry. An edit with its name
        // untouched keeps the record's stored master translation id.
        if(!isEdit || hasNameChanged) {
            if(selectedItemName == null || mEditTextNameBox.getText().toString().trim().equals("")) {
                mEditTextNameBox.setError(getString(R.string.pleaseSelectName));
                mEditTextNameBox.requestFocus();
                return false;
            } else {
                mMasterTranslationId = new Id(selectedItemName.mId);
            }
        } else {
            try {
                Immunization immunization = DatabaseUtil.getObject(Immunization.class, editId);
                mMasterTranslationId = immunization.getMasterTranslationId();
            } catch (SQLException e) {
                mEditTextNameBox.setError(getString(R.string.pleaseSelectName));
                mEditTextNameBox.requestFocus();
                return false;
            }
        }

        return true;
    }

    public void onAutoCompleteItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedItemName = (FMHRestService.AutoCompleteSearchResult)parent.getItemAtPosition(position);
        String originalName = selectedItemName.mValue;
        Matcher matcher = IMMUNIZATION_ABBREVIATION_PATTERN.matcher(originalName);
        // A value without brackets is used whole.
        String newName = matcher.find() ? matcher.group(1) : originalName;
        // Detach the watcher so setting the text doesn't clear the selection
        mEditTextNameBox.removeTextChangedListener(this);
        mEditTextNameBox.setText(newName);
        // Reattached so that typing after the pick clears it again.
        mEditTextNameBox.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        // Each check is separate, so one handler serves both buttons.
        if(v.getId() == R.id.dateButton) {
            onDateButtonClicked(v, dateTime);
        }
        if (v.getId() == R.id.saveButton)
            onSaveButtonClicked(v);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        selectedItemName = null;
    }

    @Override
    public void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_add_immunizations);
        super.onFMHCreate(savedInstanceState);

        this.mEditTextNameBox = findViewById(R.id.autocomplete_name);
        autoCompleteNameAdapter = new AutoCompleteAdapter(AddImmunizationsActivity.this, this::retrieveAutoCompleteEntries);
        mEditTextNameBox.setAdapter(autoCompleteNameAdapter);
        mEditTextNameBox.setLoadingIndicator((ProgressBar)findViewById(R.id.autocomplete_name_progress));
        mEditTextNameBox.setOnItemClickListener(this::onAutoCompleteItemSelected);
        // This listener clears selectedItemName on every change, including the text written while
        // loading a record.
        mEditTextNameBox.addTextChangedListener(this);

        this.mEditTextProviderFirst = findViewById(R.id.providerBoxFirst);
        this.mEditTextProviderLast = findViewById(R.id.providerBoxLast);
        this.mEditTextCommentBox = findViewById(R.id.commentBox);
        this.mTextViewDate = findViewById(R.id.dateBox);
        this.mButtonDate = findViewById(R.id.dateButton);
        this.mButtonSave = findViewById(R.id.saveButton);
        this.mButtonDate.setOnClickListener(this);
        this.mButtonSave.setOnClickListener(this);
        this.statusSpinner = findViewById(R.id.spinner_immunization_status);
        this.statusSpinner.setOnItemSelectedListener(this);
        MappedArrayAdapter<ImmunizationStatusType> adapter = new MappedArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(ImmunizationStatusType.values()), new FriendlyNameEnumViewHolder());
        this.statusSpinner.setAdapter(adapter);
        // Position 1 is the default for new records; edit mode and restore overwrite it.
        statusSpinner.setSelection(1);

        handleCommentBoxScrolling();

        if(savedInstanceState == null) {
            if(getIntent().getExtras() != null) {
                editId = (Id) getIntent().getSerializableExtra("idString");
                // The id's string form is what buildRequestBody sends with the upload.
                idVal = editId.toString();
                isEdit = getIntent().getBooleanExtra("isEdit", false);
                mButtonSave.setText(R.string.save_changes);
                try {
                    Immunization immunization = DatabaseUtil.getObject(Immunization.class, editId);
                    mLastModifiedDate = immunization.getLastModifiedDate();
                    mEditTextNameBox.setText(immunization.getName());
                    // Writing the text can start a filter and open the dropdown, so it is closed
                    // again.
                    mEditTextNameBox.dismissDropDown();
                    mEditTextNameBox.addTextChangedListener(nameChangeWatcher);
                    mEditTextCommentBox.setText(immunization.getDescription());
                    PersonName personName = immunization.getProviderName();
                    if(personName != null) {
                        if (personName.getFirstName() != null)
                            mEditTextProviderFirst.setText(personName.getFirstName());
                        if (personName.getLastName() != null)
                            mEditTextProviderLast.setText(personName.getLastName());
                    }
                    // A date at or below Constants.MIN_DATE counts as no date and leaves the box
                    // empty.
                    if (immunization.getAdministeredDate() != null && immunization.getAdministeredDate().getTime() > Constants.MIN_DATE) {
                        Date date = ResourceHelpers.dateToUTCDateNoTime(immunization.getAdministeredDate());
                        // dateTime is used without a null check, so it must already exist at this
                        // point.
                        dateTime.setTime(date);
                        // Shown in UTC so the day from dateToUTCDateNoTime does not shift in a
                        // local zone.
                        setUTCDate(dateTime.getTime());
                    } else {
                        mTextViewDate.setText("");
                    }
                    // The ordinal works as a spinner position because the adapter lists
                    // ImmunizationStatusType.values() in order.
                    statusSpinner.setSelection(immunization.getStatus().ordinal());
                } catch(SQLException e) {
                    Util.logFMHException(e);
                }
            } else {
                mTextViewDate.setText("");
            }
        } else {
            // On restore the displayed date text, the status and the name-changed flag are
            // reapplied here, and the name watcher is reattached after the restored text is set.
            mTextViewDate.setText(savedInstanceState.getString("date"));
            statusSpinner.setSelection(savedInstanceState.getInt("statusSpinner"));
            hasNameChanged = savedInstanceState.getBoolean(BUNDLE_NAME_CHANGED);
            mEditTextNameBox.dismissDropDown();
            // Posting defers the attach until queued work has run.
            mEditTextNameBox.post(() -> mEditTextNameBox.addTextChangedListener(nameChangeWatcher));
        }

        getSupportActionBar().setTitle(getHeaderTextResource());
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The status is kept as the item's string form.
        statusSpinnerSelection =  parent.getItemAtPosition(position).toString();
    }

    public void onNothingSelected(AdapterView<?> parent) {
        statusSpinnerSelection = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Only the shown date text is saved here, not the calendar.
        savedInstanceState.putString("date", mTextViewDate.getText().toString());
        savedInstanceState.putInt("statusSpinner", statusSpinner.getSelectedItemPosition());
        savedInstanceState.putBoolean(BUNDLE_NAME_CHANGED, hasNameChanged);
        super.onSaveInstanceState(savedInstanceState);
    }

    public FMHRestService.AutoCompleteSearchResult[] retrieveAutoCompleteEntries(CharSequence fragment) {
        // The typed fragment is sent as a string, with MAX_RESULTS as the limit.
        return BaseApplication.getFMHRestService().getSimilarAutoCompleteEntries("Immunizations", fragment.toString(), MAX_RESULTS, true);
    }
}
