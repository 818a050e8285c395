/*
 * Turns the request form into a feedback form, where a hint spinner of nine app areas takes the
 * place of a free-text subject. The areas are string resource ids. The adapter shows the localized
 * text for the selected id, and getStringForDesk maps that id to the fixed label sent as the
 * ticket subject. Picking sign-in, connecting or health data opens a dialog that offers to stay on
 * the feedback form or to switch to a support page. The chosen position is kept in selectedArea
 * through Icepick, and the selection listener is attached between view creation or resume and the
 * next pause.
 */
package com.lornevan.fmhmobile.library.views.support;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.dagger.ActivityComponent;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.views.support.service.CreateDeskRequest;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Collects User feedback on-boarding app experience.
 */
public class FeedbackFragment extends DeskRequestFragment {
    @BindView(R.id.spinner_area)
    HintSpinner spinner;

    /**
     * -1 means no area has been chosen yet. Otherwise it holds the spinner position that
     * onAreaSelected last handled.
     */
    @State int selectedArea = -1;

    private AdapterView.OnItemSelectedListener areaListener;

    /**
     * Static entry point. It gets the current activity through injection, casts it to
     * GenericActivity and opens this fragment in it.
     */
    public static void launchFeedbackFragment() {
        ActivityComponent.ActivityHolder holder = new ActivityComponent.ActivityHolder();
        BaseApplication.getActivityComponent().inject(holder);
        GenericActivity.startActivityWithFragment((GenericActivity) holder.activity, FeedbackFragment.class.getCanonicalName());
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    protected void fmhOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.fmhOnViewCreated(view, savedInstanceState);
        //restore instance state
        if(savedInstanceState != null) {
            // Restores selectedArea and emailAddress before the spinner is built, so the saved
            // selection can be applied again below. The restored email replaces the one the base
            // class took from the session.
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        // hide the toolbar when there is no session
        if(sessionState == null) {
            view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        }

        List<Integer> areaList = buildAreaList();
        // Uses one layout for the list rows and another for the shown selection, with a hint text
        // while nothing is chosen.
        FeedbackHintSpinnerAdapter hintSpinnerAdapter = new FeedbackHintSpinnerAdapter(getActivity(), areaList,
                R.layout.single_text_view, getContext().getString(R.string.hint_feedback_area));
        hintSpinnerAdapter.setSelectedLayout(R.layout.single_text_view_nopad);
        spinner.setHintSpinnerAdapter(hintSpinnerAdapter);
        // restore state
        if (selectedArea != -1) {
            // The saved position is set before the listener below is attached.
            spinner.setSelectionAuto(selectedArea);
        }

        areaListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the hint row and any report of the area already handled, so restoring a
                // selection does not show the dialog again.
                if (spinner.isSelectionMade() && position != selectedArea) {
                    onAreaSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        spinner.setOnItemSelectedListener(areaListener);
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        ((GenericActivity) getActivity()).setActionBarTitle(R.string.feedback);
        // Attached again on each resume because onPause removes it.
        spinner.setOnItemSelectedListener(areaListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        spinner.setOnItemSelectedListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public String getFragmentSubject() {
        // Returns null here, where the base class would return the class name.
        return null;
    }

    @Override
    protected void refreshViews() {

    }

    @Override
    protected String getSubject() {
        // Validates the spinner instead of a text field, through the HintSpinner overload below.
        return checkUserInput(spinner);
    }

    /**
     * Records the position first, then maps the area's string id to a dialog message and title.
     * Areas other than sign-in access, connecting and health data return without a dialog.
     * Example: choosing feedback_connect builds feedback_confirm_orgs followed by
     * feedback_confirm_continue, under the title title_feedback_confirm_orgs.
     */
    public void onAreaSelected(final int index) {
        selectedArea = index;
        int selection = (Integer) spinner.getItemAtPosition(index);
        int messageId;
        int title;
        final int selectType;

        switch (selection) {
            case R.string.feedback_access:
                messageId = R.string.feedback_confirm_signin;
                title = R.string.title_feedback_confirm_signin;
                break;
            case R.string.feedback_connect:
                messageId = R.string.feedback_confirm_orgs;
                title = R.string.title_feedback_confirm_orgs;
                break;
            case R.string.feedback_healthdata:
                messageId = R.string.feedback_confirm_health;
                title = R.string.title_feedback_confirm_health;
                break;
            default:
                return;
        }
        // Copied into a final local so the dialog's click listener can read it.
        selectType = messageId;
        String message = getActivity().getString(messageId) + getActivity().getString(R.string.feedback_confirm_continue);

        // The positive button has no listener, so it only closes the dialog and the user stays on
        // the feedback form.
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.btn_contact_feedback, null)
                        .setNegativeButton(R.string.btn_contact_support, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityComponent.ActivityHolder holder = new ActivityComponent.ActivityHolder();
                                BaseApplication.getActivityComponent().inject(holder);
                                // The flag is false only for the health data area and true for the
                                // sign-in and connecting areas.
                                CommonSupportTopicsFragment.loadOneOfTheSupportPages((GenericActivity) holder.activity, sessionState,
                                        selectType != R.string.feedback_confirm_health, false);
                            }
                        })).showDialog(getFragmentManager());
    }

