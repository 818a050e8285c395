/*
 * Runs the patient side of a scheduled video visit. It builds the VideoSessionView, gets the
 * session connection (fresh or restored from a Bundle) and starts the session. After that it
 * reacts to view model live data and patient event bus events: it keeps participant info current
 * and closes the screen when the visit ends or the patient is expelled. establishView must run
 * before viewEstablished, which registers on the event bus and attaches the observers;
 * saveToBundle and finish unregister again. Screen sharing takes three steps: an activity result
 * launcher, a foreground ConferenceService, then a ConferenceServiceReady event. The isShowing
 * flag keeps the "visit ended" dialog to a single instance.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MibevoActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.service.ConferenceService
import com.lornevan.fmhmobile.library.service.ConferenceServiceReady
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest
import com.lornevan.fmhmobile.library.utility.LogoutTimer
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.EndScheduledVisitRequest
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetScheduledVideoVisitRequest
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.ScheduledVideoVisitUpdateEvent
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.videovisit.VideoViewModel
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitUtil
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import com.lornevan.fmhmobile.library.views.videovisit.data.models.MibevoChatDTO
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVPresenter
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.DeviceScreenShareSource
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrameRate
import com.mibevo.MibevoClient.Connector.Connector

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter bound to one VirtualAppointment for its whole life; that appointment feeds the view
 * model, the status check, the end request and the attachment list.
 */
