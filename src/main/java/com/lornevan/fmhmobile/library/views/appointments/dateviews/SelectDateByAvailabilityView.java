/*
 * Lets the user build a list of availability slots, each a line of checked weekdays plus a time
 * frame, hours and a week choice, and send them as a new or rescheduled appointment request. The
 * constructor inflates the layout and wires the spinners. onItemSelected keeps the hour spinners
 * in step with the time-frame spinner. onClick composes a slot string and appends it to
 * mCurrentRequests, the list the ListView adapter shows, and onItemClick lets the user delete one.
 * scheduleAppointment and rescheduleAppointment pass that list through prepareForWebserviceCall to
 * the REST service and hand the result to the caller's callback.
 */
package com.lornevan.fmhmobile.library.views.appointments.dateviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.SimpleTextViewAdapter;
import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;
import com.lornevan.fmhmobile.library.custom.EditTextWithLimiter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentCaller;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectDateByAvailabilityView extends LinearLayout implements AdapterView.OnItemSelectedListener, View.OnClickListener, AppointmentCaller, AdapterView.OnItemClickListener {

    private static final String TAG = SelectDateByAvailabilityView.class.getSimpleName();
    /**
     * Indexes 0 to 4 hold Monday to Friday, as filled in the constructor, and that order sets the
     * order of days in each composed slot string.
     */
    private CheckBox[] mCBDaysofWeek = new CheckBox[5];
    private ListView mListViewSelectedTimes;
    private Spinner mSpinnerWeekAvailability;
    private Spinner mSpinnerTimeFrame;
    private Spinner mSpinnerHourStart;
    private Spinner mSpinnerHourEnd;
    private EditTextWithLimiter mEditTextComments;

    /**
     * The ListView adapter is built over this same list object, so every add or remove must be
     * followed by notifyDataSetChanged on that adapter.
     */
    private List<String> mCurrentRequests;

    public SelectDateByAvailabilityView(Context context) {
        super(context, null);
    }

    public SelectDateByAvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.appointment_availabilitysearch, this, true);
        mListViewSelectedTimes = (ListView) findViewById(R.id.listViewSelectedTimes);
        mSpinnerWeekAvailability = (Spinner) findViewById(R.id.spinnerWeekAvailability);
        mSpinnerTimeFrame = (Spinner) findViewById(R.id.spinnerTimeFrame);
        mSpinnerHourStart = (Spinner) findViewById(R.id.spinnerHourStart);
        mSpinnerHourEnd = (Spinner) findViewById(R.id.spinnerHourEnd);
        mEditTextComments = (EditTextWithLimiter) findViewById(R.id.tvCommentsForAppt);
        findViewById(R.id.btnAddTime).setOnClickListener(this);
        mCBDaysofWeek[0] = (CheckBox) findViewById(R.id.checkboxMon);
        mCBDaysofWeek[1] = (CheckBox) findViewById(R.id.checkboxTues);
        mCBDaysofWeek[2] = (CheckBox) findViewById(R.id.checkboxWed);
        mCBDaysofWeek[3] = (CheckBox) findViewById(R.id.checkboxThurs);
        mCBDaysofWeek[4] = (CheckBox) findViewById(R.id.checkboxFri);

        mCurrentRequests = new LinkedList<String>();
        SimpleTextViewAdapter<String> adapter = new SimpleTextViewAdapter<>(context, mCurrentRequests, R.layout.single_text_view_with_delete);
        // The android.R.id.empty view is shown instead of the list while no slot has been added.
        mListViewSelectedTimes.setEmptyView(findViewById(android.R.id.empty));
        mListViewSelectedTimes.setAdapter(adapter);
        mListViewSelectedTimes.setOnItemClickListener(this);

        // Only the time-frame and start-hour spinners register this view as listener, so
        // onItemSelected never fires for the week or end-hour spinners.
        buildSpinnerFromStringArray(mSpinnerWeekAvailability, R.array.choice_week_availability, false);
        buildSpinnerFromStringArray(mSpinnerHourStart, R.array.choice_hour_availability_start, true);
        buildSpinnerFromStringArray(mSpinnerHourEnd, R.array.choice_hour_availability_end, false);
        buildSpinnerFromStringArray(mSpinnerTimeFrame, R.array.choice_time_availability, true);
        // Starts on the first time-frame entry, the case onItemSelected treats as hiding both hour
        // spinners.
        mSpinnerTimeFrame.setSelection(0);
        //Show the comment limiter as a popup
        EditTextWithLimiter.makeLimiterAPopup(mEditTextComments, context);
    }

    /**
     * Sets the height of the list of selected times to 1.75 times the height of a day checkbox.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = mListViewSelectedTimes.getLayoutParams();
        // The list height is derived from the measured Monday checkbox, truncated to int: a 40 px
        // checkbox gives 70 px.
        params.height = (int) ((findViewById(R.id.checkboxMon).getMeasuredHeight()) * 1.75);
    }

    private void buildSpinnerFromStringArray(Spinner spinner, int res, boolean listenForEvents) {
        CharSequence[] strings = getContext().getResources().getTextArray(res);
        SimpleTextViewAdapter<CharSequence> stringArrayAdapter =
                new SimpleTextViewAdapter<CharSequence>(getContext(), Arrays.asList(strings));
        spinner.setAdapter(stringArrayAdapter);
        if (listenForEvents) {
            spinner.setOnItemSelectedListener(this);
        }
    }

    /**
     * This makes sure that the selected ranges make sense
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();
        // Position 0 hides both hour spinners, the last position shows both, and any other
        // position shows only the start hour; with four entries, position 3 shows both while 1 or
        // 2 shows start only.
        if (viewId == R.id.spinnerTimeFrame) {
            int selectedPosi = parent.getSelectedItemPosition();

            //2nd rule should always show
            mSpinnerHourStart.setVisibility(View.VISIBLE);
            //First rule Anytime
            if (selectedPosi == 0) {
                //If anytime, then make hour end and start invisible
                mSpinnerHourStart.setVisibility(View.INVISIBLE);
                mSpinnerHourEnd.setVisibility(View.INVISIBLE);
            }
            //Last rule Range
            if (selectedPosi == parent.getCount() - 1) {
                //if Range, then show hour start and end
                mSpinnerHourStart.setVisibility(View.VISIBLE);
                mSpinnerHourEnd.setVisibility(View.VISIBLE);
            } else {
                //if Not range, then hide hour end
                mSpinnerHourEnd.setVisibility(View.INVISIBLE);
            }
        } else if (viewId == R.id.spinnerHourStart) {
            //Always set the end hour if start hour is selected
            mSpinnerHourEnd.setSelection(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddTime) {
            // Builds one slot string: the checked days' texts joined by commas, a colon, the time
            // frame and a comma, the hour part, then a space and the week choice.
            StringBuilder apptString = new StringBuilder();
            for (int idx = 0; idx < mCBDaysofWeek.length; idx++) {
                // Earlier error markers are cleared on every press, so they disappear once a day
                // is checked.
                mCBDaysofWeek[idx].setError(null);
                if (mCBDaysofWeek[idx].isChecked()) {
                    if (apptString.length() != 0) {
                        apptString.append(",");
                    }
                    apptString.append(mCBDaysofWeek[idx].getText());
                }
            }

            // With no day checked, error markers are set and a toast is shown; nothing is added to
            // the list.
            if (apptString.length() == 0) {
                for (int idx = 0; idx < mCBDaysofWeek.length; idx+=2) {
                    mCBDaysofWeek[idx].setError(getContext().getString(R.string.error_appt_search_select_day));
                }
                Toast.makeText(getContext(), R.string.error_appt_search_select_day,
                        Toast.LENGTH_LONG).show();
            } else {
                apptString.append(":");
                int spinnerTimeIdx = mSpinnerTimeFrame.getSelectedItemPosition();
                apptString.append(mSpinnerTimeFrame.getSelectedItem()).append(",");
                // Index 1 or 2 appends only the start hour, index 0 appends nothing, and any other
                // index appends "start - end"; so days A and C with index 0 give "A,C:<frame>,
                // <week>".
                if (spinnerTimeIdx == 1 || spinnerTimeIdx == 2) {
                    apptString.append(mSpinnerHourStart.getSelectedItem());
                } else if (spinnerTimeIdx != 0) {
                    apptString.append(mSpinnerHourStart.getSelectedItem()).append(" - ");
                    apptString.append(mSpinnerHourEnd.getSelectedItem());
                }
                apptString.append(" ").append(mSpinnerWeekAvailability.getSelectedItem());
                // No check for duplicates is made, so the same slot string can be added more than
                // once.
                mCurrentRequests.add(apptString.toString());
                // The list changed; refresh the adapter.
                SimpleTextViewAdapter<String> adapter =
                        (SimpleTextViewAdapter<String>)mListViewSelectedTimes.getAdapter();
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.btnDelete) {
        }
    }

    @Override
    public void rescheduleAppointment(final Appointment appointment, String reasonForAppt, final AppointmentCaller.Callback cb) {
        // A null request means no slot was added; nothing is sent and the callback is never
        // called, the user only sees the error.
        FMHRestService.AppointmentRequest apptRequest = prepareForWebserviceCall(reasonForAppt);
        if (apptRequest != null) {
            BaseApplication.getFMHRestService().rescheduleAppointment(appointment.getId().toString(), apptRequest,
                    new retrofit.Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            // Success reports null to the caller, not the server response.
                            cb.appointmentSentSuccessfully(null);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Failures are forwarded to the callback without being logged here.
                            cb.appointmentFailed(error);
                        }
                    });
        }
    }

    @Override
    public void scheduleAppointment(String organization, String provider, String reason, final AppointmentCaller.Callback cb) {
        FMHRestService.AppointmentRequest apptRequest = prepareForWebserviceCall(reason);
        if (apptRequest != null) {
            BaseApplication.getFMHRestService().requestAppointment(organization, provider, apptRequest,
                    new retrofit.Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            cb.appointmentSentSuccessfully(null);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Logged locally and to Crashlytics before the caller is told.
                            Log.e(TAG, "submitting appt req ", error);
                            Crashlytics.logException(error);
                            cb.appointmentFailed(error);
                        }
                    });
        }
    }

    /**
     * Verify at least one slot is specified and return a
     * simple appt request.
     */
    private FMHRestService.AppointmentRequest prepareForWebserviceCall(String reason) {
        FMHRestService.AppointmentRequest apptRequest = null;

        // An empty slot list puts an error on the Add button, shows a toast and returns null.
        if (mCurrentRequests.isEmpty()) {
            Button addTime = (Button) findViewById(R.id.btnAddTime);
            addTime.setError(getContext().getString(R.string.err_appt_request_slot_required));
            Toast.makeText(getContext(), R.string.err_appt_request_slot_required, Toast.LENGTH_SHORT).show();
        } else {
            // The request is built from the current slot list, the given reason and the comment
            // text.
            apptRequest = new FMHRestService.AppointmentRequest(mCurrentRequests, reason, mEditTextComments.getText().toString());
        }
        return apptRequest;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The dialog shows the tapped slot string; position is final so the delete button removes
        // that same index.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.delete)
                .setMessage(mCurrentRequests.get(position))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by index, then refreshes the adapter so the row disappears.
                        mCurrentRequests.remove(position);
                        ((SimpleTextViewAdapter) mListViewSelectedTimes.getAdapter()).notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
