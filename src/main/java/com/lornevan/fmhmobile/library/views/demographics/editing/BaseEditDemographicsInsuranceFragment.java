/*
 * Abstract base for the insurance-editing screens. Subclasses decide whether the form is valid and
 * how it is saved. Done checks isFormValid, requires a non-null editPolicy, saves and then leaves
 * the screen; Cancel just leaves. This class also supplies shared helpers for filling a State,
 * checking a US ZIP and recovering from a failed populator. The fragment is registered on the
 * session event bus on resume and unregistered on pause, so it only receives events while it is in
 * the foreground.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State;
import com.lornevan.fmhmobile.library.businessobjects.enums.CountryType;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;
import com.lornevan.fmhmobile.library.views.demographics.populator.DemographicInsurancePopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.regex.Pattern;

public abstract class BaseEditDemographicsInsuranceFragment extends DemographicsActivity.BaseDemographicFragment
{
    protected static final String ARG_POSITION = "arg_position";
    protected static final String BUNDLE_STATELIST = "bundle_stateList";

    /**
     * Accepts exactly five digits, nine digits, or five digits, a hyphen and four digits. For
     * example "12345", "123456789" and "12345-6789" pass, while "1234" and "12345-678" fail.
     */
    private static final Pattern ZIP_PATTERN = Pattern.compile("(^\\d{5}$)|(^\\d{9}$)|(^\\d{5}\\-\\d{4}$)");

    protected DemographicsActivity activity;
    protected BaseInsurancePolicy editPolicy;
    protected int editPosition;

    protected abstract boolean isFormValid();


    /**
     * Records the change name with the activity, then fills the given State in place and always
     * sets its country to the United States.
     */
    protected void createState(State state, String stateName, String changeName)
    {
        activity.addInsuranceChange(changeName);
        state.setNameString(stateName);
        state.setCountryName(CountryType.United_States);
    }


    protected void handlePopulatorError(final DemographicInsurancePopulator populator)
    {
        // A SQLException is reported and the screen is closed. Any other failure offers a retry.
        // Accepting the retry resets the populator and submits it to the shared request processor
        // again; declining does nothing.
        Throwable e = populator.getFailure();

        if (e instanceof SQLException)
        {
            SQLExceptionHandler.handleSQLException(e, activity);
            activity.onBackPressed();
        }
        else
        {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, populator, R.string.lbl_insurance, new RetrofitErrorHandler.RetryCallback()
            {
                @Override
                public void doRetry(boolean doRetry)
                {
                    if (doRetry)
                    {
                        populator.resetToReady();
                        SessionState.requestProcessor.acceptRequest(populator);
                    }
                }
            });
        }
    }


    protected boolean isZipValid(String zip)
    {
        // The input is trimmed first, so " 12345 " passes. A null zip throws a
        // NullPointerException.
        return ZIP_PATTERN.matcher(zip.trim()).matches();
    }


    @Override
    public void onAttach(Activity activity)
    {
        // A host that is not a DemographicsActivity fails here with a ClassCastException.
        this.activity = (DemographicsActivity) activity;

        super.onAttach(activity);
    }


    @OnClick({R.id.btn_done, R.id.btn_cancel})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_done:
                // If the form is invalid or no policy is loaded, nothing is saved and the screen
                // stays open.
                if (isFormValid() && editPolicy != null)
                {
                    savePatientData();

                    activity.onBackPressed();
                }
                break;

            case R.id.btn_cancel:
                activity.onBackPressed();
                break;
        }
    }


    @Override
    public void onFMHResume()
    {
        super.onFMHResume();

        // The check avoids a second registration when the fragment resumes several times. It pairs
        // with the unregister call in onPause.
        if (!SessionState.getEventBus().isRegistered(this))
        {
            SessionState.register(this);
        }
    }


    @Override
    public void onPause()
    {
        SessionState.unregister(this);

        super.onPause();
    }


    @Override
    protected void refreshViews() { }


    protected abstract void savePatientData();
}
