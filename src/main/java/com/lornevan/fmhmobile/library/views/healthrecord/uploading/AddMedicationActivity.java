/*
 * Builds the form for adding or editing a medication entry: a name box with server autocomplete,
 * directions, provider first and last name, a comment box and a status spinner. When the starting
 * intent carries extras, the stored Medication with the passed Id is loaded and its values fill
 * the form. On save, the directions and provider name are added to the shared healthRecordData
 * map, which is then uploaded under "Medications". Only the spinner position is written to the
 * saved instance state and read back when the activity is recreated.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.AutoCompleteAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.MedicationStatusType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class AddMedicationActivity extends BaseAddHealthRecordActivity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    private EditText mEditTextDirectionsBox;

    /**
     * The layout is set before the base setup runs, and the views are looked up only after both.
     * If the Medication lookup throws SQLException, the error is only logged and the form stays as
     * it is, apart from the changed save button text.
     */
    public void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_add_medications);
        super.onFMHCreate(savedInstanceState);

        mEditTextNameBox    = (BlockingAutoCompleteTextView) findViewById(R.id.autocomplete_name);
        // The adapter calls retrieveAutoCompleteEntries with the typed text to get its
        // suggestions.
        autoCompleteNameAdapter = new AutoCompleteAdapter(this, this::retrieveAutoCompleteEntries);
        mEditTextNameBox.setAdapter(autoCompleteNameAdapter);
        mEditTextNameBox.setLoadingIndicator((ProgressBar)findViewById(R.id.autocomplete_name_progress));
        mEditTextNameBox.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Choosing a suggestion replaces the typed text with that result's mValue.
                mEditTextNameBox.setText(((FMHRestService.AutoCompleteSearchResult)parent.getItemAtPosition(position)).mValue);
            }
        });

        mEditTextDirectionsBox = (EditText) findViewById(R.id.directionsBox);
        mEditTextProviderFirst = (EditText) findViewById(R.id.providerBoxFirst);
        mEditTextProviderLast  = (EditText) findViewById(R.id.providerBoxLast);
        mEditTextCommentBox    = (EditText) findViewById(R.id.commentBox);

        mButtonSave = (Button) findViewById(R.id.saveButton);
        mButtonSave.setOnClickListener(this);

        statusSpinner = (Spinner) findViewById(R.id.spinner_medication_status);
        statusSpinner.setOnItemSelectedListener(this);

        // the last three status values are left out of the spinner
        List medicationStatuses = Arrays.asList(MedicationStatusType.values());
        // This needs an enum of at least three values. For example, an enum of six values gives
        // spinner rows 0 to 2.
        medicationStatuses= medicationStatuses.subList(0, medicationStatuses.size() -3);
        MappedArrayAdapter<MedicationStatusType> medStatusAdapter = new MappedArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, medicationStatuses, new FriendlyNameEnumViewHolder());
        statusSpinner.setAdapter(medStatusAdapter); 
        // A new entry starts on the second row. When editing, this can be replaced below by the
        // stored status.
        statusSpinner.setSelection(1);


        handleCommentBoxScrolling();
        if(savedInstanceState == null) {
            if(getIntent().getExtras() != null) {
                // The Id is kept both as an object, for the database lookup, and as a string in
                // idVal, which buildRequestBody passes to the upload.
                editId = (Id) getIntent().getSerializableExtra("idString");
                idVal = editId.toString();
                isEdit = getIntent().getBooleanExtra("isEdit", false);

                // Any intent with extras switches the button to the save-changes text, while the
                // title depends on the separate isEdit flag.
                mButtonSave.setText(R.string.save_changes);
                try {
                    Medication medication = DatabaseUtil.getObject(Medication.class, editId);

                    mLastModifiedDate = medication.getLastModifiedDate();

                    mEditTextNameBox.setText(medication.getName());
                    // Setting text on an autocomplete view can start filtering, so the dropdown is
                    // closed to keep suggestions from appearing over a loaded entry.
                    mEditTextNameBox.dismissDropDown();

                    mEditTextCommentBox.requestFocus();

                    mEditTextDirectionsBox.setText(medication.getSignaturaLine1());
                    mEditTextCommentBox.setText(medication.getDescription());

                    PersonName providerName = medication.getProviderName();

                    if(providerName != null) {
                        if(providerName.getFirstName() != null) {
                            mEditTextProviderFirst.setText(providerName.getFirstName());
                        }

                        if(providerName.getLastName() != null) {
                            mEditTextProviderLast.setText(providerName.getLastName());
                        }
                    }

                    // The status ordinal is used directly as the spinner position, which lines up
                    // only because the list keeps the enum order from the start; each of the three
                    // left-out statuses has no row, so the spinner keeps its starting position.
                    if(medication.getStatus().ordinal() < medicationStatuses.size()) {
                        statusSpinner.setSelection(medication.getStatus().ordinal());
                    }

                } catch (SQLException e) {
                    Util.logFMHException(e);
                }
            }
        } else {
            // Restores the spinner position written by onSaveInstanceState. This branch does not
            // fill the other fields from the bundle.
            statusSpinner.setSelection(savedInstanceState.getInt("statusSpinner"));
            mEditTextNameBox.dismissDropDown();
        }

        getSupportActionBar().setTitle(getHeaderTextResource());
    }

    @Override
    protected void buildRequestBody() {
        // Adds medication-only keys to the shared request map before it is sent. idVal is the
        // existing entry's id when one was loaded from the intent.
        healthRecordData.put("SignaturaLine1", mEditTextDirectionsBox.getText().toString());
        healthRecordData.put("ProviderName", getProviderName());

        uploadHealthRecord("Medications", idVal, healthRecordData);
    }

    protected int getHeaderTextResource() {
        if(this.isEdit) {
            return R.string.hrEditMedication;
        }
        return R.string.hrAddMedication;
    }

    public void onClick(View v) {
        if(v.getId() == R.id.saveButton) {
            onSaveButtonClicked(v);
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the toString text of the chosen row in the inherited field, not its position or
        // enum value.
        statusSpinnerSelection = parent.getItemAtPosition(pos).toString();
    }

    public void onNothingSelected(AdapterView<?> parent) {
        statusSpinnerSelection = null;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the row position so that the recreated activity can select the same status.
        outState.putInt("statusSpinner", statusSpinner.getSelectedItemPosition());
        super.onSaveInstanceState(outState);
    }

    public FMHRestService.AutoCompleteSearchResult[] retrieveAutoCompleteEntries(CharSequence searchString)
    {
        // Queries the "Medications" category for at most MAX_RESULTS matches to the typed text.
        return BaseApplication.getFMHRestService().getAutoCompleteEntries("Medications", searchString.toString(), MAX_RESULTS);
    }
}
