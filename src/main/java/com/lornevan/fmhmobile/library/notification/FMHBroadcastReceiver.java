/*
 * Handles push broadcasts about on-demand video visits, scheduled visits and visit payments,
 * either acting on them at once or parking them as sticky events until an activity can show them.
 * GlobalActivityListener drives it through enableReceiver, which sets the signed-in and enabled
 * flags and the current activity. onReceive ignores pushes while signed out, handles them directly
 * while enabled, and otherwise posts them sticky on privateBus. Registering on privateBus later
 * hands those parked events to the onEvent handlers, which remove them and run the same handling.
 * Status-request results come back as bus events and are matched against latestPush and
 * selfCompletedVisits.
 */
package com.lornevan.fmhmobile.library.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MibevoActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.db.pin.spongyutil.Strings;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.dialogs.ScheduledVideoVisitPushDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.ScheduledVideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.push.VideoVisitPaymentPush;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.EndScheduledVisitRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointmentSession;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitActivity;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FMHBroadcastReceiver extends BroadcastReceiver {

  /**
   * Holds pushes parked while the receiver is disabled and receives AllActiveVideoVisitStatus
   * results; set by injection in the constructor.
   */
  @Inject
  protected EventBus privateBus;
  /**
   * Set by enableReceiver; decides between handling a push now and parking it on privateBus.
   */
  private boolean enabled = false;
  /**
   * When false, onReceive ignores every push.
   */
  private boolean signedIn = false;
  /**
   * Patient event bus joined when AllActiveVideoVisitStatus.submitStatus returns false; left on
   * the next successful status result.
   */
  private EventBus tempBus;
  /**
   * Supplies the session and fragment manager for dialogs; enableReceiver sets it to null on stop
   * or sign-out.
   */
  private BaseActivity currentActivity;
  /**
   * Appointment ids this app ended itself; each entry swallows one later scheduled push for that
   * id, and duplicates are kept.
   */
  private List<String> selfCompletedVisits;
  /**
   * Static, so shared by every instance: the last visit id showScheduledVisitDoneDialog showed a
   * dialog for.
   */
  private static String visitFullHandled;
  /**
   * Last on-demand push; its visit id selects the matching entry in an AllActiveVideoVisitStatus
   * result.
   */
  private VideoVisitStatusPush latestPush;

  public FMHBroadcastReceiver() {
    // Injection runs first so privateBus is set before any method uses it.
    BaseApplication.getDaggerAppComponent().inject(this);
    selfCompletedVisits = new LinkedList<>();
  }

  /**
   * Shows a non-cancelable notice with the given message; with failForward a second button
   * dismisses it and calls BaseActivity.logout(activity, true).
   */
  public static void displayWrongVideoVisitUser(BaseActivity activity, boolean failForward, @StringRes int messageDialog) {
    AlertDialog.Builder builder = new FMHAlertDialog.Builder(activity);
    builder.setCancelable(false);
    builder.setNegativeButton(R.string.dismiss, null);

    if (failForward) {
      builder.setPositiveButton(R.string.join_now, (dialog, which) -> {
        dialog.dismiss();
        BaseActivity.logout(activity, true);
      });
    }

    FMHAlertDialog.cast(builder.setTitle(R.string.title_vv_notification)
        .setMessage(messageDialog))
        .showDialog(activity.getSupportFragmentManager());
  }

  public static final VideoVisitPaymentPush getVideoVisitPaymentPush(Bundle bundle) {
    // The payload is a JSON string under this key; Gson returns null when the key is absent.
    String json = bundle.getString("virtualVisitPayment");
    return BaseApplication.INTERNAL_GSON.fromJson(json, VideoVisitPaymentPush.class);
  }

  private void processVisitForFoundUser(SessionState state, FMHVideoVisitRest.VideoVisitResponse response) {
    // An open visit always gets the dialog; a finished one only on a video visit screen, otherwise
    // the response is posted sticky to the patient bus.
    if (!VideoVisitConsultRequest.isCanceledOrComplete(response.getConsultStatus()))
      ScheduledVideoVisitPushDialog.createAndShow(currentActivity.getSupportFragmentManager(), response);
    else if (currentActivity instanceof VideoVisitActivity)
      ScheduledVideoVisitPushDialog.createAndShow(currentActivity.getSupportFragmentManager(), response);
    else
      currentActivity.getSessionState().getPatientEventBus()
          .postSticky(response);
  }

  public static void showScheduledVisitDoneDialog(MibevoActivity mibevoActivity, ScheduledVideoVisitStatusPush push) {
    final String visitId = push.getVisitId();
    // When Strings.compareNonNullStrings matches visitId to the last handled id, the activity is
    // finished instead of showing the dialog again.
    if (!Strings.compareNonNullStrings(visitId, visitFullHandled)) {
      visitFullHandled = visitId;

      // Builds a minimal appointment holding only the patient id and status for the dialog.
      VirtualAppointment virtualAppointment = new VirtualAppointment();
      FMHVideoVisitRest.VideoVisitPatient videoVisitPatient = new FMHVideoVisitRest.VideoVisitPatient();
      videoVisitPatient.muserId = push.getPatientIdForVisit();
      virtualAppointment.isSVV = false;
      virtualAppointment.mpatient = videoVisitPatient;
      VirtualAppointmentSession virtualAppointmentSession = new VirtualAppointmentSession();
      virtualAppointmentSession.mstatus = push.getConsultStatus();
      virtualAppointment.mvirtualAppointmentSession = virtualAppointmentSession;

      ScheduledVideoVisitPushDialog.createAndShow(mibevoActivity.getSupportFragmentManager(), virtualAppointment);
    } else
      mibevoActivity.finish();
  }

  public void enableReceiver(boolean signedIn, boolean enabled, BaseActivity currentActivity) {
    this.signedIn = signedIn;
    this.enabled = enabled;
    this.currentActivity = currentActivity;

    // On sign-out, pushes parked on privateBus are discarded so they can't reach a later session.
    if (!this.signedIn) {
      privateBus.removeAllStickyEvents();
    }

    // Fields are assigned before registering because register delivers pending sticky events at
    // once, and those handlers read currentActivity.
    if (this.enabled && signedIn) {
      if (!privateBus.isRegistered(this)) {
        privateBus.register(this);
        // The application bus is joined only together with privateBus, and this method never
        // leaves it.
        if (!BaseApplication.getApplicationEventBus().isRegistered(this)) {
          BaseApplication.getApplicationEventBus().register(this);
        }
      }
    } else {
      // Disabled or signed out: new pushes stay parked until the next registration.
      privateBus.unregister(this);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!signedIn) {
      return;
    }

    // The push type is chosen by which key the bundle carries; payment wins over visit, and visit
    // over scheduled visit.
    Bundle bundle = intent.getBundleExtra("Bundle_apn_GCM");
    boolean hasDownloadedVisit = bundle.containsKey("virtualVisit");
    boolean hasUpcomingVisit = bundle.containsKey("scheduledVirtualVisit");
    boolean hasPayment = bundle.containsKey("virtualVisitPayment");
    if (hasPayment) {
      VideoVisitPaymentPush push = getVideoVisitPaymentPush(bundle);

      // Only on a video visit screen is the payment broadcast stopped and routed to the patient
      // bus; elsewhere it goes sticky on the SessionState bus and continues to other receivers.
      if (currentActivity instanceof VideoVisitActivity) {
        abortBroadcast();
        currentActivity.getSessionState().getPatientEventBus()
            .postSticky(push);
      } else
        SessionState.getEventBus().postSticky(push);
    } else if (hasDownloadedVisit) {
      // abortBroadcast stops lower-priority receivers of this ordered broadcast; when disabled,
      // the raw bundle is parked for onEvent(Bundle), and a newer parked bundle replaces an older
      // one.
      if (enabled) {
        abortBroadcast();
        handleVideoVisitPush(bundle);
      } else {
        privateBus.postSticky(bundle);
      }
    } else if (hasUpcomingVisit) {
      // Parsed before the enabled check, so the parked event is the parsed push rather than the
      // bundle.
      ScheduledVideoVisitStatusPush scheduledVisitPush = BaseApplication.INTERNAL_GSON.fromJson(bundle.getString("scheduledVirtualVisit"), ScheduledVideoVisitStatusPush.class);
      if (enabled) {
        abortBroadcast();
        handleScheduledVideoVisitPush(scheduledVisitPush);
      } else {
        privateBus.postSticky(scheduledVisitPush);
      }
    }

  }

  protected void handleScheduledVideoVisitPush(ScheduledVideoVisitStatusPush push) {
    // With no current activity the push is dropped.
    if (currentActivity != null)
      processScheduledVVPush(currentActivity.getSessionState(), push);
  }

  public void processScheduledVVPush(SessionState session, ScheduledVideoVisitStatusPush push) {
    // The action center is reset for every scheduled push, before the status is examined.
    ActionCenterPopulator.ResetActionCenterRequest.submit(session);

    String status = push.getConsultStatus();
    // Only the first letter is lowered, e.g. "SystemCompleted" becomes "systemCompleted".
    char firstLetter = status.charAt(0);
    status = (Character.isUpperCase(firstLetter) ?
        Character.toLowerCase(firstLetter) : firstLetter) + push.getConsultStatus().substring(1);
    push.setStatus(status);
    push.startedByNotification = true;

    Id patientId = new Id(push.getPatientIdForVisit());
    Patient pushPatient = session.getPatientById(patientId);
    PatientDataStore store = session.getPatientDataStore(patientId);

    // For finished visits of a patient in this session, the cached appointments are dropped and
    // fetched again.
    switch (push.getConsultStatus()) {
      case "cancelled":
      case "completed":
      case "systemCompleted":
        if (pushPatient != null) {
          store.getEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
          SessionState.requestProcessor.acceptRequest(AppointmentsFetchRequest.class, store);
        }
        break;
    }

    // A visit this app ended consumes one matching entry and is not reposted; any other push goes
    // sticky to the patient bus.
    if (selfCompletedVisits.contains(push.getVisitId()))
      selfCompletedVisits.remove(push.getVisitId());
    else
      session.getPatientEventBus().postSticky(push);
  }

  protected void handleVideoVisitPush(Bundle bundle) {
    if (currentActivity != null) {
      SessionState session = currentActivity.getSessionState();
      String json = bundle.getString("virtualVisit");
      // Kept in latestPush so a later AllActiveVideoVisitStatus result can be matched to it.
      latestPush = BaseApplication.INTERNAL_GSON.fromJson(json, VideoVisitStatusPush.class);
      processVVPush(session, latestPush);
    }
  }

  public void processVVPush(SessionState session, VideoVisitStatusPush push) {
    // The status is normalized, e.g. "InProgress" becomes "inProgress"; statuses other than the
    // three cases below have no effect.
    char firstLetter = push.status.charAt(0);
    push.status = (Character.isUpperCase(firstLetter) ?
        Character.toLowerCase(firstLetter) : firstLetter) + push.status.substring(1);
    push.startedByNotification = true;

    // patientId is the session owner's; pushPatient is null when the visit's patient is not in
    // this session. The dialog branches need currentActivity to be non-null.
    Id patientId = session.getOwnerPatientDataStore().getPatientId();
    Patient pushPatient = session.getPatientById(new Id(push.getPatientIdForVisit()));

    int dialogMessage = R.string.msg_vv_wronguser_completed;
    switch (push.status) {
      case "cancelled":
        dialogMessage = R.string.msg_vv_wronguser_canceled;
        // falls through to share the completed handling
      case "completed":
        // An unknown patient gets a dismiss-only notice; a known patient other than the owner is
        // ignored silently.
        if (pushPatient == null) {
          displayWrongVideoVisitUser(currentActivity, false, dialogMessage);
          return;
        } else if (!push.getPatientId().equals(patientId))
          return;

        // Re-checks this one visit, with the patient bus passed as the target.
        SessionState.requestProcessor.acceptRequest(
            SingleCheckVideoVisitStatus.create(
                push.virtualVisitId,
                session.getPatientEventBus(),
                new Id(push.getPatientIdForVisit())));

        VirtualAppointment virtualAppointment = new VirtualAppointment();
        FMHVideoVisitRest.VideoVisitPatient videoVisitPatient = new FMHVideoVisitRest.VideoVisitPatient();
        videoVisitPatient.muserId = push.getPatientIdForVisit();
        virtualAppointment.isSVV = false;
        virtualAppointment.mpatient = videoVisitPatient;
        VirtualAppointmentSession virtualAppointmentSession = new VirtualAppointmentSession();
        virtualAppointmentSession.mstatus = push.getConsultStatus();
        virtualAppointment.mvirtualAppointmentSession = virtualAppointmentSession;
        // On the video visit screen no dialog is shown here.
        if (!(currentActivity instanceof VideoVisitActivity)) {
          ScheduledVideoVisitPushDialog.createAndShow(currentActivity.getSupportFragmentManager(), virtualAppointment);
        }

        // The push is posted wrapped, as a sticky event on that patient's own store bus.
        session.getPatientDataStore(new Id(push.getPatientIdForVisit())).getEventBus().postSticky(new VideoVisitStatusPush.OnDemandPushWrapper(push));
        break;
      case "inProgress":
        // Unknown patient: the notice's extra button logs out, and break also skips the post
        // below.
        if (pushPatient == null) {
          displayWrongVideoVisitUser(currentActivity, true, R.string.msg_vv_wronguser_noorg);
          break;
        } else if (!push.getPatientId().equals(patientId)) {
          return;
        } else {
          // On the video visit screen only this visit is re-checked; elsewhere all active visits
          // are requested onto privateBus, and a false return makes the receiver also listen on
          // the patient bus.
          if (currentActivity instanceof VideoVisitActivity) {
            EventBus patientEventBus = session.getPatientEventBus();
            SessionState.requestProcessor.acceptRequest(
                SingleCheckVideoVisitStatus.create(
                    push.virtualVisitId,
                    patientEventBus,
                    new Id(push.getPatientIdForVisit())));
          } else if (!AllActiveVideoVisitStatus.submitStatus(session, privateBus)) {
            tempBus = session.getPatientEventBus();
            if (!tempBus.isRegistered(this))
              tempBus.register(this);
          }
        }

        session.getPatientDataStore(new Id(push.getPatientIdForVisit())).getEventBus().postSticky(new VideoVisitStatusPush.OnDemandPushWrapper(push));
        break;
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(VideoVisitStatusPush push) {
    // Removed from the application bus first so this sticky push is not redelivered on a later
    // registration; currentActivity must be non-null here.
    BaseApplication.getApplicationEventBus().removeStickyEvent(VideoVisitStatusPush.class);

    latestPush = push;
    if (!AllActiveVideoVisitStatus.submitStatus(currentActivity.getSessionState(), privateBus)) {
      tempBus = currentActivity.getSessionState().getPatientEventBus();
      if (!tempBus.isRegistered(this))
        tempBus.register(this);
    }
  }

  @Subscribe(sticky = true)
  public void onEventAllActiveVideoVisitStatus(AllActiveVideoVisitStatus allVis) {
    // Removed whatever the outcome, so a failed result is not replayed; tempBus stays joined until
    // a successful one arrives.
    privateBus.removeStickyEvent(allVis);

    SessionState state = currentActivity == null ? null :
        currentActivity.getSessionState();
    if (allVis.isSuccessful() && state != null) {
      if (tempBus != null) {
        tempBus.unregister(this);
        tempBus = null;
      }

      // Example: with latestPush for visit V and active visits U and V, only V reaches
      // processVisitForFoundUser.
      for (FMHVideoVisitRest.ActiveVideoVisitsResponse response : (List<FMHVideoVisitRest.ActiveVideoVisitsResponse>) (List) allVis.getCache())
        if (latestPush.getVisitId().equals(response.getVisitId()))
          processVisitForFoundUser(state, response);
    }

  }

  @Subscribe(sticky = true)
  public void onEvent(ScheduledVideoVisitStatusPush push) {
    // The patient bus's own sticky copy is delivered here through tempBus; it was already handled.
    if (currentActivity != null && currentActivity.getSessionState().getPatientEventBus()
        .getStickyEvent(ScheduledVideoVisitStatusPush.class) == push)
      return;
    // Cleared by class so that re-registering won't replay it.
    privateBus.removeStickyEvent(ScheduledVideoVisitStatusPush.class);
    handleScheduledVideoVisitPush(push);
  }

  @Subscribe(sticky = true)
  public void onEvent(Bundle pushBundle) {
    // Any Bundle posted sticky on a bus this receiver is registered on arrives here and is treated
    // as a parked on-demand push.
    privateBus.removeStickyEvent(Bundle.class);
    handleVideoVisitPush(pushBundle);
  }

  @Subscribe(sticky = true)
  public void onEvent(EndScheduledVisitRequest request) {
    // Example: two successful ends for appointment A add A twice, so the next two scheduled pushes
    // for A are both swallowed.
    if (request.isSuccessful())
      selfCompletedVisits.add(request.getParameter().getApptId());

  }

  @Subscribe
  public void onEventAutomaticLogout(AutomaticLogoutEvent e) {
    // Forgets self-ended visits so they can't suppress pushes after logout.
    selfCompletedVisits.clear();
  }

}
