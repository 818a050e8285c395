/*
 * Shows a non-cancelable alert about a video visit, with the title, body, buttons and click action
 * chosen from the visit's consult status. Callers go through either createAndShow overload, which
 * may decide not to show anything and otherwise sets the visit before showing. A raw video-visit
 * response is wrapped in DialogVirtualAppt so that both sources are read through the same
 * VirtualAppointment calls. When the fragment is recreated, the visit travels as JSON in the saved
 * state and is read back as DialogVirtualAppt.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.ScheduledVideoVisitPresenter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointmentSession;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitActivity;
import com.lornevan.fmhmobile.library.views.videovisit.annotations.ConsultStatusUtil;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;

import java.util.Date;

public class ScheduledVideoVisitPushDialog extends DialogFragment {

    private static final String BUNDLE_VISIT = "bundle_sched_visit";

    /**
     * Set by setVisit before the dialog is shown, or rebuilt from saved state. onCreateDialog
     * dereferences it without a null check.
     */
    private VirtualAppointment visit;
    /**
     * Captured in onAttach and used for the builder, the inflater and the strings. It is also cast
     * to AppCompatActivity when a scheduled visit is started.
     */
    private Context context;

    /**
     * Shows nothing when the visit is not flagged isSVV and its status maps to an int below 2. A
     * visit flagged isSVV is shown whatever its status.
     */
    public static void createAndShow(FragmentManager fragmentManager, VirtualAppointment virtualAppointment){
        if (!virtualAppointment.isSVV && ConsultStatusUtil.getStatusIntValue(virtualAppointment.getConsultStatus()) < 2){
            return;
        }
        ScheduledVideoVisitPushDialog dialog = new ScheduledVideoVisitPushDialog();
        dialog.setVisit(virtualAppointment);
        dialog.show(fragmentManager, "dialog_svv_push");
    }

    /**
     * Applies the same lower bound on the status int with no isSVV exception, because the wrapper
     * built here always has isSVV set to false.
     */
    public static void createAndShow(FragmentManager fragmentManager, FMHVideoVisitRest.VideoVisitResponse videoVisitResponse){
        if (ConsultStatusUtil.getStatusIntValue(videoVisitResponse.getConsultStatus()) < 2){
            return;
        }
        ScheduledVideoVisitPushDialog dialog = new ScheduledVideoVisitPushDialog();
        dialog.setVisit(new DialogVirtualAppt(videoVisitResponse));
        dialog.show(fragmentManager, "dialog_svv_push");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without this restore a recreated fragment would have a null visit, because setVisit only
        // ran on the instance built in createAndShow. Gson builds the object through
        // DialogVirtualAppt's no-argument constructor.
        if (savedInstanceState != null){
            String json = savedInstanceState.getString(BUNDLE_VISIT);
            visit = BaseApplication.INTERNAL_GSON.fromJson(json, DialogVirtualAppt.class);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The holder carries the session state only after injection; getPatientName, both
        // listeners and submitStatus all read holder.sessionState.
        final TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_vv_switch_proxy, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        TextView body = (TextView) view.findViewById(R.id.tv_body);

        final String positiveButton;
        boolean showCancelButton = true;
        final Id id = new Id(visit.getPatientIdForVisit());
        String name = visit.getPatientName(holder.sessionState);
        String titleMessage = "";
        String bodyMessage = "";
        // This is the default action for join-type statuses. Scheduled visits go through the
        // presenter with the organisation id, and others open the video-visit activity directly in
        // the room. The ended branch replaces this listener.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (visit.isScheduledVideoVisit()) {
                ScheduledVideoVisitPresenter.startScheduledVisit((AppCompatActivity) context, id, visit.getOrgId().toString(), visit.getVisitId());
            } else {
                VideoVisitActivity.startInRoom(context, holder.sessionState, new Id(visit.getPatientIdForVisit()), visit.getVisitId());
            }
        };

        // Lowercasing makes the match ignore case, so "InProgress" and "inprogress" reach the same
        // branch.
        String visitStatus = visit.getConsultStatus().toLowerCase();
        switch (visitStatus){
            case "inprogress":
            case "scheduled":
            case "inProgress":
                // Among the active statuses, whether video has started picks between the ready
                // wording and the in-progress wording. Both offer the join button.
                if (!visit.isVideoStarted()){
                    titleMessage = context.getString(R.string.vv_proxy_title_status, context.getString(R.string.vv_action_item_ready), name);
                    bodyMessage = context.getString(R.string.vv_sched_ready_message);
                } else {
                    titleMessage = context.getString(R.string.vv_proxy_title_status, context.getString(R.string.vv_action_item_inprogress), name);
                    bodyMessage = context.getString(R.string.vv_sched_inprogress_message);
                }
                positiveButton = context.getString(R.string.vv_proxy_join_visit);
                break;
            case "submitted":
            case "new":
            case "ready":
            case "unknown":
                titleMessage = context.getString(R.string.vv_proxy_title_status, context.getString(R.string.join_visit), name);
                bodyMessage = context.getString(R.string.vv_sched_checkin_message);
                positiveButton = context.getString(R.string.vv_yes_join_now);
                break;
            case "completed":
            case "cancelled":
            case "systemcompleted":
                titleMessage = context.getString(R.string.vv_proxy_title_status, context.getString(R.string.vv_action_item_ended), name);
                // For example, "Cancelled" on a visit not flagged isSVV gives the
                // removed-from-queue text. The same status on a visit flagged isSVV, or
                // "completed" on any visit, gives the generic ended text.
                if (visitStatus.equals("cancelled") && !visit.isSVV) {
                    bodyMessage = context.getString(R.string.msg_vv_removedfromqueue);
                } else {
                    bodyMessage = context.getString(R.string.vvended);
                }
                positiveButton = context.getString(R.string.ok);
                // OK finishes the host only when it is a video-visit or dynamic-view activity,
                // after dropping the sticky appointments fetch request from the patient event bus.
                // On any other host it only closes the dialog.
                listener = (dialog, which) -> {
                    Activity activity = getActivity();
                    if (activity instanceof VideoVisitActivity || activity instanceof DynamicViewActivity){
                        holder.sessionState.getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
                        activity.finish();
                    }
                };
                showCancelButton = false;
                break;
            // An unrecognised status leaves the title and body empty. It also gives a blank
            // positive button that still runs the join listener.
            default:
                positiveButton = "";
                break;
        }
        title.setText(Html.fromHtml(titleMessage));
        body.setText(bodyMessage);
        subtitle.setVisibility(View.GONE);

        // The dialog is not cancelable, so a back press or a tap outside cannot close it and the
        // user must press a button.
        setCancelable(false);
        builder.setView(view);
        if (showCancelButton) {
            builder.setNegativeButton(R.string.vv_proxy_dismiss, null);
        }
        builder.setPositiveButton(positiveButton, listener);

        // Runs every time the dialog is created, including after recreation.
        if (!visit.isSVV) {
            AllActiveVideoVisitStatus.submitStatus(holder.sessionState);
        }

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(BUNDLE_VISIT, BaseApplication.INTERNAL_GSON.toJson(visit));
    }

    public void setVisit(VirtualAppointment visit) {
        this.visit = visit;
    }

    /**
     * Maps a video-visit response into the VirtualAppointment fields that the dialog reads. It is
     * also the type Gson restores the visit into.
     */
    private static class DialogVirtualAppt extends VirtualAppointment {
        public DialogVirtualAppt() {

        }

        public DialogVirtualAppt(FMHVideoVisitRest.VideoVisitResponse videoVisitResponse){
            isSVV = false;
            mvirtualAppointmentSession = new VirtualAppointmentSession();
            mpatient = new FMHVideoVisitRest.VideoVisitPatient();

            mvirtualAppointmentSession.mstatus = videoVisitResponse.getConsultStatus();
            if (videoVisitResponse.getOrgId() != null){
                setOrganizationId(videoVisitResponse.getOrgId().toString());
            }
            mpatient.muserId = videoVisitResponse.getPatientIdForVisit();
            setAppointmentId(videoVisitResponse.getVisitId());
            // The response gives only a started flag, so the construction time is recorded as the
            // start time when the flag is true, and null otherwise.
            mvirtualAppointmentSession.mvideoStartedOn = videoVisitResponse.isVideoStarted() ?
                    new Date(System.currentTimeMillis()) : null;

        }
    }
}
