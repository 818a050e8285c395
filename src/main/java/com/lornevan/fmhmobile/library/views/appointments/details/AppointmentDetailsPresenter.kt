/*
 * Drives the appointment details screen. viewEstablished fills in the type, reason and receipt
 * rows and sets up buttons for upcoming appointments. It then registers on the patient event bus
 * and starts the address lookup. Server answers arrive as EventBus handlers on the main thread:
 * location lookups, on-demand and scheduled video-visit updates, and cancel results. These
 * handlers refresh baseView and the buttons. The showCancelWarning flag is kept across recreation
 * through icepick, so an open on-demand cancel dialog is shown again. Pharmacy sub-presenter
 * lifecycle calls are forwarded when one exists.
 */
package com.lornevan.fmhmobile.library.views.appointments.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.common.base.Strings
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber
import com.lornevan.fmhmobile.library.businessobjects.entities.Location
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush
import com.lornevan.fmhmobile.library.services.requests.OrganizationLocationRequest
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest
import com.lornevan.fmhmobile.library.utility.DatabaseUtil
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.appointments.AppointmentFragmentItemList
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams
import com.lornevan.fmhmobile.library.views.appointments.DisplayableAppointment
import com.lornevan.fmhmobile.library.views.appointments.DisplayableOnDemandVisit
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest
import com.lornevan.fmhmobile.library.views.appointments.requests.DisplayableOnDemandVisitRequest
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyPresenter
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetMultiScheduledVideoVisitRequest
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.ScheduledVideoVisitUpdateEvent
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment
import com.lornevan.fmhmobile.library.views.util.Directions
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.videovisit.annotations.ConsultStatusUtil
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus
import com.lornevan.fmhmobile.library.views.videovisit.requests.CancelOutstandingVideoVisitRequest

import icepick.State

import java.sql.SQLException

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Intent extra key under which onRescheduleApptClicked stores the JSON of AppointmentParams for
 * NewAppointmentLandingPresenter.
 */
const val APPT_DETAILS = "appt_details"

