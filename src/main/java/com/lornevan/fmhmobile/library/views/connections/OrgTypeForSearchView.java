/*
 * Provides a search form for clinics, hospitals or pharmacies by term and distance, and forwards a
 * validated query to a SearchHandler. The constructor inflates the layout and binds the views. It
 * also prefills the term with the patient's ZIP code and wires the radio group, the distance
 * slider and the keyboard action. orgType is shared state: the radio listener and setPharmacyOnly
 * write it, and onSearchClicked reads it. If a ZIP was prefilled, setSearchHandler runs the search
 * at once, unless a saved state has been restored in the meantime.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.Util;

import java.util.regex.Pattern;

public class OrgTypeForSearchView extends LinearLayout {

    public static final String SUPER_BUNDLE_DATA = "superBundleData";


    /**
     * Accepts 5 digits, 9 digits, or 5 digits, a dash and 4 digits, e.g. 12345, 123456789 or
     * 12345-6789; only a match keeps the slider distance.
     */
    public static final Pattern US_ZIPCODE_PATTERN = Pattern.compile("(^\\d{5}$)|(^\\d{9}$)|(^\\d{5}-\\d{4}$)");
    /**
     * Rejects terms of zero or one character, 1 to 4 digits, or a dashed ZIP cut short, e.g.
     * "1234" or "12345-67"; "12345", "12345-6789" and "ab" pass.
     */
    private static final Pattern INVALID_SEARCH_TERM = Pattern.compile("(^.?$)|(^\\d{1,4}$)|(^\\d{5}-\\d{0,3}$)");


    @BindView(R.id.radioGrp) RadioGroup orgRadioGrp;
    @BindView(R.id.rbClinic) RadioButton rbClinic;
    @BindView(R.id.btnSearch) Button btnSearch;


    @BindView(R.id.ed_search)
    public EditText edSearchTxt;

    @BindView(R.id.textInputLayout)
    TextInputLayout til;

    @BindView(R.id.distance_slider) SeekBar seekbarDistance;

    @BindView(R.id.distance_label)
    TextView tvDistanceLabel;

    private Context mContext;
    private SearchHandler searchHandler;

    private Unbinder unbinder;

    private String orgType;
    private Animation animShake;
    /**
     * Set when a ZIP is prefilled, so setSearchHandler searches immediately;
     * onRestoreInstanceState clears it.
     */
    private boolean initialSearching = false;




    public interface SearchHandler {
        void searchFor(String facilityType, String term, int distance);
    }

    public OrgTypeForSearchView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.view_orgtype_forsearch, this);

        // In the layout editor, setup stops after inflation, skipping binding and the session
        // lookups below.
        if (this.isInEditMode()) {
            return;
        }

        // The bound fields are null until this call; the returned Unbinder is released in
        // onDetachedFromWindow.
        unbinder = ButterKnife.bind(this);

        til.setHint(getContext().getString(R.string.orgpharmasearch_terms));

        edSearchTxt.setShowSoftInputOnFocus(true);
        orgRadioGrp.requestFocus();
        edSearchTxt.requestFocus();

        animShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        // The default matches the clinic option; the listener maps any checked id other than
        // rbClinic to "Hospital".
        orgType = "Clinic";
        orgRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != rbClinic.getId()) {
                    orgType = "Hospital";
                } else {
                    orgType = "Clinic";
                }
            }
        });


        // Requires the session to hold a patient with contact information and a mailing address; a
        // null anywhere in this chain throws NullPointerException.
        String zip = SessionState.getPatient().getContactInformation().getMailingAddress().getZipCode();

        if (!Strings.isNullOrEmpty(zip)) {
            zip = zip.trim();
            // Keeps at most the first five characters after trimming, so "98101-1234" becomes
            // "98101".
            int zipLength = zip.length() > 5 ? 5 : zip.length();
            zip = zip.substring(0, zipLength);

            edSearchTxt.setText(zip);
            edSearchTxt.setSelection(zip.length());
            initialSearching = true;
        }

        seekbarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider step adds 5, starting at 5: progress 0 shows 5 and progress 3 shows
                // 20. onSearchClicked uses the same formula.
                tvDistanceLabel.setText(String.format(mContext.getString(R.string.pharmacySearchDistance), 5 * (progress+1)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        edSearchTxt.setOnEditorActionListener((v, actionId, event) -> {
            // Handles the keyboard's Done action or a hardware Enter key; only the key-down event
            // matches, so one Enter press searches once.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                onSearchClicked();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After this call the bound view fields are null.
        unbinder.unbind();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            if (bundle.containsKey(SUPER_BUNDLE_DATA)) {
                // Clearing the flag keeps a later setSearchHandler from starting a search.
                initialSearching = false;
                // the superclass only accepts its own saved state
                state = bundle.getParcelable(SUPER_BUNDLE_DATA);
            }
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // Wraps the superclass state so onRestoreInstanceState can recognise it by the
        // SUPER_BUNDLE_DATA key.
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_BUNDLE_DATA, superState);
        bundle.putBoolean("old", true);
        return bundle;
    }




    @OnClick(R.id.btnSearch)
    void onSearchClicked() {
        String term = edSearchTxt.getText().toString().trim();
        // An empty term also matches INVALID_SEARCH_TERM, so the message depends on emptiness. A
        // non-empty bad term gets orgSearchTermError, and an empty one gets the enter-text prompt.
        if (Util.isNullOrEmpty(orgType) || INVALID_SEARCH_TERM.matcher(term).matches()) {
            edSearchTxt.setError(mContext.getString(!Util.isNullOrEmpty(term) ? R.string.orgSearchTermError : R.string.orgsearch_enter_search_txt));
            edSearchTxt.requestFocus();
        } else {

            // The radio group is hidden in pharmacy mode, so the organisation choice is checked
            // only for clinic and hospital searches.
            if (orgRadioGrp.getVisibility() == VISIBLE){
                if (orgRadioGrp.getCheckedRadioButtonId() == -1) {
                    Snackbar.make(this, R.string.orgsearch_select_org, Snackbar.LENGTH_SHORT).show();
                    orgRadioGrp.startAnimation(animShake);
                    return;
                } else if (Strings.isNullOrEmpty(term)) {
                    Snackbar.make(this, R.string.orgsearch_enter_search_txt, Snackbar.LENGTH_SHORT).show();
                    edSearchTxt.requestFocus();
                    return;
                }
            }

            // E.g. progress 2 gives (2 + 1) * 5 = 15.
            int distance = (seekbarDistance.getProgress() + 1) * 5;


            // Any term that is not a full ZIP, such as a city name, is searched with distance 100
            // whatever the slider shows.
            if (!US_ZIPCODE_PATTERN.matcher(term).matches()) {
                distance = 100;
            }

            searchHandler.searchFor(orgType, term, distance);
        }
    }

    /**
     * Fixes orgType to "Pharmacy" and hides the organisation choice and its explanation, which
     * also drops the radio check in onSearchClicked.
     */
    public void setPharmacyOnly() {
        til.setHint(getContext().getString(R.string.pharmasearch_terms));
        orgType = "Pharmacy";
        orgRadioGrp.setVisibility(GONE);
        findViewById(R.id.tv_Explanation).setVisibility(GONE);
    }

    /**
     * onSearchClicked forwards every valid query to this handler; if a ZIP was prefilled and no
     * state was restored, the search starts here.
     */
    public void setSearchHandler(SearchHandler handler) {
        this.searchHandler = handler;
        if (initialSearching) {
            onSearchClicked();
        }
    }

}
