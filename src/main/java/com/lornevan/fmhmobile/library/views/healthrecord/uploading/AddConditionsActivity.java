/*
 * Drives a form for adding or editing a health condition, a procedure, a family health
 * consideration or a personal health consideration. The type spinner's position picks the
 * ViewFlipper child with the same index and decides which status values the status spinner offers:
 * procedure statuses at position 1, health condition statuses otherwise. statusSelection carries
 * the chosen status index across adapter swaps and activity recreation. When the activity is
 * opened with intent extras, the record is loaded by id and its fields fill the form. On save,
 * buildRequestBody adds the fields for the shown type to healthRecordData and uploads it to that
 * type's collection.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentTransaction;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.AutoCompleteAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.FamilyRelationshipType;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthConditionStatusType;
import com.lornevan.fmhmobile.library.businessobjects.enums.ProcedureStatusType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.HealthCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class AddConditionsActivity extends BaseAddHealthRecordActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * These indices double as positions in the type spinner and as child indices in the
     * ViewFlipper, so the layout's children must stay in this order.
     */
    private final int HEALTH_CONDITION 			= 0;
    private final int SURGICAL_CONDITION 		= 1;
    private final int FAMILY_HEALTH_CONDITION 	= 2;
    private final int PERSONAL_HEALTH_CONDITION = 3;

    private Spinner mSpinnerType;
    private ViewFlipper mViewFlipper;
    private AddConditionsHealthFragment mHealthFragment;
    private AddConditionsSurgicalFragment mSurgicalFragment;
    private AddConditionsFamilyFragment mFamilyFragment;
    private int mViewPosition;
    /**
     * Index of the chosen status in whichever status adapter is installed; it starts at 1, so a
     * new record opens with the second status entry selected.
     */
    private int statusSelection = 1;

    /**
     * Retrieve the date & time from the health fragment visible.
     */
    @Override
    public Calendar getDateTime() {
        // Family and personal conditions carry no date, so null is returned for them.
        if (mViewFlipper.getDisplayedChild() == HEALTH_CONDITION) {
            return mHealthFragment.getDateTime();
        }
        else if (mViewFlipper.getDisplayedChild() == SURGICAL_CONDITION) {
            return mSurgicalFragment.getDateTime();
        }
        return null;
    }

    /**
     * Sets the date to the relevant fragment.
     */
    @Override
    public void setDate(Date mUTCDate) {
        // On the family and personal views the date is ignored.
        if (mViewFlipper.getDisplayedChild() == HEALTH_CONDITION) {
            mHealthFragment.setDate(mUTCDate);
        }
        if (mViewFlipper.getDisplayedChild() == SURGICAL_CONDITION) {
            mSurgicalFragment.setDate(mUTCDate);
        }
    }

    private void buildHealth(String idVal) {
        // The date is sent without its time part; when the fragment has no date, "Resolved" is
        // sent as null.
        String resolvedDate = mHealthFragment.getDateTime() != null ? timelessDate.format(mHealthFragment.getDateTime().getTime()) : null;

        healthRecordData.put("Resolved", resolvedDate);

        uploadHealthRecord("HealthConditions", idVal, healthRecordData);
    }

    private void buildSurgical(String idVal) {
        // The procedure date is formatted without its time part, or is null when unset, and the
        // provider name is sent in the map form the fragment builds.
        String procedureDate = mSurgicalFragment.getDateTime() != null ? timelessDate.format(mSurgicalFragment.getDateTime().getTime()) : null;

        healthRecordData.put("$type", "Lornevan.Portal.BusinessObjects.HealthRecords.Procedure, Lornevan.Portal.BusinessObjects");
        healthRecordData.put("ProcedureDate", procedureDate);
        healthRecordData.put("ProviderName", mSurgicalFragment.getProviderNameForRest());

        uploadHealthRecord("Procedures", idVal, healthRecordData);
    }

    private void buildFamily(String idVal) {
        healthRecordData.put("$type", "Lornevan.Portal.BusinessObjects.HealthRecords.FamilyHealthConsideration, Lornevan.Portal.BusinessObjects");
        // getFamilyMember must return the exact name of a FamilyRelationshipType constant,
        // otherwise valueOf throws IllegalArgumentException.
        healthRecordData.put("FamilyRelationship",	FamilyRelationshipType.valueOf(mFamilyFragment.getFamilyMember()).getPortalValue());

        uploadHealthRecord("FamilyHealthConsiderations", idVal, healthRecordData);
    }

    private void buildPersonal(String idVal) {
        healthRecordData.put("$type", "Lornevan.Portal.BusinessObjects.HealthRecords.PersonalHealthConsideration, Lornevan.Portal.BusinessObjects");

        uploadHealthRecord("PersonalHealthConsiderations", idVal, healthRecordData);
    }

    protected int getHeaderTextResource() {
        // isEdit comes from the intent's "isEdit" extra, read in onFMHCreate.
        if (isEdit) {
            return R.string.hrEditCondition;
        } else {
            return R.string.hrAddCondition;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the save button is registered with this listener.
        if (id == R.id.saveButton) {
            onSaveButtonClicked(v);
        }
    }

    @Override
    public void onFMHCreate(Bundle b) {

        FragmentTransaction fragTran = getSupportFragmentManager().beginTransaction();

        setContentView(R.layout.view_add_conditions);

        super.onFMHCreate(b);

        mEditTextNameBox = findViewById(R.id.autocomplete_name);
        // Suggestions come from retrieveAutoCompleteEntries, so they follow the type spinner's
        // current position.
        autoCompleteNameAdapter = new AutoCompleteAdapter(this, this::retrieveAutoCompleteEntries);
        mEditTextNameBox.setAdapter(autoCompleteNameAdapter);
        mEditTextNameBox.setLoadingIndicator((ProgressBar) findViewById(R.id.autocomplete_name_progress));

        // Picking a suggestion writes its mValue into the name box.
        mEditTextNameBox.setOnItemClickListener((adapterView, view, i, l) ->
            mEditTextNameBox.setText(((FMHRestService.AutoCompleteSearchResult)adapterView.getItemAtPosition(i)).mValue)
        );

        mEditTextCommentBox = findViewById(R.id.commentBox);

        mButtonSave = findViewById(R.id.saveButton);
        (mButtonSave).setOnClickListener(this);

        statusSpinner = findViewById(R.id.spinner_conditions_status);
        statusSpinner.setOnItemSelectedListener(this);

        mViewFlipper = findViewById(R.id.conditions_fragment_container);

        mSpinnerType = findViewById(R.id.spinner_conditions_type);
        mSpinnerType.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.conditionsType, android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(adapter);
        mSpinnerType.setSelection(0);
        // The flipper's children are cast by index to the view classes, so changing the child
        // order in the layout breaks these casts.
        mHealthFragment = (AddConditionsHealthFragment) mViewFlipper.getChildAt(HEALTH_CONDITION);
        mSurgicalFragment = (AddConditionsSurgicalFragment) mViewFlipper.getChildAt(SURGICAL_CONDITION);
        mFamilyFragment = (AddConditionsFamilyFragment) mViewFlipper.getChildAt(FAMILY_HEALTH_CONDITION);
        //Magic to make sure that the comment box is scrollable
        handleCommentBoxScrolling();

        //If the activity is not being recreated
        if (b == null) {

            // A fresh form starts with health condition statuses; because the adapter lists the
            // enum values in declaration order, each value's ordinal equals its position in the
            // spinner.
            MappedArrayAdapter<?> spinnerAdapter = new MappedArrayAdapter<>(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    Arrays.asList(HealthConditionStatusType.values()),
                    new FriendlyNameEnumViewHolder());
            statusSpinner.setAdapter(spinnerAdapter);

            if (getIntent().getExtras() != null) {

                // This path expects an Id serializable extra under "idString"; any extras at all
                // lead here and change the save button text, whether or not isEdit is set.
                editId = (Id) getIntent().getSerializableExtra("idString");

                idVal = editId.toString();
                isEdit = getIntent().getBooleanExtra("isEdit", false);

                mButtonSave.setText(R.string.save_changes);

                // In edit mode the type spinner is disabled, which keeps the form on the loaded
                // record's type.
                mSpinnerType.setEnabled(!isEdit);

                try {
                    // The "type" extra uses the same 0 to 3 indices as the constants and defaults
                    // to 0; any other value matches no case and leaves the form empty.
                    int conditionType = getIntent().getIntExtra("type", 0);
                    switch(conditionType){
                        case HEALTH_CONDITION: {
                            mViewFlipper.setDisplayedChild(conditionType);
                            //Can pull straight out of the database using the type and id.
                            final HealthCondition mHc = DatabaseUtil.getObject(HealthCondition.class, editId);

                            mLastModifiedDate = mHc.getLastModifiedDate();

                            mEditTextNameBox.setText(mHc.getName());
                            mEditTextCommentBox.setText(mHc.getDescription());
                            mSpinnerType.setSelection(HEALTH_CONDITION);
                            // The status ordinal is used directly as the spinner position, which
                            // holds because the status adapter lists values() in order.
                            statusSelection = mHc.getStatus().ordinal();

                            // Dates not after Constants.MIN_DATE are treated as unset and leave
                            // the date field empty; other dates have their time part removed.
                            Date date = mHc.getResolved() != null && mHc.getResolved().getTime() > Constants.MIN_DATE ? ResourceHelpers.dateToUTCDateNoTime(mHc.getResolved()) : null;
                            mHealthFragment.setUTCDate(date);
                            break;
                        }
                        case SURGICAL_CONDITION: {
                            mViewFlipper.setDisplayedChild(conditionType);

                            final Procedure mProcedure = DatabaseUtil.getObject(Procedure.class, editId);

                            mLastModifiedDate = mProcedure.getLastModifiedDate();

                            mEditTextNameBox.setText(mProcedure.getName());
                            mEditTextCommentBox.setText(mProcedure.getDescription());
                            mSpinnerType.setSelection(SURGICAL_CONDITION);


                            MappedArrayAdapter<?> procedureSpinnerAdapter = new MappedArrayAdapter<>(
                                    this,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    Arrays.asList(ProcedureStatusType.values()),
                                    new FriendlyNameEnumViewHolder());
                            // The procedure status adapter is installed before statusSelection is
                            // taken from a ProcedureStatusType ordinal, so the index refers to
                            // this list.
                            statusSpinner.setAdapter(procedureSpinnerAdapter);

                            statusSelection = mProcedure.getStatus().ordinal();

                            Date date = mProcedure.getProcedureDate() != null && mProcedure.getProcedureDate().getTime() > Constants.MIN_DATE ? ResourceHelpers.dateToUTCDateNoTime(mProcedure.getProcedureDate()) : null;

                            mSurgicalFragment.setUTCDate(date);

                            if(mProcedure.getProviderName() != null){
                                mSurgicalFragment.setProvider(mProcedure.getProviderName());
                            }

                            break;
                        }
                        case FAMILY_HEALTH_CONDITION: {
                            mViewFlipper.setDisplayedChild(conditionType);

                            final FamilyHistory mFamilyHealthConsideration = DatabaseUtil.getObject(FamilyHistory.class, editId);

                            mLastModifiedDate = mFamilyHealthConsideration.getLastModifiedDate();
                            mEditTextNameBox.setText(mFamilyHealthConsideration.getName());
                            mEditTextCommentBox.setText(mFamilyHealthConsideration.getDescription());
                            mSpinnerType.setSelection(FAMILY_HEALTH_CONDITION);
                            statusSelection = mFamilyHealthConsideration.getStatus().ordinal();
                            // The relationship is passed to the family view as the
                            // FamilyRelationshipType ordinal.
                            mFamilyFragment.setRelationship(mFamilyHealthConsideration.getFamilyRelationship().ordinal());

                            break;
                        }
                        case PERSONAL_HEALTH_CONDITION: {
                            mViewFlipper.setDisplayedChild(conditionType);
                            final SocialHistory mSocialConsideration = DatabaseUtil.getObject(SocialHistory.class, editId);

                            mLastModifiedDate = mSocialConsideration.getLastModifiedDate();
                            mEditTextNameBox.setText(mSocialConsideration.getName());
                            mEditTextCommentBox.setText(mSocialConsideration.getDescription());
                            mSpinnerType.setSelection(PERSONAL_HEALTH_CONDITION);
                            statusSelection = mSocialConsideration.getStatus().ordinal();
                            break;
                        }
                    }

                    // setText on the autocomplete box can start a lookup; dismissing the drop-down
                    // keeps suggestions from opening over the loaded name.
                    mEditTextNameBox.dismissDropDown();

                } catch (SQLException logIt) {
                    // On a database error the failure is logged and the form keeps whatever was
                    // filled in before it.
                    Util.logFMHException(logIt);
                }

            }

            fragTran.commit();

        } else {//If the activity is being recreated.

            // These keys match the ones written in onSaveInstanceState.
            mSpinnerType.setSelection(b.getInt("mSpinnerType"));
            // Child 1 is SURGICAL_CONDITION, the only type that uses procedure statuses.
            if(mViewFlipper.getDisplayedChild() == 1) {
                MappedArrayAdapter<?> procedureSpinnerAdapter = new MappedArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        Arrays.asList(ProcedureStatusType.values()),
                        new FriendlyNameEnumViewHolder());
                statusSpinner.setAdapter(procedureSpinnerAdapter);
            }
            else{
                MappedArrayAdapter<?> spinnerAdapter = new MappedArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        Arrays.asList(HealthConditionStatusType.values()),
                        new FriendlyNameEnumViewHolder());
                statusSpinner.setAdapter(spinnerAdapter);
            }
            statusSelection = b.getInt("mSpinnerStatus");
            mEditTextNameBox.dismissDropDown();
        }

        // Applied once, to whichever status adapter is now installed, for both fresh and recreated
        // forms.
        statusSpinner.setSelection(statusSelection);

        getSupportActionBar().setTitle(getHeaderTextResource());
    }

    /**
     * Asks the portal for autocomplete suggestions for the selected condition type.
     */
    public FMHRestService.AutoCompleteSearchResult[] retrieveAutoCompleteEntries(CharSequence constraint) {

        // Each type position maps to the category name the rest service searches; any other
        // position returns null.
        if (mSpinnerType.getSelectedItemPosition() == HEALTH_CONDITION) {
            return BaseApplication.getFMHRestService().getAutoCompleteEntries("Health Conditions", constraint.toString(), MAX_RESULTS);
        }
        else if (mSpinnerType.getSelectedItemPosition() == SURGICAL_CONDITION) {
            return BaseApplication.getFMHRestService().getAutoCompleteEntries("Procedures", constraint.toString(), MAX_RESULTS);
        }
        else if (mSpinnerType.getSelectedItemPosition() == FAMILY_HEALTH_CONDITION) {
            return BaseApplication.getFMHRestService().getAutoCompleteEntries("Family Health Considerations", constraint.toString(), MAX_RESULTS);
        }
        else if (mSpinnerType.getSelectedItemPosition() == PERSONAL_HEALTH_CONDITION) {
            return BaseApplication.getFMHRestService().getAutoCompleteEntries("Personal Health Considerations", constraint.toString(), MAX_RESULTS);
        }
        return null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MappedArrayAdapter<?> spinnerAdapter;
        MappedArrayAdapter<?> procedureAdapter;
        if (parent == mSpinnerType) {
            // The spinner position is used directly as the flipper child index.
            mViewFlipper.setDisplayedChild(position);
            if(mViewFlipper.getDisplayedChild() == 1){
                procedureAdapter = new MappedArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        Arrays.asList(ProcedureStatusType.values()),
                        new FriendlyNameEnumViewHolder());
                statusSpinner.setAdapter(procedureAdapter);
            }
            else {
                spinnerAdapter = new MappedArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        Arrays.asList(HealthConditionStatusType.values()),
                        new FriendlyNameEnumViewHolder());
                statusSpinner.setAdapter(spinnerAdapter);
            }
            // The previous status index is reapplied to the new list, so switching type keeps the
            // same position; for example, index 2 of the health statuses becomes index 2 of the
            // procedure statuses.
            statusSpinner.setSelection(statusSelection);
        }
        else if (parent == statusSpinner) {
            // Both the item's toString text and its index are kept: the text in
            // statusSpinnerSelection, the index for reselection and for saved state.
            statusSpinnerSelection = parent.getItemAtPosition(position).toString();
            statusSelection = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (parent == statusSpinner) {
            // Only the text is cleared; statusSelection keeps its last index.
            statusSpinnerSelection = null;
        }
    }

    @Override
    protected void buildRequestBody() {

        // The shown view, not the type spinner, decides which record kind is built; positions
        // outside 0 to 3 build nothing.
        mViewPosition = mViewFlipper.getDisplayedChild();
        switch (mViewPosition) {
            case HEALTH_CONDITION:
                buildHealth(idVal);
                break;
            case SURGICAL_CONDITION:
                buildSurgical(idVal);
                break;
            case FAMILY_HEALTH_CONDITION:
                buildFamily(idVal);
                break;
            case PERSONAL_HEALTH_CONDITION:
                buildPersonal(idVal);
                break;
        }
    }

    /**
     * Keeps the selected type and status across activity recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mSpinnerType", mSpinnerType.getSelectedItemPosition());
        // statusSelection is saved rather than the status spinner's own position, matching what
        // onFMHCreate reads back.
        outState.putInt("mSpinnerStatus", statusSelection);
        super.onSaveInstanceState(outState);
    }

    /**
     * Base for the views inside the flipper, giving defaults that each view overrides for the
     * fields it has: a calendar for the current time, an empty family member, empty provider data
     * and setters that do nothing.
     */
    public static abstract class ConditionsFragments extends LinearLayout {
        public ConditionsFragments(Context context, AttributeSet attrs) {
            super(context, attrs);

        }

        public Calendar getDateTime() {
            // Without an override this returns a calendar set to the current time rather than
            // null.
            return new GregorianCalendar();
        }
        public String getFamilyMember(){
            return "";
        }
        public PersonName getProviderName() { return new PersonName(); }

        public HashMap<String, String> getProviderNameForRest() { return new HashMap<>(); }

        public void setUTCDate(Date date) {}
        public void setDate(Date date) {}
        public void setProvider(PersonName providerName){}
        public void setRelationship(int relationship) {}
    }
}
