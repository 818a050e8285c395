/*
 * A custom view that shows a relationship spinner filled with every FamilyRelationshipType value
 * in declaration order. It stores the string form of whatever item the spinner reports as
 * selected, and getFamilyMember returns that string. setRelationship moves the spinner, and the
 * listener then refreshes the stored string.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.enums.FamilyRelationshipType;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;

import java.util.Arrays;

public class AddConditionsFamilyFragment extends AddConditionsActivity.ConditionsFragments implements AdapterView.OnItemSelectedListener {

    private Context mContext;
    private Spinner mSpinnerRelationship;
    private String mSpinnerSelection;
    /**
     * Starts at 0, so the first relationship value is preselected when init runs.
     */
    private int spinnerPosition = 0;

    public AddConditionsFamilyFragment(Context context) {
        this(context, null);
    }

    public AddConditionsFamilyFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_add_condition_family, this, true);
        mContext = context;
        init();
    }

    @Override
    public String getFamilyMember()
    {
        // Returns null until the spinner has reported a selection, and again after
        // onNothingSelected.
        return mSpinnerSelection;
    }

    public void init()
    {
        mSpinnerRelationship = findViewById(R.id.spinner_relationship);
        mSpinnerRelationship.setOnItemSelectedListener(this);

        MappedArrayAdapter<FamilyRelationshipType> adapter = new MappedArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(FamilyRelationshipType.values()), new FriendlyNameEnumViewHolder());
        mSpinnerRelationship.setAdapter(adapter);
        mSpinnerRelationship.setSelection(spinnerPosition);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item is stored as its toString result, not as the enum value or its position.
        mSpinnerSelection =  parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        mSpinnerSelection = null;
    }

    @Override
    public void setRelationship(int position) {
        // The position is kept as well as applied to the spinner, so it reflects the last
        // requested relationship.
        spinnerPosition = position;
        mSpinnerRelationship.setSelection(position);
    }
}
