/*
 * Shows the waiting room for a new-patient scheduled video visit, then moves the patient into the
 * visit or back to login based on what the shared view model reports. The static loadWaitingRoom
 * call stores the link, invite id and visit details in companion fields. It then starts a fresh
 * SessionLessDynamicViewActivity and finishes the caller, and establishView reads those fields to
 * pick the telemed base URL and start polling. Observers on the view model's LiveData react to
 * admitted, cancelled, completed or ended states. Leaving through the confirm or ended dialog
 * clears the visit state and the API base URL before opening login.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.ViewScheduledVvWaitingRoomBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.PatientApiBuilder
import com.lornevan.fmhmobile.library.utility.LogoutTimer
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class NewPatientSVVWaitingRoomPresenter(
  activity: SessionLessDynamicViewActivity
) : SessionLessDynamicViewActivity.SessionLessPresenter<View, SessionLessDynamicViewActivity>(activity) {

  /**
   * These fields carry state into the new activity's presenter, which reads them in establishView
   * instead of from the intent, so loadWaitingRoom must run first; reading inviteId before it is
   * set throws UninitializedPropertyAccessException.
   */
  companion object {
    private var uri: Uri? = null
    private var visitDetails: NewPatientSVVPresenter.VisitDetails? = null
    private lateinit var inviteId: String

    fun loadWaitingRoom(
      activity: AppCompatActivity, uri: Uri? = null,
      inviteId: String, visitDetails: NewPatientSVVPresenter.VisitDetails? = null,
    ) {
      // Assigned before startActivity so the values are in place when the new presenter builds its
      // view.
      this.inviteId = inviteId
      this.uri = uri
      this.visitDetails = visitDetails
      Intent(activity, SessionLessDynamicViewActivity::class.java).also { intent ->
        SessionLessDynamicViewActivity.SessionLessPresenter.
        populateBundle(NewPatientSVVWaitingRoomPresenter::class.java, intent)
        activity.startActivity(intent)
      }
      // The calling activity is closed, so the waiting room replaces it rather than stacking on
      // it.
      activity.finish()
    }
  }

  private val vm: NewPatientSVVVM by lazy { NewPatientSVVVM.getViewModel(activity) }
  private val binding: ViewScheduledVvWaitingRoomBinding by lazy {
    ViewScheduledVvWaitingRoomBinding.inflate(activity.layoutInflater)
  }

  override fun saveToBundle(bundle: Bundle) {}

  override fun establishView(savedState: Bundle?): View {
    // The link's telemedBaseUrl query parameter wins over visitDetails.telemedUrl when both exist;
    // if both are null or blank, nothing is polled, saved or registered, but the view is still
    // built.
    val telemedUrl = uri?.getQueryParameter("telemedBaseUrl") ?: visitDetails?.telemedUrl
    if (!telemedUrl.isNullOrBlank()) {
      PatientApiBuilder.setBaseUrl(telemedUrl!!)
      vm.startPolling()
      vm.saveVisitDetails(uri, inviteId, visitDetails)
      // With no visit details (entry by link alone), a new key pair is made and its public JWK is
      // registered so the patient can re-enter.
      if(visitDetails == null) {
        vm.cryptographyManager.generateKey()
        vm.registerForReentry(vm.cryptographyManager.getPublicJwk())
      }
    }

    activity.setSupportActionBar(binding.toolbar.toolbar)
    val supportActionBar = activity.supportActionBar
    supportActionBar?.apply {
      setTitle(R.string.ad_video_visit)
      setDisplayHomeAsUpEnabled(true)
      setHomeAsUpIndicator(R.drawable.x)
    }

    binding.toolbar.toolbar.show()
    return binding.root
  }

  override fun viewEstablished(view: View) {
    // Pause the logout timer
    LogoutTimer.getInstance().stop()

    // Keep screen on while you are waiting to be called in
    view.keepScreenOn = true
    super.viewEstablished(view)

    // Observers are attached only after the base view setup has run.
    setObservers()

    // Each media control is a pair of views; tapping one swaps to its partner and saves the new
    // camera or mic state through NewPatientSVVPresenter.
    binding.btnCamera.setOnClickListener {
      binding.btnCamera.hide()
      binding.btnCameraOff.show()
      NewPatientSVVPresenter.saveVisitCameraOn(false)
    }

    binding.btnCameraOff.setOnClickListener {
      binding.btnCamera.show()
      binding.btnCameraOff.hide()
      NewPatientSVVPresenter.saveVisitCameraOn(true)
    }

    binding.btnMicrophone.setOnClickListener {
      binding.btnMicrophone.hide()
      binding.btnMicrophoneOff.show()
      NewPatientSVVPresenter.saveVisitMicOn(false)
    }

    binding.btnMicrophoneOff.setOnClickListener {
      binding.btnMicrophone.show()
      binding.btnMicrophoneOff.visibility = View.INVISIBLE
      NewPatientSVVPresenter.saveVisitMicOn(true)
    }

    activity.showProgressBar(false)
  }

  /**
   * Drops the participant entry and refresh timer, clears the saved visit, unsets the API base URL
   * and wipes the key parts.
   */
  private fun clearVisit() {
    vm.apply {
      removeFromParticipantList()
      cancelRefreshTimer()
      NewPatientSVVPresenter.clearNPSVV()
      PatientApiBuilder.setBaseUrl(null)
      cryptographyManager.clearKeyParts()
    }
  }

  private fun goToLogin() {
    LogoutTimer.getInstance().reset()
    activity.finish()
    Intent(activity, LoginSelectorActivity::class.java).also { intent ->
      activity.startActivity(intent)
    }
  }

  private fun setObservers() {
    vm.visitDetailsLiveData.observe(activity) {
      if (it.isSuccessful()) {
        val cache = it.responseCache

        // An in-progress visit swaps the checked-in text for its later variant.
        if (cache.mIsInProgress) {
          binding.tvCheckedin.hide()
          binding.tvCheckedinAfter.show()
        }

        // Only these access values act; any other value is ignored, so polling keeps running.
        when (cache.mAccess) {
          "admitted" -> {
            (activity as SessionLessDynamicViewActivity).showProgressBar(true)
            // Hub and refresh timer stop before handing the response cache to the visit screen, so
            // the waiting room stops polling once admitted.
            vm.disconnectHubService()
            vm.cancelRefreshTimer()

            NewPatientSVVPresenter.startNewPatientScheduledVisit(activity, cache)
          }
          "visitCancelled", "visitCompleted" -> {
            showVisitCompletedDialog()
          }
          else -> {}
        }
      }
    }

    vm.visitEndedLiveData.observe(activity) {
      if (it) showVisitCompletedDialog()
    }
  }

  private fun showVisitCompletedDialog() {
    FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
      .setTitle(R.string.ad_video_visit)
      .setMessage(R.string.vvended)
      .setPositiveButton(R.string.ok) { dialog, _ ->
        clearVisit()
        dialog.dismiss()
        goToLogin()
      }).showDialog(activity.supportFragmentManager)
  }

  override fun finish() {}

  override fun onBackPressed() {
    FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
      .setTitle(R.string.leave_waiting_room_title)
      .setMessage(R.string.leave_waiting_room_message)
      .setPositiveButton(R.string.leave_waiting_room_yes) { _, _ ->
        if (vm.socketConnected) vm.sendSocketMessage("LeaveWaitingRoom")
        // LeaveWaitingRoom is sent only over a connected socket; the visit is cleared either way.
        clearVisit()
        goToLogin()
      }
      .setNegativeButton(R.string.leave_waiting_room_no, null))
      .showDialog(activity.supportFragmentManager)

  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // The toolbar's up button, shown as an X, routes to the same leave confirmation as back.
    if (item?.itemId == android.R.id.home) {
      onBackPressed()
    }
    // True is returned for every item, so all selections count as handled.
    return true
  }

  override fun onPause() {
    super.onPause()
    // The hub connection lives only while the screen is in the foreground.
    vm.stopHubConnection()
  }

  override fun onResume() {
    super.onResume()
    // The view model's firstTime flag skips this restart on the first resume; polling is reset on
    // every resume.
    if (!vm.firstTime) vm.startHubConnection(false)
    vm.resetPolling()
  }
}
