/*
 * Shared base for dialogs that show one appointment's details. A caller passes in the appointment,
 * title and tab id through setAppointmentData. onSaveInstanceState writes those three values to
 * the bundle, the appointment as JSON, and onCreate reads them back before injecting the image
 * service. onAttach prepares the dialog builder and the inflater that subclasses and getHeaderView
 * depend on. setupLocationInformation binds the detail views in a subclass's layout and fills in
 * date, provider, location, department and a status line, looking up organization and provider
 * records from the session.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Department;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.appointments.handlers.support.ApptUtil;

import java.sql.SQLException;

import javax.inject.Inject;

/*
    Base class for Dialog fragment when clicking on an appointment
 */
public abstract class BaseAppointmentDialog extends DialogFragment {

    /**
     * Must be set through setAppointmentData, or restored in onCreate, before
     * setupLocationInformation runs, because that method dereferences it with no null check.
     */
    protected Appointment mAppointment;
    /**
     * Chooses the status text in setupLocationInformation: 0 shows pending cancel or reschedule
     * warnings, 2 shows the status's friendly name, and any other value hides the status.
     */
    protected int mFragmentId;
    /**
     * Turns mAppointment into JSON and back for the saved-state bundle under the "appointment"
     * key.
     */
    Gson gson = new Gson();
    protected String title;

    protected ProgressBar mProgressBar;

    protected ImageView mProviderImage;
    protected TextView mAppointmentDate;
    protected TextView mAppointmentTime;
    protected TextView mAppointmentDeviceTime;
    protected TextView mProviderName;
    protected TextView mOrgName;
    protected TextView mDepartmentName;
    protected TextView mStatus;
    protected FrameLayout mPhoneLayout;
    protected TextView mPhone;
    protected FrameLayout mAddressLayout;
    protected TextView mAddress;
    protected EditText mReason;
    protected Location mLocation;

    @SuppressWarnings("FieldCanBeLocal")
    protected LayoutInflater inflater;
    /**
     * Used only as the layout-params parent in getHeaderView; the header is never attached to it.
     */
    protected View view;
    /**
     * Built in onAttach on a Holo alert theme wrapper; subclasses build their dialog from it.
     */
    protected AlertDialog.Builder builder;

    /**
     * Set by the session component in onCreate; used to load the provider photo.
     */
    @Inject
    FMHImageService imageService;

    /**
     * onAttach runs before onCreate, so the builder and inflater already exist when a subclass
     * builds its dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        // Get the layout inflater
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_Holo_Dialog_Alert);
        builder = new AlertDialog.Builder(contextThemeWrapper);
        inflater = getActivity().getLayoutInflater();

        super.onAttach(activity);
    }

    /**
     * Inflates listview_header, shows this.title in it and hides the cancel icon; inflater must
     * already have been set by onAttach.
     */
    protected View getHeaderView() {

        View view = inflater.inflate(R.layout.listview_header, (ViewGroup) this.view, false);

        // Set title
        TextView title = (TextView) view.findViewById(R.id.header);
        title.setText(this.title);

        // Hide the X button
        ImageView cancelBtn = (ImageView) view.findViewById(R.id.cancel_button);
        cancelBtn.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs only on recreation, restoring the three values written in onSaveInstanceState; on
        // first creation they come from setAppointmentData instead.
        if (savedInstanceState != null) {
            String appointmentJson = savedInstanceState.getString("appointment");
            this.mAppointment = gson.fromJson(appointmentJson, Appointment.class);
            this.title = savedInstanceState.getString("title");
            this.mFragmentId = savedInstanceState.getInt("fragmentId");


        }
        // Injection runs on every create, so imageService is ready before setupLocationInformation
        // uses it.
        BaseApplication.getSessionComponent().inject(this);

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("appointment", gson.toJson(mAppointment));
        outState.putString("title", this.title);
        outState.putInt("fragmentId", this.mFragmentId);

        super.onSaveInstanceState(outState);
    }

    /**
     * Must be called before the dialog is shown; onSaveInstanceState keeps these values across
     * recreation.
     */
    public void setAppointmentData(Appointment appointment, String title, int fragmentId) {
        this.mAppointment = appointment;
        this.title = title;
        this.mFragmentId = fragmentId;
    }