class AppointmentDetailsPresenter(activity: BaseActivity,
                                  presenter: SingleAppointmentPresenter,
                                  appointment: DisplayableAppointment,
                                  definition: UpcomingAppointmentResponse?,
                                  fragmentId: Int) : BaseAppointmentDetailsPresenter(activity, presenter, appointment, definition, fragmentId) {

  /**
   * Request code for the reschedule screen. receiveActivityResult finishes this activity only when
   * this code comes back with RESULT_OK.
   */
  private val RC_APT_DETAILS_PRESENTER = 1004

  /**
   * Created only for on-demand visits in an active consult status. While it stays null, the pause,
   * resume and save forwarding is skipped.
   */
  private var pharmacyPresenter: PreferredPharmacyPresenter? = null

  @Suppress("MemberVisibilityCanPrivate")
  @State
  @JvmField
  var showCancelWarning = false

  override fun viewEstablished(view: AppointmentDetailsView) {
    super.viewEstablished(view)
    setupLocationInformation()
    // Manage buttons and the calendar action appear only when fragmentId is UPCOMING.
    if (fragmentId == AppointmentFragmentItemList.UPCOMING) {
      setupForUpcoming()
    }
    // Appointments with a type show that type. Untyped on-demand visits instead hide the provider
    // image and show the visit reason, plus the paid amount when billing is enabled.
    if (appointment.appointmentType != null) {
      baseView.apptTypeLayout.visibility = View.VISIBLE
      baseView.tvApptTypeLabel.text = activity.getString(R.string.appointment_type)
      baseView.tvApptType.text = appointment.appointmentType.getName()
    } else if (appointment is DisplayableOnDemandVisit) {
      val visit = appointment as DisplayableOnDemandVisit
      baseView.mProviderImageLayout.visibility = View.GONE
      val reasonForVisit = visit.reasonForVisit
      if (reasonForVisit != null) {
        baseView.apptTypeLayout.visibility = View.VISIBLE
        baseView.tvApptTypeLabel.text = activity.getString(R.string.vv_reason_for_visit)
        baseView.tvApptType.text = reasonForVisit
      }
      if (visit.isBillingEnabled) {
        baseView.tvReceiptLabel.visibility = View.VISIBLE
        baseView.tvReceipt.visibility = View.VISIBLE
        baseView.tvReceipt.text = visit.paidAmount
      }
    }
    // Registered after the view is set up, because sticky events are delivered at once on
    // registration and their handlers write to baseView; and before the address is asked for,
    // whose answer this handler takes only while registered.
    sessionState.patientEventBus!!.register(this)
    try {
      // The location lookup reads the local database and can throw SQLException. A failure shows
      // the address error state instead of leaving the progress bar spinning.
      fetchApptAddress(appointment?.location, appointment.organization)
    } catch (e: SQLException) {
      setupAddressError()
    }

    // Reopens the cancel dialog that was open before recreation. The flag is only ever set by
    // onCancelOnDemandVisit, so the cast there matches.
    if (showCancelWarning) {
      onCancelOnDemandVisit()
    }
  }

  /**
   * Not sticky, so only answers posted while registered arrive here. An answer is applied only
   * when it succeeded, carries a virtual appointment, and that visit's id matches this
   * appointment's id as a string.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  @Suppress("unused")
  fun onEvent(request: DisplayableOnDemandVisitRequest) {
    val virtualAppointment = request.cache.virtualAppointment
    if (request.isSuccessful && virtualAppointment != null && virtualAppointment.visitId == appointment.getId().toString()) {
      appointment.setVirtualAppointment(virtualAppointment)
      setupVirtualAppointmentDetails(baseView, null)
      presenterSV.populateAppointment(sessionState, appointment, true)
      setupButtonsForOnDemand()
    }
  }

  /**
   * Sticky, so a status push posted before registration is still delivered. For a matching visit,
   * it hands the bus to UpcomingAppointmentPopulator.resendOnDemandReqeuest rather than updating
   * the view directly.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  @Suppress("unused")
  fun onEvent(push: VideoVisitStatusPush.OnDemandPushWrapper) {
    if (push.push.visitId == appointment.id.toString()) {
      UpcomingAppointmentPopulator.resendOnDemandReqeuest(sessionState.patientEventBus)
    }
  }

  /**
   * Looks up this appointment's id in the batch cache. updateVirtualAppointment ignores a null
   * result or one whose visit id differs.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun onEvent(request: GetMultiScheduledVideoVisitRequest) {
    if (request.isSuccessful) {
      updateVirtualAppointment(request.cache.get(appointment.id))
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  @Suppress("unused")
  fun onEvent(event: ScheduledVideoVisitUpdateEvent) {
    // Removes the sticky event before handling it, so the same update is not delivered again on
    // the next registration.
    sessionState.patientEventBus!!.removeStickyEvent(event)
    updateVirtualAppointment(event.updatedAppointment)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Suppress("unused")
  fun onEvent(request: OrganizationLocationRequest) {
    // Any OrganizationLocationRequest on the bus lands here, and the organization is not checked.
    // On success, setupAddress reads the Location again from the local database.
    if (request.isSuccessful) {
      setupAddress()
    } else {
      RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.err_fetch_address), { shouldRetry ->
        if (shouldRetry) {
          try {
            // A retry goes back through fetchApptAddress. It shows the address at once if the
            // Location is now stored, and otherwise posts a new request whose answer returns to
            // this handler.
            fetchApptAddress(appointment.location, appointment.organization)
          } catch (e: SQLException) {
            setupAddressError()
          }
        } else {
          setupAddressError()
        }
      })
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Suppress("unused")
  fun onEvent(request: CancelOutstandingVideoVisitRequest) {
    // The progress bar shown by the dialog's positive button is hidden on both outcomes. A failed
    // cancel only stops the spinner here.
    activity.showProgressBar(false)
    if (request.isSuccessful) {
      // update the on demand visit status
      AllActiveVideoVisitStatus.submitStatus(sessionState)

      // clear sticky request for appointments list
      sessionState.getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest::class.java)

      // exit appt details screen
      masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT)
    }
  }

  /**
   * Builds an ACTION_INSERT calendar event. It starts at the appointment time and ends after
   * durationToMilli. Its title names the provider and the patient, and its description is the
   * displayed phone number. The location is left out for scheduled video visits. The chooser lets
   * the user pick the calendar app.
   */
  private fun addAppointmentToCalendar(patientProviderTelephone: String, appointmentLocation: String) {
    val calendarUri = CalendarContract.Events.CONTENT_URI
    val title = activity.getString(R.string.calendar_add_appointment_provider, appointment.providerName) + " " +
      activity.getString(R.string.for_person, sessionState.patientData.patient.properNameToUse)
    val calendarIntent = Intent(Intent.ACTION_INSERT)
      .setData(calendarUri)
      .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, appointment.dateAsDate.time)
      .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, appointment.dateAsDate.time + durationToMilli())
      .putExtra(CalendarContract.Events.TITLE, title)
      .putExtra(CalendarContract.Events.DESCRIPTION, patientProviderTelephone)
      .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
    if (!appointment.isScheduledVideoVisit) {
      calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, appointmentLocation)
    }
    activity.startActivity(Intent.createChooser(calendarIntent, activity.getString(R.string.select_calendar)))
  }

  /**
   * Parses mDuration as hours:minutes:seconds. For example, "1:30:00" gives 3,600,000 + 1,800,000
   * + 0 = 5,400,000 ms. If there are fewer than three parts or a part is not a number, the
   * exception is logged and the one-hour default of 3,600,000 ms is returned. Only
   * AppointmentSummary appointments reach this code correctly, because of the cast.
   */
  private fun durationToMilli(): Long {
    val timeStr = (appointment as AppointmentSummary).mDuration.split(":").toTypedArray()
    var duration = 1L * java.util.concurrent.TimeUnit.HOURS.toMillis(1) /* default */
    try {
      duration = (java.util.concurrent.TimeUnit.HOURS.toMillis(timeStr[0].toInt().toLong()) + java.util.concurrent.TimeUnit.MINUTES.toMillis(timeStr[1].toInt().toLong()) + java.util.concurrent.TimeUnit.SECONDS.toMillis(timeStr[2].toInt().toLong())).toLong()
    } catch (e: Throwable) {
      Util.logFMHException(e)
    }
    return duration
  }

  /**
   * Three outcomes. With no location, it shows "not available". With a Location already in the
   * local database, it shows the address immediately. Otherwise it asks the server for the
   * organization's locations by orgId; the progress bar stays visible until the
   * OrganizationLocationRequest handler runs.
   */
  @Throws(SQLException::class)
  private fun fetchApptAddress(location: Id?, orgId: Id) {
    if (location != null) {
      val myLoc = DatabaseUtil.getObject(Location::class.java, location)
      if (myLoc == null) {
        sessionState.requestProcessor.acceptRequest(OrganizationLocationRequest.createWithParameter(sessionState.patientEventBus, orgId))
      } else {
        setupAddress()
      }
    } else {
      setupNoAddress()
    }
  }

  private fun onCancelApptClicked() {
    // The pair holds whether cancelling is allowed now and an optional custom message. When
    // allowed, this presenter ends with FINISH. When not, it shows the custom message if it is
    // non-empty, else the definition's never-allowed text.
    val (first, second) = appointmentDefinition.isWithinCancelWindow(appointment)
    if (first) {
      masterPresenter.handlePresenterComplete(PresenterFinishState.FINISH)
    } else {
      val standardMessage = appointmentDefinition.mCancelAction.mActionNeverAllowedMessage
      val isCustomized = second.isNotEmpty()
      showPopup(if (isCustomized) second else standardMessage)
    }
  }

  /**
   * The dialog cannot be cancelled, so only its two buttons close it, and each clears
   * showCancelWarning. The positive button shows the progress bar and submits the cancel request.
   * Its answer is handled by the CancelOutstandingVideoVisitRequest handler.
   */
  private fun onCancelOnDemandVisit() {
    val visit = appointment as DisplayableOnDemandVisit
    val isBillingEnabled = visit.isBillingEnabled
    var message = activity.getString(R.string.vv_cancel_from_waiting_room)
    if (isBillingEnabled) {
      message += "\n\n" + String.format(activity.getString(R.string.vv_cancel_billing_text), visit.orgName)
    }
    // Set before showing, so a recreation while the dialog is open brings it back through
    // viewEstablished.
    showCancelWarning = true
    AlertDialog.Builder(activity)
      .setTitle(R.string.vv_cancel)
      .setMessage(message)
      .setCancelable(false)
      .setPositiveButton(R.string.vv_cancel_positive) { _, _ ->
        showCancelWarning = false
        activity.showProgressBar(true)
        sessionState.requestProcessor.acceptRequest(CancelOutstandingVideoVisitRequest.create(visit.id.toString(), sessionState.patientEventBus))
      }
      .setNegativeButton(R.string.vv_cancel_negative) { _, _ ->
        showCancelWarning = false
      }
      .create()
      .show()
  }

  private fun onRescheduleApptClicked() {
    val appt = appointment
    // Only AppointmentSummary appointments can be rescheduled. Other kinds make the button do
    // nothing.
    if (appt is AppointmentSummary) {
      val (first, second) = appointmentDefinition.isWithinRescheduleWindow(appt)
      if (!first) {
        val standardMessage = appointmentDefinition.mRescheduleAction.mActionNeverAllowedMessage
        val isCustomized = second.isNotEmpty()
        showPopup(if (isCustomized) second else standardMessage)
        return
      }
      BaseApplication.analytics().trackEvent("Appointments", "manage", "reschedule", 0L)
      val params = AppointmentParams()
      params.appointment = appt
      params.upcomingAppointmentResponse = appointmentDefinition
      // The appointment and its definition travel as JSON under APPT_DETAILS. A RESULT_OK coming
      // back with RC_APT_DETAILS_PRESENTER closes this screen.
      val intent = DynamicViewActivity.DynamicPresenter.populateBundle(activity, NewAppointmentLandingPresenter::class.java)
      intent.putExtra(APPT_DETAILS, BaseApplication.INTERNAL_GSON.toJson(params))
      activity.startActivityForResult(intent, RC_APT_DETAILS_PRESENTER)
    }
  }

  /**
   * Reads the phone and address text shown when the dialog is built, not when it is confirmed.
   * Missing views give empty strings.
   */
  private fun requestCalendarAdd() {
    val providerPhoneNumber = baseView.mPhone?.text?.toString() ?: ""
    val apptLocation = baseView.mAddress?.text?.toString() ?: ""
    FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
      .setTitle(R.string.calendar_add_title)
      .setMessage(R.string.calendar_add_to_calendar)
      .setPositiveButton(R.string.calendar_add_confirm) { _, _ ->
        addAppointmentToCalendar(providerPhoneNumber, apptLocation)
      }
      .setNegativeButton(R.string.no_cancel, null)).showDialog(activity.supportFragmentManager)
  }

  @Suppress("DEPRECATION")
  private fun setupAddress() {
    try {
      // Called only after the Location is known to be stored, either by fetchApptAddress or after
      // a successful OrganizationLocationRequest.
      val myLoc = DatabaseUtil.getObject(Location::class.java, appointment.location)
      val contactInfo = myLoc.contactInformation
      val mailingAddress = contactInfo.mailingAddress

      baseView.mProgressBar!!.visibility = View.GONE

      if (mailingAddress != null && mailingAddress.isValid) {
        // The location name, when present, goes on its own line above the mailing address. Tapping
        // the address opens directions through Directions.showMap.
        var text = if (!Strings.isNullOrEmpty(myLoc.name)) myLoc.name + "\n" else ""
        text +=  mailingAddress.toString()
        val address = SpannableString(text)
        // show the address styled as a link
        address.setSpan(URLSpan(""), 0, address.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        baseView.mAddress!!.setText(address, TextView.BufferType.SPANNABLE)
        baseView.mAddress!!.setOnClickListener { Directions.showMap(activity, mailingAddress) }
      } else {
        baseView.mAddress!!.setText(R.string.address_not_available)
      }

      // The phone row is hidden when there is no number. Otherwise Linkify makes the number
      // tappable.
      if (contactInfo.telephoneNumber == null) {
        baseView.mPhoneLayout!!.visibility = View.GONE
      } else {
        baseView.mPhoneLayout!!.visibility = View.VISIBLE
        baseView.mPhone!!.text = contactInfo.telephoneNumber.toString()
        Linkify.addLinks(baseView.mPhone!!, Linkify.PHONE_NUMBERS)
      }
    } catch (e: SQLException) {
      setupAddressError()
    }

  }

  /**
   * Final state after a failed or declined lookup. It stops the spinner, shows the error text and
   * hides the phone row.
   */
  private fun setupAddressError() {
    baseView.mProgressBar!!.visibility = View.GONE
    baseView.mAddress!!.setText(R.string.error_appt_fetch_address)
    baseView.mPhoneLayout!!.visibility = View.GONE
  }

  /**
   * This is the only call that passes savedState, so the pharmacy presenter restores its state
   * here. Later refreshes from events pass null.
   */
  override fun initView(view: AppointmentDetailsView, savedState: Bundle?) {
    setupVirtualAppointmentDetails(view, savedState)
  }

  /**
   * Always consumes back and ends this presenter with QUIT. onBackPressed routes to the same path.
   */
  override fun onBack(): Boolean {
    masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT)
    return true
  }

  override fun onBackPressed() {
    onBack()
  }

  override fun onPause() {
    super.onPause()
    pharmacyPresenter?.onPause()
  }

  override fun onResume() {
    super.onResume()
    pharmacyPresenter?.onResume()
  }

  override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == RC_APT_DETAILS_PRESENTER && resultCode == Activity.RESULT_OK) {
      activity.finish()
    }
  }

  /**
   * Cancel and reschedule are offered only when the appointment's showLink is set. Otherwise both
   * buttons are hidden.
   */
  private fun setupButtons() {
    if (appointment.showLink) {
      setNeutralButton(R.string.cancel) { onCancelApptClicked() }
      setPositiveButton(R.string.reschedule) { onRescheduleApptClicked() }
    } else {
      hideNeutralButton()
      hidePositiveButton()
    }
  }

  private fun setupButtonsForOnDemand() {
    val visit = appointment as DisplayableOnDemandVisit
    // The cancel button stays while the mapped consult status is 3 or below, and is hidden above
    // that. This is re-run whenever a visit update arrives.
    val status = ConsultStatusUtil.getStatusIntValue(visit.consultStatus)
    if (status <= 3) {
      setPositiveButton(R.string.vv_waitroom_cancel) { onCancelOnDemandVisit() }
    } else {
      hidePositiveButton()
    }
  }

  /**
   * On-demand visits get only the cancel button and no calendar action. Other appointments get
   * cancel and reschedule only when all of these hold: the patient is connected to the
   * appointment's organization, providers are available, the provider is set, the access helper
   * allows appointment requests, and the patient is not read-only.
   */
  private fun setupForUpcoming() {
    if (appointment.isOnDemandVideoVisit) {
      setupButtonsForOnDemand()
    } else {
      val organizationId = appointment.organization
      // A null connections list counts as not connected.
      val isConnected = SessionState.getPatient().connections?.any { it.organizationId == organizationId } ?: false
      var isAppointmentRequestCapable = false
      try {
        if (isConnected &&
          PatientDataStore.isProviderAvailableForAppointment() &&
          appointment.provider != null) {
          val accessHelper = SessionState.getPatientDataStore().accessHelper
          isAppointmentRequestCapable = accessHelper.canAppointmentRequest(appointment.provider)
        }
      } catch (e: SQLException) {
        // A database failure is reported to analytics and treated as not capable, so no manage
        // buttons appear.
        BaseApplication.analytics().trackException(e.message, false)
      }
      if (isAppointmentRequestCapable && !SessionState.getPatient().isReadOnly) {
        setupButtons()
      }
      // The calendar action is shown for every upcoming appointment that is not on demand,
      // whatever the capability check decided.
      baseView.addApptToCalendar.show()
      baseView.addApptToCalendar.setOnClickListener { requestCalendarAdd() }
    }

  }

  /**
   * Same layout changes as setupAddressError, but with the "not available" text, for appointments
   * without a location.
   */
  private fun setupNoAddress() {
    baseView.mProgressBar!!.visibility = View.GONE
    baseView.mAddress!!.setText(R.string.address_not_available)
    baseView.mPhoneLayout!!.visibility = View.GONE
  }

  private fun setupVirtualAppointmentDetails(view: AppointmentDetailsView, savedState: Bundle?) {
    val virtualAppointment = appointment.virtualAppointment

    // The section is hidden for appointments that are not video visits, and for any appointment
    // still lacking its virtual appointment.
    if (!appointment.isScheduledVideoVisit && !appointment.isOnDemandVideoVisit || virtualAppointment == null) {
      view.layoutVirtualAppointment.visibility = View.GONE
      return
    }

    view.layoutVirtualAppointment.visibility = View.VISIBLE
    val status = virtualAppointment.consultStatus

    // Completed visits hide the section. Active statuses, in both "inProgress" spellings, show
    // details. Any other status keeps the section visible but hides the pharmacy and phone rows.
    when (status) {
      "systemCompleted",
      "completed" -> {
        view.layoutVirtualAppointment.visibility = View.GONE
      }
      "ready",
      "submitted",
      "inProgress",
      "inprogress" -> {
        if (appointment.isScheduledVideoVisit) { // Scheduled VV's have no preferred pharmacy or telephone preference
          view.pharmacyView.visibility = View.GONE
          view.tvTelePrefHeader.visibility = View.GONE
          view.tvTelePref.visibility = View.GONE
          return
        }

        // only on demand VV's have telephone consults
        val preferredPharmacy: FMHVideoVisitRest.VideoVisitPharmacy? = appointment.preferredPharmacy
        view.pharmacyView.visibility = View.VISIBLE
        // A new presenter replaces any earlier one on each refresh. It is given the preferred
        // pharmacy's mid, or null, and is set to read-only appearance.
        pharmacyPresenter = PreferredPharmacyPresenter(view.pharmacyView, savedState, if (preferredPharmacy != null) preferredPharmacy.mid else null)
        pharmacyPresenter!!.setChangePharmaVisible(false)
        pharmacyPresenter!!.setAppearanceForAppointmentDetails()

        view.tvTelePrefHeader.visibility = View.VISIBLE
        view.tvTelePref.visibility = View.VISIBLE
        val preferredContactNumber: TelephoneNumber? = appointment.preferredContactNumber
        view.tvTelePref.text = preferredContactNumber?.toString() ?: ""
      }
      else -> {
        view.pharmacyView.visibility = View.GONE
        view.tvTelePrefHeader.visibility = View.GONE
        view.tvTelePref.visibility = View.GONE
      }
    }
  }

  private fun showPopup(message: String?) {
    FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
      .setMessage(message)
      .setPositiveButton(R.string.ok, null)).showDialog(activity.supportFragmentManager)
  }

  /**
   * Updates are applied only for a non-null visit whose visitId matches this appointment. The
   * upcoming setup is re-run because the on-demand button depends on the new consult status.
   */
  private fun updateVirtualAppointment(va: VirtualAppointment?) {
    if (va != null && appointment.id == Id(va.visitId)) {
      appointment.virtualAppointment = va
      setupVirtualAppointmentDetails(baseView, null)
      presenterSV.populateAppointment(sessionState, appointment, true)
      if (fragmentId == AppointmentFragmentItemList.UPCOMING) {
        setupForUpcoming()
      }
    }
  }

  override fun saveToBundle(outState: Bundle) {
    // The pharmacy presenter writes its state into the same bundle before the base presenter does.
    pharmacyPresenter?.saveToBundle(outState)
    super.saveToBundle(outState)
  }

  /**
   * Hands this presenter to SessionState.unregister when the presenter finishes.
   */
  override fun finish() {
    SessionState.unregister(this)
  }
}