class ScheduledVideoSessionPresenter(activity: BaseActivity, private val virtualAppointment: VirtualAppointment) :
    MibevoActivity.MibevoPresenter<VideoSessionView>(activity), VideoSessionView.VideoSessionPresenter {
    /**
     * Null until the connection request succeeds or a saved copy is read back; it is stored as
     * Gson JSON so a recreated activity can restart the session without a new request.
     */
    private var vsc: VideoSessionConnection? = null
    /**
     * Assigned only in establishView; the observers and setParticipationInfo calls read it, so
     * they rely on establishView having run first.
     */
    private lateinit var view: VideoSessionView
    private val vm: VideoViewModel = VideoViewModel.getViewModel(activity)

    /**
     * first is camera, second is microphone; replaced from the Bundle on restore, or from the
     * NewPatientSVVPresenter flags when a connection arrives.
     */
    private var cameraMicStatePair = Pair(
        true,
        true
    ) //default: camera and microphone enabled
    /**
     * Set once the patient confirms leaving; kept across recreation under BUNDLE_EXITING and
     * reported by didPatientEndVisit.
     */
    private var isPatientExiting = false
    /**
     * Set by showDialog and checked by every caller of showDialog, so repeated end signals open
     * only one dialog.
     */
    private var isShowing = false

    public override fun establishView(savedState: Bundle?): VideoSessionView {
        vm.startHubConnection(true)
        view = VideoSessionView(activity)

        // Done before getVideoSessionConnection so the view model knows which appointment to
        // request a connection for.
        vm.setVirtualAppointment(virtualAppointment)

        // A null savedState means first creation: show progress and request a connection; the
        // videoSessionConnectionLiveData observer hides progress and starts the session.
        if (savedState == null) {
            activity.showProgressBar(true)
            vm.getVideoSessionConnection()
        } else {
            activity.showProgressBar(false)
            view.restoreFromBundle(savedState)

            // The session is restarted here only when a connection was saved; without one, this
            // path neither starts a session nor sends a new request.
            if (savedState.containsKey(BUNDLE_MIBEVO)) {
                val gson = BaseApplication.INTERNAL_GSON
                vsc = gson.fromJson(
                    savedState.getString(BUNDLE_MIBEVO),
                    VideoSessionConnection::class.java
                )
                // Missing keys fall back to true, matching the default of camera and microphone
                // on.
                cameraMicStatePair = Pair(
                    savedState.getBoolean(BUNDLE_CAMERA_ON, true),
                    savedState.getBoolean(BUNDLE_MIC_ON, true)
                )
                view.startVideoSession(vsc, cameraMicStatePair.first, cameraMicStatePair.second)
            }

            isPatientExiting = savedState.getBoolean(BUNDLE_EXITING, false)
        }

        vm.getMibevoOrgName()
        return view
    }

    override fun viewEstablished(view: VideoSessionView) {
        view.setKeepScreenOn(true)
        // The logout timer is stopped for the length of the visit and reset again in finish.
        LogoutTimer.getInstance().stop()

        super.viewEstablished(view)
        view.setPresenter(this)
        // Attachments count as available only for a non-null, non-empty list; the summary needs
        // both a preferred contact number and a preferred pharmacy.
        view.setAttachmentsAvailable(virtualAppointment.mattachments != null && virtualAppointment.mattachments.isNotEmpty())
        view.setSummaryAvailable(virtualAppointment.hasPreferredContactNumber() && virtualAppointment.hasPreferredPharmacy())

        view.setScheduledVisitInfo(virtualAppointment)

        // Registering with EventBus delivers any pending sticky EndScheduledVisitRequest or
        // GetScheduledVideoVisitRequest to the matching handlers right away.
        sessionState.patientEventBus.register(this)
        setObservers()
    }

    /**
     * Holds the granted capture result from the launcher callback until ConferenceServiceReady
     * arrives.
     */
    private lateinit var activityResult: ActivityResult

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") conferenceServiceReady: ConferenceServiceReady) {
        // handleScreenCaptureResult may give null, in which case nothing is shared; otherwise
        // sharing starts at the High frame rate.
        val source = screenShareSource.handleScreenCaptureResult(activityResult)
        source?.run {
            vm.startScreenShare(this, VirtualVideoFrameRate.High)
        }
    }

    /**
     * Registered as a property initializer, so registration happens when the presenter is
     * constructed. A result other than RESULT_OK leaves the service unstarted and activityResult
     * unchanged.
     */
    private val screenCaptureActivityResultLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Start the conference service before starting screen capture
                ContextCompat.startForegroundService(
                    activity,
                    Intent(activity, ConferenceService::class.java)
                )

                activityResult = result
            }
        }

    /**
     * Lazy, so it is created on first use, in startScreenShare; capture failures are routed to
     * onScreenShareError.
     */
    private val screenShareSource: DeviceScreenShareSource by lazy {
        DeviceScreenShareSource(activity, ::onScreenShareError)
    }

    override val isSharingScreen: Boolean
        get() = vm.isSharingScreen

    override fun startScreenShare() {
        // Opens the system capture prompt; a granted result starts ConferenceService, and that
        // service's ready event then starts the share.
        screenCaptureActivityResultLauncher.launch(screenShareSource.createScreenCaptureIntent())
    }

    override fun stopScreenShare() {
        vm.stopScreenShare()
    }


    internal fun onScreenShareError() {
        FMHAlertDialog.Builder.shortCutSimple(
            activity,
            activity.supportFragmentManager,
            R.string.unable_to_share_screen,
            R.string.screen_share_error_msg
        )
    }

    override fun saveToBundle(outState: Bundle) {
        // Unregisters here as well as in finish, so events are not handled while the state is
        // being saved.
        sessionState.patientEventBus.unregister(this)
        if (vsc != null) {
            val gson = BaseApplication.INTERNAL_GSON
            outState.putString(BUNDLE_MIBEVO, gson.toJson(vsc))
        }
        // Camera and mic state come from the shared NewPatientSVVPresenter flags, not from
        // cameraMicStatePair.
        outState.putBoolean(BUNDLE_CAMERA_ON, NewPatientSVVPresenter.visitCameraOn)
        outState.putBoolean(BUNDLE_MIC_ON, NewPatientSVVPresenter.visitMicOn)
        outState.putBoolean(BUNDLE_EXITING, isPatientExiting)

        baseView.saveToBundle(outState)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(endSVVStickyEvent: EndScheduledVisitRequest) {
        sessionState.patientEventBus.removeStickyEvent(endSVVStickyEvent)
        virtualAppointment.markAsComplete()
        sessionState.patientEventBus.postSticky(ScheduledVideoVisitUpdateEvent(virtualAppointment))
        ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState)
        sessionState.patientEventBus.removeStickyEvent(AppointmentsFetchRequest::class.java)
        activity.showProgressBar(false)
        activity.finish()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(svvSticky: GetScheduledVideoVisitRequest) {
        sessionState.patientEventBus.removeStickyEvent(svvSticky)
        if (svvSticky.isSuccessful) {
            val apt = svvSticky.cache as VirtualAppointment
            if (apt.mvirtualAppointmentSession.mvideoStartedOn != null) {
                (baseView as VideoSessionView).rejoin()
            }
        }
    }

    /**
     * Attaches all view model observers to the activity's lifecycle; four of the five can end the
     * visit through showDialog.
     */
    private fun setObservers() {
        vm.videoSessionConnectionLiveData.observe(activity) { videoSessionConnectionVVRequest ->
            activity.showProgressBar(false)
            if (videoSessionConnectionVVRequest.isSuccessful) {
                vsc = videoSessionConnectionVVRequest.responseCache
                vm.saveVSCData(vsc)
                // Flags are refreshed before startVideoSession so the session starts with the
                // current camera and mic choice; polling starts only after the session does.
                retrieveCameraAndMicState()
                baseView.startVideoSession(vsc, cameraMicStatePair.first, cameraMicStatePair.second)
                vm.startPolling()
            } else {
                // On failure the user picks retry, which sends the same request again with
                // progress shown, or cancel, which closes the screen.
                RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    activity,
                    videoSessionConnectionVVRequest,
                    activity.getString(R.string.err_vv_failinfo)
                ) { shouldRetry ->
                    if (shouldRetry) {
                        activity.showProgressBar(true)
                        vm.getVideoSessionConnection()
                    } else {
                        activity.finish()
                    }
                }
            }
        }
        vm.participantsLiveData.observe(activity) { getListVideoVisitParticipantMibevoResponse ->
            if (getListVideoVisitParticipantMibevoResponse.isSuccessful) {
                // Compares each participant against SessionState.getPatient(), while participation
                // info below uses getMainPatient(); only the status "expelled" ends the visit.
                for (i in getListVideoVisitParticipantMibevoResponse.responseCache) {
                    //End the visit if the patient has been expelled
                    val mUserId = SessionState.getPatient().id.toString()
                    if (i.mUserId == mUserId && i.mStatus == "expelled" && !isShowing) {
                        showDialog()
                    }

                }
            }
        }

        vm.visitDetailsLiveData.observe(activity) { vrequest ->
            if (vrequest.isSuccessful) {
                val visit = vrequest.responseCache
                val mainPatientFmhUserId = SessionState.getMainPatient().id.toString()

                view.setParticipationInfo(
                    visit,
                    mainPatientFmhUserId,
                    vm.getActiveFmhUserIds(),
                    vm.mibevoOrgName
                )

                //End the visit once access is no longer admitted
                if ((visit.mAccess != "admitted") && !isShowing) {
                    showDialog()
                }
            }
        }

        vm.pollingDetailsLiveData.observe(activity) { vrequest ->
            if (vrequest.isSuccessful) {
                val visit = vrequest.responseCache

                // A poll with null participants is treated as the visit having ended.
                if (visit.mParticipants != null) {
                    val mainPatientFmhUserId = SessionState.getMainPatient().id.toString()
                    view.setParticipationInfo(
                        visit,
                        mainPatientFmhUserId,
                        vm.getActiveFmhUserIds(),
                        vm.mibevoOrgName
                    )
                    for (i in visit.getParticipants()) {
                        //End the visit if the patient has been expelled
                        val mUserId = SessionState.getPatient().id.toString()
                        if (i.mUserId == mUserId && i.mStatus == "expelled" && !isShowing) {
                            showDialog()
                        }
                    }
                } else if (!isShowing) {
                    // Like the other paths, this one checks isShowing, so repeated null polls open
                    // only one dialog.
                    showDialog()
                }
            }
        }

        vm.visitEndedLiveData.observe(activity) { visitEnded ->
            if (visitEnded && !isShowing) {
                showDialog()
            }
        }
    }

    /**
     * isShowing is set before the dialog is built, so later checks in the same participant loop
     * already skip it. OK clears the shared NPSVV state before closing the activity.
     */
    private fun showDialog() {
        isShowing = true
        val builder =
            FMHAlertDialog.Builder(activity).setTitle(R.string.ad_video_visit)
                .setMessage(R.string.vvended)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    NewPatientSVVPresenter.clearNPSVV()
                    activity.finish()
                    dialog.dismiss()
                }
        FMHAlertDialog.cast(builder).showDialog(activity.supportFragmentManager)
    }

    override fun getVideoAuthToken(): String = sessionState.patientData.currentVideoVisitAuthToken

    override fun addOrUpdateActiveParticipant(
        participantId: String,
        fmhUserId: String
    ) {
        vm.addOrUpdateActiveParticipant(participantId, fmhUserId)
    }

    override fun addOrUpdateSelfAsParticipant(participantId: String) {

        // The patient's own id is used as the fmh user id for the local participant.
        val fmhId = sessionState.patientId.toString()
        vm.addOrUpdateActiveParticipant(participantId, fmhId)
    }

    override fun checkVideoVisitStatus() {
        // Polling is reset before the one-off status fetch, whose sticky reply arrives at
        // onEvent(GetScheduledVideoVisitRequest).
        vm.resetPolling()
        val req = GetScheduledVideoVisitRequest.create(
            virtualAppointment.stringOrgId,
            virtualAppointment.stringApptId,
            sessionState.patientEventBus
        )
        SessionState.requestProcessor.acceptRequest(req)
    }

    override fun didPatientEndVisit(): Boolean = isPatientExiting

    /**
     * Removes the pending status reply so a later registration cannot trigger a rejoin, then
     * releases the view, hub connection and refresh timer, and restarts the logout timer.
     */
    override fun finish() {
        sessionState.patientEventBus.removeStickyEvent(
            GetScheduledVideoVisitRequest::class.java
        )
        sessionState.patientEventBus.unregister(this)
        if (baseView != null) {
            baseView.finish()
        }
        vm.disconnectHubService()
        vm.cancelRefreshTimer()
        LogoutTimer.getInstance().reset()
    }

    override fun getAttachmentWrapper(): List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> =
        VideoVisitUtil.buildScheduledAttachmentWrapper(
            sessionState.patientData,
            virtualAppointment,
            null
        )

    /**
     * Copies the shared camera and mic flags into the pair used to start the session.
     */
    private fun retrieveCameraAndMicState() {
        cameraMicStatePair = Pair(
            NewPatientSVVPresenter.visitCameraOn,
            NewPatientSVVPresenter.visitMicOn
        )
    }

    /**
     * Asks for confirmation. Only the positive button marks the patient as exiting and sends the
     * end request; the visit closes when EndScheduledVisitRequest comes back.
     */
    override fun onBackPressed() {

        FMHAlertDialog.cast(
            FMHAlertDialog.Builder(activity)
                .setTitle(R.string.leave_vv_title)
                .setMessage(R.string.leave_inapp_video_visit_message)
                .setPositiveButton(R.string.vv_leave_video_dialog_positive) { _, _ ->
                    // The visit is ended at the server; its request's event closes the screen.
                    isPatientExiting = true
                    activity.showProgressBar(true)
                    SessionState.requestProcessor.acceptRequest(
                        EndScheduledVisitRequest.create(virtualAppointment, sessionState.patientEventBus))
                }
                .setNegativeButton(R.string.vv_end_video_dialog_negative, null)
        ).showDialog(activity.supportFragmentManager)
    }

    override fun performBackPressed() {
        onBackPressed()
    }

    /**
     * The hub connection is dropped while paused and reopened in onResume.
     */
    public override fun onPause() {
        super.onPause()
        if (baseView != null) {
            baseView.onPause()
        }
        vm.stopHubConnection()
    }

    public override fun onResume() {
        super.onResume()
        if (baseView != null) {
            baseView.onResume()
        }
        vm.startHubConnection()
        // Fetching participants on resume reruns the expelled check against the current list.
        vm.getParticipants()
    }

    override fun removeActiveParticipant(participantId: String) {
        vm.removeActiveParticipant(participantId)
    }

    /**
     * Sends the patient id to the chat channel as Gson-serialised MibevoChatDTO JSON.
     */
    override fun reportSelfToChat(mibevoConnector: Connector) {
        val items =
            MibevoChatDTO(sessionState.patientId.toString())
        val gson = BaseApplication.INTERNAL_GSON
        mibevoConnector.sendChatMessage(gson.toJson(items))
    }

    /**
     * Bundle keys used only by establishView and saveToBundle.
     */
    companion object {
        private const val BUNDLE_MIBEVO = "bundle_mibevo"
        private const val BUNDLE_CAMERA_ON = "bundle_camera_on"
        private const val BUNDLE_MIC_ON = "bundle_mic_on"
        private const val BUNDLE_EXITING = "bundle_exiting"
    }
}