    /**
     * The view passed in must contain every id looked up below.
     */
    protected void setupLocationInformation(View view) {

        mProviderImage = (ImageView) view.findViewById(R.id.image_provider);
        mAppointmentDate = (TextView) view.findViewById(R.id.tv_appointment_date);
        mAppointmentTime = (TextView) view.findViewById(R.id.tv_appointment_time);
        mAppointmentDeviceTime = (TextView) view.findViewById(R.id.tv_appointment_device_time);
        mProviderName = (TextView) view.findViewById(R.id.tv_provider_name);
        mOrgName = (TextView) view.findViewById(R.id.tv_organization_name);
        mDepartmentName = (TextView) view.findViewById(R.id.tv_organization_department);
        mStatus = (TextView) view.findViewById(R.id.tv_status);


        Organization organization = null;
        // A lookup failure is only logged; organization then stays null and is still passed to
        // setTimeDateViews.
        try {
            organization = SessionState.getInstance().getOrganization(mAppointment.getOrganization());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Id id = mAppointment.getProvider();
        // Photo loading is skipped when the appointment has no provider id.
        if (id != null){
            imageService.fetchProviderPhoto(id, this.getActivity(), mProviderImage);
        }


        ApptUtil.setTimeDateViews(organization, mAppointment.getDateAsDate(), mAppointmentDate, mAppointmentTime, mAppointmentDeviceTime);

        // Starts from the name stored on the appointment and swaps in the provider record's
        // preferred name when the data store has one; a SQLException keeps the stored name.
        PersonName providerName = mAppointment.getProviderName();
        if (mAppointment.getProvider() != null) {
            try {
                Provider provider = SessionState.getPatientDataStore().getProvider(mAppointment.getProvider());
                if (provider != null) {
                    providerName = provider.getProperNameToUse();
                }
            } catch (SQLException e) {
                // Ignore no provider error we can continue
            }
        }

        if(providerName != null){
            // Only the prefix is lower-cased: a "With" resource and a name give "with " followed
            // by the name as its toString returns it.
            mProviderName.setText(getString(R.string.with).toLowerCase() + " " + providerName.toString());
        } else {
            mProviderName.setVisibility(View.GONE);
        }

        /**
         * Get the location of the appointment, falling back to the organization name
         */
        mOrgName.setVisibility(View.GONE);
        // The appointment's own location name wins; otherwise the organization's toString is
        // shown; if neither exists the view stays hidden from the GONE set just above.
        String locationName = mAppointment.getLocationName();
        if (locationName == null) {
            Organization org = null;
            try {
                org = SessionState.getInstance().getOrganization(mAppointment.getOrganization());
                if (org != null) {
                    locationName = org.toString();
                    if (locationName != null) {
                        mOrgName.setVisibility(View.VISIBLE);
                        mOrgName.setText(locationName);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            mOrgName.setVisibility(View.VISIBLE);
            mOrgName.setText(locationName);
        }

        // Setting Schedule
        String schedule =
                Department.fetchDepartmentById(mAppointment.getDepartment()).getName();
        // A department name that is blank or only whitespace hides the row.
        if (schedule == null || schedule.trim().equals("")) {
            mDepartmentName.setVisibility(View.GONE);
        } else {
            mDepartmentName.setText(schedule);
        }

        switch (mFragmentId) {
            case 0: // Scheduled
                // Cancellation is checked before reschedule, so it wins when both flags are set;
                // both use the warning colour.
                if (mAppointment.isPendingCancellation()) {
                    mStatus.setText(R.string.apptPendingCancellation);
                    mStatus.setTextColor(getResources().getColor(R.color.warningred));
                } else if (mAppointment.isPendingReschedule()) {
                    mStatus.setText(R.string.apptPendingReschedule);
                    mStatus.setTextColor(getResources().getColor(R.color.warningred));
                } else {
                    // hide status textview
                    mStatus.setVisibility(View.GONE);
                }
                break;

            case 2: // Cancelled
                // The cancelled tab shows the status's friendly name in the default colour.
                mStatus.setText(mAppointment.getAppointmentStatus().getFriendlyName());

                break;

            default:
                mStatus.setVisibility(View.GONE);
                break;
        }
    }
}
