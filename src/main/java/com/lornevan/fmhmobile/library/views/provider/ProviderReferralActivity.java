/*
 * Lets the user send a referral for a provider: pick an organization and a provider within it,
 * choose an appointment date, and fill in referred-to, reason and comments, which are then posted
 * to the REST service. startReferralActivity passes the starting provider as JSON, and onFMHCreate
 * restores provider, organization and date either from that intent or from saved state. The
 * organization spinner is filled from the session's patient data. The provider spinner is filled
 * asynchronously: a ProviderReferralPopulator is queued and its result comes back as a sticky
 * event to onEventMainThread, which only arrives between onFMHResume registration and onPause
 * unregistration.
 */
package com.lornevan.fmhmobile.library.views.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.dialogs.AdjustableDatePickerDialog;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.provider.populator.ProviderReferralPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProviderReferralActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        DatePickerFragment.SetTheDate, DialogInterface.OnDismissListener {
    /**
     * Keys shared by the launch intent and the saved-instance bundle; the provider is stored as a
     * JSON string under the same key in both, so both reading paths decode it with INTERNAL_GSON.
     */
    private static final String BUNDLE_PROVIDER = "provider";
    private static final String BUNDLE_ORG = "organization";
    private static final String BUNDLE_DATE = "date";

    private Spinner mProviderSpinner;
    private Spinner mOrganizationSpinner;
    private EditText edApptDate;
    private EditText edReferredTo;
    private Button btnDate;
    private Button btnSend;
    private EditText edReason;
    private EditText edComments;

    /**
     * Whether each required field is blank after trimming; both start true because the fields
     * start empty, and Send is enabled only while both are false.
     */
    private boolean isReferredToEmpty = true;
    private boolean isReasonEmpty = true;

    private Organization mOrganization;
    private Provider mProvider;
    /**
     * Appointment date sent with the referral; starts as the creation time, is replaced by setDate
     * from the picker, and is restored from the saved bundle on recreation.
     */
    private Date mDate = new Date();
    /**
     * Set when the date picker is shown and cleared in onDismiss, so repeated taps on the date
     * button open at most one picker at a time.
     */
    private boolean mDateButtonLocked = false;

    // -- Activity programmer interface --
    // ==================================

    public static void startReferralActivity(Context context,
                                             Provider provider)
    {
        Intent referralActivityIntent = new Intent(context,
                ProviderReferralActivity.class);
        // The provider travels as a JSON string rather than as a parcel, so onFMHCreate must
        // decode it with the same Gson instance.
        referralActivityIntent.putExtra(BUNDLE_PROVIDER,
                BaseApplication.INTERNAL_GSON.toJson(provider));
        context.startActivity(referralActivityIntent);
    }

    // -- private methods --
    // =====================

    private void sendReferral() {
        // The 'Z' is a literal character, which is why the formatter's zone is forced to UTC; a
        // time of 14:30:05.250 UTC formats as ...T14:30:05.250Z.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Positional parameters in this order: organization id, provider id, formatted date,
        // referred-to, reason, comments. Both spinners must have a selected item, so the provider
        // list from the populator has to be loaded before Send is pressed.
        String[] referralParams = new String[]{
                ((Organization) mOrganizationSpinner.getSelectedItem()).getId().toString(),
                ((Provider) mProviderSpinner.getSelectedItem()).getId().toString(),
                dateFormatter.format(mDate),
                edReferredTo.getText().toString(),
                edReason.getText().toString(),
                edComments.getText().toString()
        };
        // The sending dialog is modal, and both callbacks dismiss it first before either finishing
        // or prompting.
        ModalDialogFragments.showDownloadingFragment(getSupportFragmentManager(),
                getString(R.string.network_generic_sending));
        BaseApplication.getFMHRestService().sendReferralRequest(referralParams, new Callback<Response>() {
            @Override
            public void success(Response genericResponse, Response response) {
                ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
                // On failure the user is asked whether to retry. A retry calls sendReferral again,
                // which rebuilds the parameters from the current field values and shows the dialog
                // again; declining closes the screen without sending.
                RetrofitErrorHandler.handleErrorWithRetryPromptSync(ProviderReferralActivity.this, error,
                                getString(R.string.referral_send_error),
                                new RetrofitErrorHandler.RetryCallback() {
                                    @Override
                                    public void doRetry(boolean shouldRetry) {
                                        if (shouldRetry) {
                                            sendReferral();
                                        } else
                                            finish();
                                    }
                                }
                        );
            }
        });
    }

    // Sets the available organizations for the referral.
    private void setupOrgSpinner() throws SQLException {
        // Only the organizations returned for these flags can be chosen, and the adapter is built
        // directly on that list.
        List<Organization> connectedOrgs = SessionState.getInstance().getPatientData().
                getOrganizations(true, false);
        ArrayAdapter<Organization> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                connectedOrgs);
        mOrganizationSpinner.setAdapter(adapter);
        // The listener is attached before the selection is set, so a selection the spinner reports
        // updates mOrganization and reloads the providers.
        mOrganizationSpinner.setOnItemSelectedListener(this);

        // getPosition matches by equals, so the organization loaded from the database or the saved
        // bundle must compare equal to one in the list for it to be preselected.
        int position = adapter.getPosition(mOrganization);
        mOrganizationSpinner.setSelection(position);
    }

    private void setupProviderSpinner() {
        // Nothing is returned here: the populator is queued on the request processor, and its
        // provider list arrives later in onEventMainThread. mOrganization must already be set.
        ProviderReferralPopulator populator = ProviderReferralPopulator.create(mOrganization.getId());
        SessionState.requestProcessor.acceptRequest(populator);
    }

    // -- Activity lifecycle methods --
    // ===============================

    @Override
    public void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_provider_referral);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        edApptDate = (EditText) findViewById(R.id.ed_apptDate);
        edReferredTo = (EditText) findViewById(R.id.ed_referredTo);
        edReason = (EditText) findViewById(R.id.reasonBox);
        edComments = (EditText) findViewById(R.id.commentBox);


        mOrganizationSpinner = (Spinner) findViewById(R.id.spinner_organization);
        mProviderSpinner = (Spinner) findViewById(R.id.spinner_provider);
        btnDate = (Button) findViewById(R.id.btn_selectDate);
        btnSend = (Button) findViewById(R.id.sendButton);

        // Each watcher recomputes its own flag and reads the other flag, so Send is enabled only
        // after both fields hold non-blank text.
        edReferredTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty: "   " trims to length 0, so
                // Send stays disabled.
                isReferredToEmpty = s.toString().trim().length() < 1;
                if (isReferredToEmpty || isReasonEmpty)
                    btnSend.setEnabled(false);
                else
                    btnSend.setEnabled(true);
            }
        });

        edReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isReasonEmpty = s.toString().trim().length() < 1;
                if (isReasonEmpty || isReferredToEmpty)
                    btnSend.setEnabled(false);
                else
                    btnSend.setEnabled(true);
            }
        });

        // On first launch the provider comes from the intent and its organization is looked up by
        // primary organization id. On recreation provider, organization and date all come from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mProvider = BaseApplication.INTERNAL_GSON.fromJson(
                    getIntent().getStringExtra(BUNDLE_PROVIDER), Provider.class);

            // A database error here reports the error and leaves the screen before the spinners
            // are set up.
            try { mOrganization = DatabaseUtil.getObject(Organization.class, mProvider.getMPrimaryOrganization()); } catch (SQLException e) { SQLExceptionHandler.handleSQLException(e, this); onBackPressed(); return; }
            // The date field is filled with the default date only on first launch.
            edApptDate.setText(ResourceHelpers.dateToStringWithFormat(mDate));
        } else {
            mProvider = BaseApplication.INTERNAL_GSON.fromJson(
                    savedInstanceState.getString(BUNDLE_PROVIDER), Provider.class);

            mOrganization = BaseApplication.INTERNAL_GSON.fromJson(
                    savedInstanceState.getString(BUNDLE_ORG), Organization.class);

            mDate = (Date) savedInstanceState.getSerializable(BUNDLE_DATE);
            // On recreation the keyboard state is left as it was.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        }
        // If loading the organizations throws, the provider lookup is skipped and the screen is
        // left; the rest of this method still runs.
        try {
            setupOrgSpinner();
            setupProviderSpinner();
        } catch (SQLException ex) {
            SQLExceptionHandler.handleSQLException(ex, this);
            onBackPressed();
        }
        btnDate.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // Send starts disabled regardless of restored text; only the text watchers can enable it.
        btnSend.setEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edReferredTo.requestFocus();
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // The check avoids a second registration. Because the populator subscriber is sticky, a
        // result posted while paused is delivered when registration happens here.
        if (!SessionState.getEventBus().isRegistered(this)) {
            SessionState.register(this);
        }
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops event delivery while the screen is not in
        // front.
        SessionState.unregister(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Gson gson = BaseApplication.INTERNAL_GSON;
        // Organization and provider are saved as JSON in the same format the intent uses, and the
        // date is saved as a Serializable.
        outState.putString(BUNDLE_PROVIDER, gson.toJson(mProvider));
        outState.putString(BUNDLE_ORG, gson.toJson(mOrganization));
        outState.putSerializable(BUNDLE_DATE, mDate);
        super.onSaveInstanceState(outState);
    }

    // -- Activity event handling methods --
    // ====================================

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ProviderReferralPopulator populator) {
        // The sticky event is removed so the same result is not delivered again after the next
        // resume re-registers this activity.
        SessionState.getEventBus().removeStickyEvent(populator);
        if (populator.isSuccessful()) {
            ArrayAdapter<Provider> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, populator.getCache());
            mProviderSpinner.setAdapter(adapter);
            mProviderSpinner.setOnItemSelectedListener(this);
            // The current provider is preselected by equals match against the freshly loaded list.
            mProviderSpinner.setSelection(adapter.getPosition(mProvider));
        } else {
            // Database failures are reported without a retry option. Other failures offer a retry
            // that resets the same populator and queues it again; declining leaves the provider
            // spinner as it was.
            Throwable failure = populator.getFailure();
            if (failure instanceof SQLException) {
                SQLExceptionHandler.handleSQLException(failure, this);
            } else {
                RetrofitErrorHandler.handleErrorWithRetryPrompt(
                        this,
                        populator,
                        R.string.provider,
                        new RetrofitErrorHandler.RetryCallback() {
                            @Override
                            public void doRetry(boolean shouldRetry) {
                                if (shouldRetry) {
                                    populator.resetToReady();
                                    SessionState.requestProcessor.acceptRequest(populator);
                                }
                            }
                        }
                );
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without sending.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.sendButton) {
            sendReferral();
        } else if (viewID == R.id.btn_selectDate) {
            if (!mDateButtonLocked) {
                mDateButtonLocked = true;
                new AdjustableDatePickerDialog().show(getSupportFragmentManager(), "dialog_calendar");
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Changing the organization reloads the provider list for it; changing the provider only
        // records the choice for sendReferral.
        if (parent == mOrganizationSpinner) {
            mOrganization = (Organization) parent.getAdapter().getItem(position);
            setupProviderSpinner();
        } else if (parent == mProviderSpinner) {
            mProvider = (Provider) parent.getAdapter().getItem(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void setDate(Date aDate) {
        // Called back by the date picker; the date is stored for sending and shown formatted in
        // the date field.
        mDate = aDate;
        edApptDate.setText(ResourceHelpers.dateToStringWithFormat(mDate));
    }

    @Override
    public String getActivityNameForAnalytics() {
        return "ProviderReferralActivity";
    }

    @Override
    public Calendar getDateTime() {
        // Gives the date picker its starting value, the current mDate in the device's default time
        // zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(mDate);
        return cal;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the lock set in onClick so the date button can open the picker again.
        mDateButtonLocked = false;
    }
}
