/*
 * Shows a debug dialog for pointing the app at a different server host. A list of known
 * environment host stems is combined with a country spinner that supplies the top-level suffix,
 * and tapping a row copies its full host into the text field. OK saves the field, or the current
 * host if the field is blank, under DEBUG_HOST, stores the http/https choice, resets the REST and
 * image clients and reports the new base URL. Defaults removes the saved host and reports the URL
 * built from BaseApplication.getHost(). State shared between the dialog and its row holders lives
 * in static fields that are set when the dialog is built.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.dagger.FMHSecureLoginRest;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.PatientApiBuilder;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PromptForNewAddressDialog {
    /**
     * Receives the full scheme-plus-host URL once the new host has been saved and the clients
     * reset.
     */
    public interface Callback {
        void newSelectedUrl(String urlForRetrofit);
    }

    /**
     * Holds a country label and a domain suffix. toString returns only the label, so anything that
     * renders it by toString shows "Australia", while the row holders read ".au" from second.
     */
    private static class CountryPair extends Pair<String, String> {
        public CountryPair(String first, String second) {
            super(first, second);
        }

        @Override
        public String toString() {
            return first;
        }
    }

    /**
     * Row holder for one (name, host stem) pair. The spinner and input fields are static, so the
     * holder built with them in promptForNewAddress makes them visible to every instance that
     * newInstance creates later, and a newer dialog replaces them for all instances.
     */
    private static class ServerViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Pair<String, String>> {
        private static Spinner countrySpinner;
        TextView serverName, serverAddress;
        private static EditText serverInput;
        public ServerViewHolder(View itemView) {
            super(itemView);
        }

        public ServerViewHolder(View itemView, EditText ed, Spinner spinner) {
            super(itemView);
            serverInput = ed;
            countrySpinner = spinner;
        }

        @Override
        public void populateViews(Pair<String, String> server) {
            if (serverName != null) {//just in case for events that we have populateViews before doFindViewById
                serverName.setText(server.first);
                // Example: stem qa-hotfix.sampleportal with Australia selected is shown as
                // qa-hotfix.sampleportal.au.
                serverAddress.setText(server.second + getDotCom());
            }
        }

        /**
         * Reads the suffix from whichever country is currently selected, so shown rows change only
         * when the adapter is notified after a spinner change.
         */
        private String getDotCom () {
            return ((Pair<String, String>)countrySpinner.getItemAtPosition(countrySpinner.getSelectedItemPosition())).second;
        }

        @Override
        public void doFindViewById(View itemView) {
            serverName = this.itemView.findViewById(R.id.tv_serverName);
            serverAddress= this.itemView.findViewById(R.id.tv_serverAddress);
            // The click copies the displayed host, which already has the suffix, rather than the
            // bare stem, so the text saved on OK includes the country suffix.
            itemView.setOnClickListener(view -> serverInput.setText(serverAddress.getText()));

            Resources resources = itemView.getContext().getResources();
            serverAddress.setBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.black, null));
            serverAddress.setTextColor(ResourcesCompat.getColor(resources, android.R.color.white, null));
        }

        /**
         * The adapter creates per-row holders through this method, using the one-argument
         * constructor, which leaves the static spinner and input unchanged.
         */
        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<Pair<String, String>> newInstance(View itemView) {
            return new ServerViewHolder(itemView);
        }
    }

    public static String buildUrl(String host) {
        return String.format("%s://%s", PreferencesFacade.getInstance().getSchema(), host);
    }
    /**
     * Static, so the button listeners built in promptForNewAddress read the checkbox from the most
     * recently built dialog.
     */
    private static CheckBox cbSchema;

    @OnClick(R.id.cbCrash)
    public void onCrash() {
        Snackbar.make(cbSchema,"Hello",Snackbar.LENGTH_LONG).show();
    }

    public static void promptForNewAddress(final Context context, final Callback cb) {
        final AlertDialog.Builder suggestBox = new AlertDialog.Builder(context);
        final LayoutInflater factory = LayoutInflater.from(context);
        final View serverChoices = factory.inflate(R.layout.server_selector, null);
        final EditText input = serverChoices.findViewById(R.id.ed_currentServer);
        final HintSpinner spinner = serverChoices.findViewById(R.id.spinner_country);
        cbSchema = serverChoices.findViewById(R.id.cbSchema);
        // The checkbox starts ticked only when the stored scheme is https, compared
        // case-insensitively.
        cbSchema.setChecked(PreferencesFacade.getInstance().getSchema().equalsIgnoreCase("https"));
        View cbView = serverChoices.findViewById(R.id.cbCrash);
        cbView.setOnClickListener(view -> {
            throw new IllegalThreadStateException();
        });
        input.setHint("Or type in a new server currently (" + BaseApplication.getHost() + ")");
        RecyclerView rvServers = serverChoices.findViewById(R.id.rv_servers);
        rvServers.setLayoutManager(new LinearLayoutManager(context));
        // Each pair is a display name and a host stem without a suffix; the suffix comes from the
        // spinner when the row is shown.
        List<Pair<String, String>> data = new LinkedList<>();
        data.add(new Pair<>("Production", "www.sampleportal"));
        data.add(new Pair<>("QA-R", "qa-release.sampleportal"));
        data.add(new Pair<>("QA-H", "qa-hotfix.sampleportal"));
        data.add(new Pair<>("QA Current", "qacurrent.sampleportal"));
        data.add(new Pair<>("Demo", "demo.sampleportal"));
        data.add(new Pair<>("Development", "development.sampleportal"));
        data.add(new Pair<>("Integration", "integration.sampleportal"));
        data.add(new Pair<>("Test", "test.sampleportal"));
        data.add(new Pair<>("PA", "patientaccess.sampleportal"));
        data.add(new Pair<>("Core-Dev", "core-dev.sampleportal"));
        data.add(new Pair<>("Telemed", "telemed-dev.sampleportal"));
        data.add(new Pair<>("Checkin-Dev", "checkin-development.sampleportal"));

        List<CountryPair> hintCountries = new ArrayList<>(2);
        hintCountries.add(new CountryPair("US",  ".com"));
        hintCountries.add(new CountryPair("Australia",  ".au"));

        spinner.setHintSpinnerAdapter(new HintSpinnerAdapter(context, hintCountries, R.layout.single_text_view, ""));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebinds every row so each shown address picks up the new suffix.
                rvServers.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        RecycleViewMappedArrayAdapter<Pair<String, String>, ?> adapter = new RecycleViewMappedArrayAdapter<>(
                R.layout.server_selector_text,
                new ServerViewHolder(serverChoices, input, spinner),
                data);
        rvServers.setAdapter(adapter);
        // Selects US before the list is laid out, so getDotCom has a country to read when rows
        // bind.
        spinner.setSelection(0);

        suggestBox.setView(serverChoices);
        suggestBox.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whc) {
                final SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
                BaseApplication.clearHost();
                String newUrl;

                String checkForNull = input.getEditableText().toString();
                // Blank or whitespace-only input falls back to BaseApplication.getHost(), which is
                // read after clearHost().
                if (checkForNull != null && checkForNull.trim().length() > 0)
                    newUrl = checkForNull.trim();
                else
                    newUrl = BaseApplication.getHost();
                // commit() writes synchronously and returns false on failure. In that case the
                // scheme, the client resets and the callback are all skipped.
                if (!preferences.edit().putString("DEBUG_HOST", newUrl).commit())
                    Toast.makeText(context, "Failed to updated host, exit and try again", Toast.LENGTH_LONG).show();
                else {
                    if (cbSchema.isChecked())
                        PreferencesFacade.getInstance().setSchema("https");
                    else
                        PreferencesFacade.getInstance().setSchema("http");
                    // Both REST clients and the image addresses are reset so the next call
                    // builds against the new base URL.
                    FMHSecureLoginRest.reset();
                    FMHImageService.reset();
                    PatientApiBuilder.Companion.setBaseUrl(null);
                    cb.newSelectedUrl(buildUrl(newUrl));
                }
                // Dismisses the dialog on both the success path and the failure path.
                dialog.dismiss();
            }}).setNegativeButton(R.string.cancel, null)
        .setNeutralButton("Defaults", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                final SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
                BaseApplication.clearHost();
                // Unlike OK, this path leaves the stored scheme unchanged and ignores the result
                // of commit().
                preferences.edit().remove("DEBUG_HOST").commit();
                FMHSecureLoginRest.reset();
                FMHImageService.reset();
                PatientApiBuilder.Companion.setBaseUrl(null);
                cb.newSelectedUrl(buildUrl(BaseApplication.getHost()));
                dialog.dismiss();
            }
        });
        suggestBox.show();
    }

}
