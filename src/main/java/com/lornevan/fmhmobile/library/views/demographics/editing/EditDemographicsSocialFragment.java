/*
 * Lets the user edit a patient's race (several choices allowed) and ethnicity (one choice) in two
 * collapsible checkbox lists, working on the host activity's patient clone. onFMHCreateView loads
 * the selections from the clone on first creation, or from the saved Bundle after recreation, and
 * binds SelectableEnumHolder rows. Those rows change selectedRaces and selectedEthnicities
 * directly and refresh the summary text. onClick keeps at most one list expanded. Done re-adds the
 * _Blank entries, sorts both lists by getValue, writes them into a fresh clone, records
 * "Race"/"Ethnicity" changes against the session patient and stores the clone. Cancel goes back
 * without writing anything.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.entities.BasePerson;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.EthnicityType;
import com.lornevan.fmhmobile.library.businessobjects.enums.RaceType;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class EditDemographicsSocialFragment extends DemographicsActivity.BaseDemographicFragment implements View.OnClickListener {
    private RecyclerView lvRace;
    private RecyclerView lvEthnicity;
    /**
     * Working selections edited by the row checkboxes; _Blank is kept out of them while editing
     * and added back only in savePatientData.
     */
    private ArrayList<RaceType> selectedRaces;
    private ArrayList<EthnicityType> selectedEthnicities;
    private DemographicsActivity activity;
    /**
     * Expansion flags saved to the Bundle; onClick keeps them from both being true.
     */
    private boolean isRaceExpanded;
    private boolean isEthnicityExpanded;
    private TextView tvRaceList;
    private TextView tvEthnicityList;
    private ImageView ivRaceExpand;
    private ImageView ivEthnicityExpand;

    @Override
    public void onAttach(Activity activity) {
        // The cast makes this fragment usable only inside a DemographicsActivity; it is stored
        // before super.onAttach so getPatientClone and setPatientClone are reachable later.
        this.activity = (DemographicsActivity)activity;
        super.onAttach(activity);
    }

    @Override
    public String getTitle() {
        return BaseApplication.getContext().getString(R.string.demographics_edit_social_title);
    }

    @Override
    protected void refreshViews() { }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel:
                activity.onBackPressed();
                break;
            case R.id.btn_done:
                savePatientData();
                activity.onBackPressed();
                break;
            // Tapping a header toggles its list; opening one first collapses the other, so only
            // one list is shown at a time.
            case R.id.race_title_layout:
                if (isRaceExpanded) {
                    closeRaces();
                }
                else {
                    if (isEthnicityExpanded){
                        closeEthnicities();
                    }
                    openRaces();
                }
                break;
            case R.id.ethnicity_title_layout:
                if (isEthnicityExpanded) {
                    closeEthnicities();
                }
                else {
                    if (isRaceExpanded){
                        closeRaces();
                    }
                    openEthnicities();
                }
                break;
            default:
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    //  Helper Methods
    //----------------------------------------------------------------------------------------------

    private void closeRaces() {
        // The four open/close helpers each keep flag, expander icon and visibility in step, and
        // announce the new state through the formatted collapsed/expanded string for accessibility
        // services.
        isRaceExpanded = false;
        ivRaceExpand.setImageResource(R.drawable.expander_open_holo_light);
        lvRace.setVisibility(View.GONE);
        lvRace.announceForAccessibility(getString(R.string.collapsed, getString(R.string.demographics_race)));
    }

    private void openRaces() {
        isRaceExpanded = true;
        ivRaceExpand.setImageResource(R.drawable.expander_close_holo_light);
        lvRace.setVisibility(View.VISIBLE);
        lvRace.announceForAccessibility(getString(R.string.expanded, getString(R.string.demographics_race)));
    }

    private void closeEthnicities() {
        isEthnicityExpanded = false;
        ivEthnicityExpand.setImageResource(R.drawable.expander_open_holo_light);
        lvEthnicity.setVisibility(View.GONE);
        lvEthnicity.announceForAccessibility(getString(R.string.collapsed, getString(R.string.demographics_ethnicity)));
    }

    private void openEthnicities() {
        isEthnicityExpanded = true;
        ivEthnicityExpand.setImageResource(R.drawable.expander_close_holo_light);
        lvEthnicity.setVisibility(View.VISIBLE);
        lvEthnicity.announceForAccessibility(getString(R.string.expanded, getString(R.string.demographics_ethnicity)));
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demographics_edit_social, container, false);

        lvRace = (RecyclerView)view.findViewById(R.id.lvRace);
        lvEthnicity  = (RecyclerView)view.findViewById(R.id.lvEthnicity);
        Button btnCancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btnDone = (Button)view.findViewById(R.id.btn_done);
        RelativeLayout raceTitleLayout = (RelativeLayout)view.findViewById(R.id.race_title_layout);
        RelativeLayout ethnicityTitleLayout = (RelativeLayout)view.findViewById(R.id.ethnicity_title_layout);
        ivRaceExpand = (ImageView)view.findViewById(R.id.iv_expandRace);
        ivEthnicityExpand = (ImageView) view.findViewById(R.id.iv_expandEthnicity);
        tvRaceList = (TextView)view.findViewById(R.id.tv_raceList);
        tvEthnicityList = (TextView)view.findViewById(R.id.tv_ethnicityList);

        //  Enable fixed size
        lvRace.setHasFixedSize(true);
        // Both lists get a vertical linear layout with dividers between rows.
        lvRace.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvRace.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));

        //  Enable fixed size
        lvEthnicity.setHasFixedSize(true);
        lvEthnicity.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvEthnicity.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));

        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        raceTitleLayout.setOnClickListener(this);
        ethnicityTitleLayout.setOnClickListener(this);

        // First creation: the selection comes from the activity's patient clone.
        if (savedInstanceState == null) {
            isRaceExpanded = false;
            isEthnicityExpanded = false;
            BasePerson patient = activity.getPatientClone();
            // Copied into an ArrayList because Arrays.asList is fixed-size, and the remove and
            // clear calls below would throw UnsupportedOperationException on it.
            selectedRaces = new ArrayList<>(Arrays.asList(patient.getRaces()));
            selectedEthnicities = new ArrayList<>(Arrays.asList(patient.getEthnicities()));

            // Remove the blank option.
            selectedRaces.remove(RaceType._Blank);
            // remove(Object) drops only the first _Blank occurrence.
            selectedEthnicities.remove(EthnicityType._Blank);
            // Ethnicity is single-choice in this screen, so a clone holding several non-blank
            // ethnicities, for example [A, B], is shown as [Unknown] instead.
            if (selectedEthnicities.size() > 1){
                selectedEthnicities.clear();
                selectedEthnicities.add(EthnicityType.Unknown);
            }
        }
        else {
            // Recreation path: the lists and flags come back under the same keys that
            // onSaveInstanceState writes; the casts are unchecked.
            selectedRaces = (ArrayList<RaceType>) savedInstanceState.getSerializable("selectedRaces");
            selectedEthnicities = (ArrayList<EthnicityType>) savedInstanceState.getSerializable("selectedEthnicities");
            isRaceExpanded = savedInstanceState.getBoolean("raceExpanded");
            isEthnicityExpanded = savedInstanceState.getBoolean("ethnicityExpanded");
            // Only one list can have been expanded, so calling open for that one reapplies its
            // icon and visibility to the newly inflated views.
            if (isRaceExpanded){
                openRaces();
            }
            else if (isEthnicityExpanded){
                openEthnicities();
            }
        }

        // Set the adapters.
        List<RaceType> races = new ArrayList<RaceType>(Arrays.asList(RaceType.values()));
        // Every enum constant except _Blank becomes a row, whatever the patient has selected.
        List<EthnicityType> ethnicities = new ArrayList<EthnicityType>(Arrays.asList(EthnicityType.values()));

        // Remove the blank option.
        races.remove(RaceType._Blank);
        ethnicities.remove(EthnicityType._Blank);
        // The holder passed here is built on the RecyclerView itself; its newInstance override
        // supplies a holder for each row view.
        RecycleViewMappedArrayAdapter adapterRace = new RecycleViewMappedArrayAdapter<>(R.layout.list_item_multiple_choice, new SelectableEnumHolder(lvRace), races);
        RecycleViewMappedArrayAdapter adapterEthnicity = new RecycleViewMappedArrayAdapter<>(R.layout.list_item_multiple_choice, new SelectableEnumHolder(lvEthnicity), ethnicities);
        lvRace.setAdapter(adapterRace);
        lvEthnicity.setAdapter(adapterEthnicity);

        // Set the text field values for both lists.
        setRaceTextList();
        // The summary text shows the current selection even while both lists are collapsed.
        setEthnicityTextList();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read back in onFMHCreateView.
        outState.putSerializable("selectedRaces", this.selectedRaces);
        outState.putSerializable("selectedEthnicities", this.selectedEthnicities);
        outState.putBoolean("raceExpanded", this.isRaceExpanded);
        outState.putBoolean("ethnicityExpanded", this.isEthnicityExpanded);
        super.onSaveInstanceState(outState);
    }

    /**
     * Row holder shared by both lists. A RaceType row behaves as multi-select through a
     * checked-change listener; any other row is cast to EthnicityType and behaves as single-select
     * through a click listener.
     */
    private class SelectableEnumHolder<T extends FriendlyName> extends RecycleViewMappedArrayAdapter.ViewHolder<T> {
        private CheckBox cbSelected;
        private TextView tvText;

        public SelectableEnumHolder(View view) {
            super(view);
        }

        @Override
        public void doFindViewById(View view) {
            // View ids come from list_item_multiple_choice, the row layout given to both adapters.
            cbSelected = (CheckBox)view.findViewById(R.id.checkBoxDemographics);
            tvText = (TextView)view.findViewById(R.id.tv_demographicType);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<T> newInstance(View view) {
            return new SelectableEnumHolder<T>(view);
        }

        /**
         * Recursively unchecks every CheckBox under parent, nested groups included. For a
         * RecyclerView this reaches only attached rows; detached rows take their state from
         * selectedEthnicities when populateViews rebinds them.
         */
        private void uncheckAllBoxes(ViewGroup parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof CheckBox) {
                    ((CheckBox)child).setChecked(false);
                }
                else if (child instanceof ViewGroup) {
                    uncheckAllBoxes((ViewGroup)child);
                }
            }
        }

        @Override
        public void populateViews(T t) {

            if(t instanceof RaceType) {
                final RaceType type = (RaceType)t;
                // The listener is replaced before setChecked on a recycled row. Otherwise the old
                // listener would fire for the row's previous type. When the new listener fires
                // from that setChecked, the contains guard prevents a duplicate entry.
                cbSelected.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (!selectedRaces.contains(type)) {
                                selectedRaces.add(type);
                            }
                        } else {
                            selectedRaces.remove(type);
                        }
                        setRaceTextList();
                    }
                });
                cbSelected.setChecked(selectedRaces.contains(type));
            }
            else {
                final EthnicityType type = (EthnicityType)t;
                // A click listener is used rather than a checked-change listener, so the
                // setChecked calls below and in uncheckAllBoxes do not re-enter this logic.
                cbSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CompoundButton checkBox = (CompoundButton)view;
                        // By the time onClick runs the box has already toggled, so unchecked means
                        // the user deselected this type.
                        if (!checkBox.isChecked()) {
                            selectedEthnicities.remove(type);
                        }
                        else {
                            // Unchecks every visible ethnicity row, then rechecks this one, so the
                            // selection becomes just this type: with [Unknown] selected, tapping X
                            // leaves [X].
                            uncheckAllBoxes(getOuter().lvEthnicity);
                            checkBox.setChecked(true);
                            if (!selectedEthnicities.contains(type)) {
                                selectedEthnicities.clear();
                                selectedEthnicities.add(type);
                            }
                        }
                        setEthnicityTextList();
                    }
                });
                // Reflects the model on bind without firing the click listener.
                cbSelected.setChecked(selectedEthnicities.contains(type));
            }
            tvText.setText(t.getFriendlyName());
        }

        /**
         * Gives the inner holder access to the enclosing fragment's views.
         */
        final EditDemographicsSocialFragment getOuter() {
            return EditDemographicsSocialFragment.this;
        }
    }

    //----------------------------------------------------------------------------------------------
    //  Helper Methods
    //----------------------------------------------------------------------------------------------

    private void savePatientData() {
        // _Blank is added back once per list so the saved arrays carry it, as the loaded ones did.
        if (!selectedRaces.contains(RaceType._Blank)) {
            selectedRaces.add(RaceType._Blank);
        }
        if (!selectedEthnicities.contains(EthnicityType._Blank)) {
            selectedEthnicities.add(EthnicityType._Blank);
        }
        // A fresh clone receives the edits; comparePatients hands it back through setPatientClone.
        Patient patient = activity.getPatientClone();

        // Sorting ascending by getValue gives the arrays a fixed order. Arrays.equals in
        // comparePatients is order-sensitive, so picking B then A would otherwise count as a
        // change from a stored [A, B].
        Collections.sort(selectedRaces, new Comparator<RaceType>() {
            @Override
            public int compare(RaceType self, RaceType other) {
                if (self.getValue() < other.getValue()) {
                    return -1;
                }
                else if (self.getValue() > other.getValue()){
                    return 1;
                }
                return 0;
            }
        });
        // Same ordering rule for ethnicities, comparing with explicit -1/0/1 rather than
        // subtraction.
        Collections.sort(selectedEthnicities, new Comparator<EthnicityType>() {
            @Override
            public int compare(EthnicityType self, EthnicityType other) {
                if (self.getValue() < other.getValue()) {
                    return -1;
                }
                else if (self.getValue() > other.getValue()){
                    return 1;
                }
                return 0;
            }
        });
        // Arrays are sized exactly to the selection, _Blank included.
        patient.setRaces(selectedRaces.toArray(new RaceType[selectedRaces.size()]));
        patient.setEthnicities(selectedEthnicities.toArray(new EthnicityType[selectedEthnicities.size()]));
        comparePatients(patient);

    }

    private void comparePatients(Patient patient) {
        // Differences are measured against the session patient, not the clone, so each changed
        // field is recorded relative to the stored value.
        BasePerson old = SessionState.getPatient();
        if (!Arrays.equals(old.getRaces(), patient.getRaces())) {
            activity.addDemographicChange("Race");
        }
        if (!Arrays.equals(old.getEthnicities(), patient.getEthnicities())) {
            activity.addDemographicChange("Ethnicity");
        }
        // The clone is stored whether or not anything changed.
        activity.setPatientClone(patient);
    }

    /**
     * Joins friendly names with ", " in selection order: [A, B] gives "A, B". An empty selection
     * shows the not-listed string. Runs after every race checkbox change.
     */
    private void setRaceTextList() {
        StringBuilder raceList = new StringBuilder();
        Iterator<RaceType> i = selectedRaces.iterator();
        while (i.hasNext()) {
            if (raceList.length() > 0) {
                raceList.append(", ");
            }
            raceList.append(i.next().getFriendlyName());
        }
        String races = raceList.toString();
        if (races.length() == 0) {
            races = getString(R.string.demographics_not_listed);
        }
        tvRaceList.setText(races);
    }

    /**
     * Same joining rule for ethnicities, called after each ethnicity click and on view creation.
     */
    private void setEthnicityTextList() {
        StringBuilder ethnicityList = new StringBuilder();
        for (EthnicityType val : selectedEthnicities){
            if (ethnicityList.length() > 0){
                ethnicityList.append(", ");
            }
            ethnicityList.append(val.getFriendlyName());
        }
        String ethnicities = ethnicityList.toString();
        if(ethnicities.length() == 0) {
            ethnicities = getString(R.string.demographics_not_listed);
        }
        tvEthnicityList.setText(ethnicities);
    }

    @Override
    public String getFragmentSubject() {
        // Fixed subject string returned for this fragment, regardless of state.
        return "DemographicsEditSocialInformation";
    }
}
