/*
 * Lets the patient choose units for height, weight and temperature through three spinners that
 * share one listener. Any selection builds a complete preferences object in pending, reading all
 * three spinners and carrying over the fields this screen does not edit, then sends it. The bus
 * handler copies the three units from pending onto the patient's stored preferences and saves the
 * patient, or offers to resend pending. Because pending is shared by the listener, the handler and
 * the retry, a newer selection replaces what a retry would send.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences;
import com.lornevan.fmhmobile.library.databinding.ActivityGenericBinding;
import com.lornevan.fmhmobile.library.databinding.FragmentSettingsUnitsBinding;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.UpdateDisplayPreferencesRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Units for height, weight and temperature. Position 0 of each spinner is the English unit and 1
 * the metric one; every change is sent to the portal at once and kept on the patient when it
 * succeeds.
 */
public class UnitsSettingsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The unit values sent to the portal. unit() maps spinner position 0 to ENGLISH and every
     * other position to METRIC.
     */
    private static final String ENGLISH = "English";
    private static final String METRIC = "Metric";

    private FragmentSettingsUnitsBinding binding;
    /**
     * The preferences most recently sent. The success handler copies from it and a retry resends
     * it. It stays null until the first selection.
     */
    private PatientDisplayPreferences pending;

    @Override
    public String getActivityNameForAnalytics() {
        return "UnitsSettingsActivity";
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        ActivityGenericBinding frame = ActivityGenericBinding.inflate(getLayoutInflater());
        binding = FragmentSettingsUnitsBinding.inflate(getLayoutInflater(), frame.container, true);
        setContentView(frame.getRoot());
        setSupportActionBar(frame.toolbar.getRoot());
        getSupportActionBar().setTitle(R.string.units);
        getSupportActionBar().setSubtitle(SessionState.getPatient().getPrintablePersonName());
        showBackButton(true);

        // The patient may have no stored preferences, in which case a default object gives the
        // spinners their starting positions.
        PatientDisplayPreferences prefs = SessionState.getPatient().getPatientAccessDisplayPreferences();
        if (prefs == null) {
            prefs = new PatientDisplayPreferences();
        }
        setupSpinner(binding.spSettingUnitsHeight, R.array.units_height, prefs.isHeightEnglish());
        setupSpinner(binding.spSettingUnitsWeight, R.array.units_weight, prefs.isWeightEnglish());
        setupSpinner(binding.spSettingUnitsTemp, R.array.units_temperature, prefs.isTemperatureEnglish());
        // Nothing is being sent yet, so the progress bar starts hidden.
        binding.progressBar.setVisibility(View.GONE);
    }

    private void setupSpinner(Spinner spinner, int arrayId, boolean english) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId, R.layout.single_text_view_match_parent);
        spinner.setAdapter(adapter);
        // Set before the listener, so showing the stored choice does not send it back.
        spinner.setSelection(english ? 0 : 1, false);
        // All three spinners share this listener. onItemSelected reads every spinner, so which one
        // changed makes no difference.
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * For example, the weight spinner at position 1 gives METRIC. Any position other than 0 counts
     * as metric.
     */
    private static String unit(Spinner spinner) {
        return spinner.getSelectedItemPosition() == 0 ? ENGLISH : METRIC;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PatientDisplayPreferences current = SessionState.getPatient().getPatientAccessDisplayPreferences();
        // A new object for each change, so a request that was already sent keeps its own values.
        pending = new PatientDisplayPreferences();
        // The disclaimer flag and the general system of measure are copied from the stored
        // preferences so that this update does not reset them. With nothing stored, they become
        // false and ENGLISH.
        pending.setDisplayMessageDisclaimer(current != null && current.isDisplayMessageDisclaimer());
        pending.setSystemOfMeasure(current != null ? current.getSystemOfMeasure() : ENGLISH);
        pending.setSystemOfMeasureHeight(unit(binding.spSettingUnitsHeight));
        pending.setSystemOfMeasureWeight(unit(binding.spSettingUnitsWeight));
        pending.setSystemOfMeasureTemperature(unit(binding.spSettingUnitsTemp));
        // Stays visible until onEventMainThread handles an answer.
        binding.progressBar.setVisibility(View.VISIBLE);
        SessionState.requestProcessor.acceptRequest(UpdateDisplayPreferencesRequest.createUpdateDisplayPreferencesRequest(SessionState.getEventBus(), pending));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Not sticky, so an answer posted while this screen is not subscribed never reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UpdateDisplayPreferencesRequest request) {
        binding.progressBar.setVisibility(View.GONE);
        if (request.isSuccessful()) {
            Patient patient = SessionState.getPatient();
            PatientDisplayPreferences prefs = patient.getPatientAccessDisplayPreferences();
            // With no stored preferences, pending itself becomes the patient's preferences, and
            // the copy below then writes pending onto itself.
            if (prefs == null && pending != null) {
                prefs = pending;
                patient.setPatientAccessDisplayPreferences(prefs);
            }
            // Only the three unit fields are copied onto existing preferences. The disclaimer flag
            // and general system already stored stay as they are.
            if (pending != null) {
                prefs.setSystemOfMeasureHeight(pending.getSystemOfMeasureHeight());
                prefs.setSystemOfMeasureWeight(pending.getSystemOfMeasureWeight());
                prefs.setSystemOfMeasureTemperature(pending.getSystemOfMeasureTemperature());
                try {
                    // Saves the patient, together with the changed preferences, to the local
                    // database.
                    DatabaseUtil.updateObject(Patient.class, patient);
                } catch (Exception e) {
                    // The portal holds the choice; the local copy is refreshed with the next patient fetch.
                }
            }
        } else {
            // On failure the spinners keep showing the new choice, while the stored preferences
            // still hold the old units.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, request, R.string.units, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean retry) {
                    // Resends the latest pending, which may be newer than the request that failed.
                    if (retry && pending != null) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                        SessionState.requestProcessor.acceptRequest(UpdateDisplayPreferencesRequest.createUpdateDisplayPreferencesRequest(SessionState.getEventBus(), pending));
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