    @Override
    protected int getTitleForSuccessDlg() {
        return R.string.title_sent_feedback;
    }

    @Override
    protected int getMsgForSuccessDlg() {
        return R.string.msg_sent_feedback;
    }

    protected String checkUserInput(HintSpinner spinner) {
        if (!spinner.isSelectionMade()) {
            // With nothing chosen, the shown hint view gets the required error. This cast expects
            // the selected view to be a TextView.
            TextView view = (TextView) spinner.getSelectedView();
            view.setError(getContext().getString(R.string.text_is_required));
            spinner.requestFocusFromTouch();
            return null;
        } else {
            // Returns the fixed label for the selected area's string id.
            return getStringForDesk((Integer) this.spinner.getSelectedItem());
        }
    }

    @Override
    protected void sendRequest(String ticketEmail, String subject, String comments) {
        // The subject argument is not used; the label is rebuilt from the current spinner item,
        // which is the same value getSubject returned.
        CreateDeskRequest.createFeedbackTicket(ticketEmail, getStringForDesk((Integer) this.spinner.getSelectedItem()), comments)
                .send(EventBus.getDefault());
    }

    private List<Integer> buildAreaList() {
        // The order here is the order shown in the spinner, and the capacity of 9 equals the nine
        // entries.
        List<Integer> areaList = new ArrayList<>(9);
        areaList.add(R.string.feedback_messaging);
        areaList.add(R.string.feedback_appointments);
        areaList.add(R.string.feedback_healthdata);
        areaList.add(R.string.feedback_billing);
        areaList.add(R.string.feedback_rx);
        areaList.add(R.string.feedback_connect);

        areaList.add(R.string.feedback_demo);
        areaList.add(R.string.feedback_access);

        areaList.add(R.string.feedback_other);
        return areaList;
    }

    /**
     * The argument is a string resource id, not a position. Any id not listed, feedback_other
     * among them, maps to All other areas.
     */
    private String getStringForDesk(int index) {
        switch (index) {
            case R.string.feedback_messaging: return "Messaging";
            case R.string.feedback_appointments: return "Scheduling Appointments";
            case R.string.feedback_healthdata: return "My Health Data";
            case R.string.feedback_billing: return "Billing";
            case R.string.feedback_rx: return "Prescription Renewals";
            case R.string.feedback_connect: return "Connecting to Organizations";
            case R.string.feedback_demo: return "My Account/Demographics";
            case R.string.feedback_access: return "Sign In Process";
            default: return "All other areas";
        }
    }

    /**
     * Adapter whose items are string resource ids; each row shows the localized text for its id.
     */
    public static class FeedbackHintSpinnerAdapter extends HintSpinnerAdapter<Integer> {

        public FeedbackHintSpinnerAdapter(Context context, List<Integer> objects, int resource, String hintText) {
            super(context, objects, resource, hintText);
        }

        @Override
        public String getTextToDisplay(int position) {
            return mContext.getString(getItem(position));
        }
    }
}
