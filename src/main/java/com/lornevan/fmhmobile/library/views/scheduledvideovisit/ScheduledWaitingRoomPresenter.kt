/*
 * Runs the waiting-room screen of a scheduled video visit. It inflates the layout, adds the
 * patient to the visit through the VideoViewModel and opens the hub connection. Four LiveData
 * observers then watch participants, visit details, polled details and an ended flag. An
 * "admitted" value cancels the refresh timer and hands control back to the master presenter with
 * FINISH, while "expelled" or an ended flag shows a dialog that quits. The hub connection is
 * stopped on pause and restarted with a participant fetch on resume, and back and close both lead
 * to a leave-confirmation dialog.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState
import com.lornevan.fmhmobile.library.databinding.ViewScheduledVvWaitingRoomBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentParticipant
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.utility.LogoutTimer
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment
import com.lornevan.fmhmobile.library.views.videovisit.VideoViewModel
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVPresenter

class ScheduledWaitingRoomPresenter(activity: BaseActivity, presenter: ScheduledVideoVisitPresenter, appointment: VirtualAppointment): BaseScheduledVideoVisitPresenter<View>(activity, presenter, appointment){

    private val binding: ViewScheduledVvWaitingRoomBinding by lazy {
        ViewScheduledVvWaitingRoomBinding.inflate(activity.layoutInflater)
    }

    /**
     * Fetched from the activity rather than kept here, so the startingVisit and firstTime flags
     * this presenter reads and writes live on the view model.
     */
    val vm: VideoViewModel by lazy {
        VideoViewModel.getViewModel(activity)
    }

    init {
        ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState)
        activity.showProgressBar(false)
    }

    @StringRes
    override fun getTitle() = R.string.ad_video_visit
    override fun getSubtitle() = ""
    override fun displayMenuBack() = true
    override fun displayMenuClose() = false

    override fun establishView(savedState: Bundle?): View {

        // Setup runs only on a fresh start that is not already moving into the visit: after a
        // restore, or once startVisit has set startingVisit, the patient is not added again and
        // the action bar is left alone.
        if(savedState == null && !vm.startingVisit){
            activity.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setHomeAsUpIndicator(R.drawable.x)
            }
            addPatientToVisit(virtualAppointment)

            // A session already "inProgress" clears shouldStart and swaps the checked-in text for
            // the after-check-in text.
            if (virtualAppointment.mvirtualAppointmentSession.mstatus == "inProgress") {
                shouldStart = false
                binding.tvCheckedin.hide()
                binding.tvCheckedinAfter.show()
            }
        }

        return binding.root
    }

    override fun viewEstablished(view: View) {
        // The logout timer is stopped for the whole wait and reset again only in the confirm
        // handlers of the two dialogs.
        view.keepScreenOn = true
        LogoutTimer.getInstance().stop()
        super.viewEstablished(view)
        setObservers()

        // Each camera or microphone button hides itself, shows its partner and saves the new on or
        // off state, so exactly one of each pair is meant to be visible.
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
    }

    private fun setObservers() {
        // Only the entry whose mUserId equals the current patient's id as a string is acted on;
        // "expelled" ends the visit, "admitted" starts it, and other statuses and failed requests
        // are ignored.
        vm.participantsLiveData.observe(activity) { request: RepositoryWebRequest<List<VirtualAppointmentParticipant>> ->
            if (request.isSuccessful) {
                val vaList = request.responseCache
                for (va in vaList) {
                    if (va.mUserId == SessionState.getPatient().id.toString()) {
                        when (va.mStatus) {
                            "expelled" -> showVisitEndedDialog()
                            "admitted" -> {
                                shouldStart = true
                                vm.cancelRefreshTimer()
                                startVisit()
                            }
                        }
                    }
                }
            }
        }

        // Visit details and polled details are handled identically: only an mAccess of "admitted"
        // starts the visit.
        vm.visitDetailsLiveData.observe(activity, { request: RepositoryWebRequest<ScheduledVisitDetails> ->
            if (request.isSuccessful) {
                val appData = request.responseCache
                if (appData.mAccess == "admitted") {
                    shouldStart = true
                    vm.cancelRefreshTimer()
                    startVisit()
                }
            }
        })

        vm.pollingDetailsLiveData.observe(activity, { request: RepositoryWebRequest<ScheduledVisitDetails> ->
            if (request.isSuccessful) {
                val appData = request.responseCache
                if (appData.mAccess == "admitted") {
                    shouldStart = true
                    vm.cancelRefreshTimer()
                    startVisit()
                }
            }
        })

        // A false value is ignored, so the dialog appears only when the visit is reported as
        // ended.
        vm.visitEndedLiveData.observe(activity, { ended: Boolean ->
            if(ended) {
                showVisitEndedDialog()
            }
        })
    }

    /**
     * Nothing is saved, yet establishView still treats any non-null bundle as a restore and skips
     * its setup block.
     */
    override fun saveToBundle(outState: Bundle) {}

    private fun showLeaveWaitingRoomDialog() {

        FMHAlertDialog.Builder.shortCutSimple(activity, activity.supportFragmentManager, activity.getString(R.string.leave_waiting_room_title),
            activity.getString(R.string.leave_inapp_waiting_room_message), { dialog: DialogInterface, _: Int ->
                masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT)
                LogoutTimer.getInstance().reset()
                dialog.dismiss()
            }, true, R.string.leave_waiting_room_yes, R.string.leave_waiting_room_no)
    }

    // Tells the patient the visit has ended, then leaves the waiting room
    private fun showVisitEndedDialog() {

        FMHAlertDialog.Builder.shortCutSimple(activity, activity.supportFragmentManager, R.string.ad_video_visit, R.string.vvended,
            { dialog: DialogInterface, _: Int ->
                vm.disconnectHubService()
                LogoutTimer.getInstance().reset()
                masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT)
                finish()
            })
    }

    private fun startVisit() {
        // startingVisit is set before FINISH so that a view established again skips the join and
        // setup steps in establishView.
        vm.startingVisit = true
        masterPresenter.handlePresenterComplete(PresenterFinishState.FINISH)
    }

    override fun finish() {
        vm.cancelRefreshTimer()
    }

    /**
     * Back, a hardware back press and close all open the leave dialog, and onClose reports the
     * event as handled by returning true.
     */
    override fun onBack() = onClose()
    override fun onBackPressed() {
        onBack()
    }

    override fun onClose(): Boolean {
        showLeaveWaitingRoomDialog()
        return true
    }

    override fun onPause() {
        super.onPause()
        // Pausing drops the hub connection; onResume reopens it and asks for participants again so
        // admission changes made meanwhile are picked up.
        vm.stopHubConnection()
    }

    override fun onResume() {
        super.onResume()
        vm.startHubConnection()
        vm.getParticipants()
    }

    fun addPatientToVisit(virtualAppointment: VirtualAppointment){
        vm.addPatientToVisit(virtualAppointment)
        vm.startHubConnection()
        // firstTime is cleared even when the socket is not connected, so "JoinWaitingRoom" is sent
        // at most once per view model and is not retried from here.
        if(vm.firstTime){
            vm.firstTime = false
            if (vm.socketConnected) {
                vm.sendSocketMessage("JoinWaitingRoom")
            }
        }
    }
}
