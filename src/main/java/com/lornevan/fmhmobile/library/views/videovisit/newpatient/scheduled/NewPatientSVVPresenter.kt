/*
 * Runs a scheduled video visit for a new patient who has no login session. The companion keeps
 * static state: the visit details handed in by startNewPatientScheduledVisit, plus camera, mic and
 * visit-detail values in a private SharedPreferences file. establishView loads the token and
 * details into NewPatientSVVVM and requests the connection session. The LiveData observers set up
 * in viewEstablished then start the call and polling, and they show the end dialog when the visit
 * finishes. Screen sharing has three steps: the capture permission result is stored,
 * ConferenceService is started, and a ConferenceServiceReady event hands the stored result to the
 * screen share source.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.service.ConferenceService
import com.lornevan.fmhmobile.library.service.ConferenceServiceReady
import com.lornevan.fmhmobile.library.services.PatientApiBuilder
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest
import com.lornevan.fmhmobile.library.utility.LogoutTimer
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.VideoSessionView
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper
import com.lornevan.fmhmobile.library.views.videovisit.VideoViewModel
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitUtil
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails
import com.lornevan.fmhmobile.library.views.videovisit.data.models.MibevoChatDTO
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.DeviceScreenShareSource
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrameRate
import com.mibevo.MibevoClient.Connector.Connector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewPatientSVVPresenter(activity: SessionLessDynamicViewActivity) :
    NewPatientSVVActivity.SessionLessMibevoPresenter<VideoSessionView>(activity),
    VideoSessionView.VideoSessionPresenter {
    companion object {
        private const val CAMERA_ON = "camera_on"
        private const val MIC_ON = "mic_on"

        private const val VISIT_DETAILS = "visit_details"

        private const val TELEMED_URL = "telemed_url"
        private const val USERID = "user_id"

        /**
         * Only overwritten when a non-null value is passed, so a value from an earlier launch
         * stays until replaced.
         */
        private var savedVisitDetails: VisitDetails? = null

        /**
         * establishView reads this, so it must be set first, either by
         * startNewPatientScheduledVisit or by a restored bundle; otherwise access throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var visitDetails: ScheduledVisitDetails

        fun startNewPatientScheduledVisit(
            activity: AppCompatActivity,
            visitDetails: ScheduledVisitDetails,
            savedVisitDetails: VisitDetails? = null
        ) {
            this.visitDetails = visitDetails
            if (savedVisitDetails != null)
                this.savedVisitDetails = savedVisitDetails
            val intent = Intent(activity, NewPatientSVVActivity::class.java)
            SessionLessDynamicViewActivity.SessionLessPresenter.populateBundle(NewPatientSVVPresenter::class.java, intent)
            // The caller finishes before the new activity starts, so back navigation cannot return
            // to the launching screen.
            activity.finish()
            activity.startActivity(intent)
        }

        /**
         * Defaults to true when nothing is saved, including after clearNPSVV, so a fresh visit
         * starts with camera and mic on.
         */
        val visitCameraOn: Boolean
            get() = prefs.getBoolean(CAMERA_ON, true)

        val visitMicOn: Boolean
            get() = prefs.getBoolean(MIC_ON, true)

        /**
         * Created on first use and shared by every getter and setter in the companion.
         */
        private val prefs: SharedPreferences by lazy {
            BaseApplication.getApp()
                .getSharedPreferences("npsvv",
                    FragmentActivity.MODE_PRIVATE)
        }

        /**
         * commit = true writes synchronously, so the value is on disk before this returns.
         */
        fun saveVisitCameraOn(audioOn: Boolean) {
            prefs.edit(commit = true) {
                this.putBoolean(CAMERA_ON, audioOn)
            }
        }

        fun saveVisitMicOn(micOn: Boolean) {
            prefs.edit(commit = true) {
                this.putBoolean(MIC_ON, micOn)
            }
        }

        /**
         * Removes every key in one synchronous commit; afterwards the camera and mic getters fall
         * back to true.
         */
        fun clearNPSVV() {
            prefs.edit(commit = true) {
                remove(TELEMED_URL)
                remove(USERID)
                remove(CAMERA_ON)
                remove(MIC_ON)
                remove(VISIT_DETAILS)
            }
        }

        /**
         * Reads the JSON written by saveVisitDetails; if parsing yields null, a VisitDetails with
         * all default fields is returned instead.
         */
        fun getVisitDetails(): VisitDetails {
            return prefs.getString(VISIT_DETAILS, "").let {
                BaseApplication.INTERNAL_GSON.fromJson(
                    it, VisitDetails::class.java
                )
            }
                ?: VisitDetails()
        }

        fun saveVisitDetails(visitDetails: VisitDetails) {
            prefs.edit(commit = true) {
                putString(
                    VISIT_DETAILS, BaseApplication.INTERNAL_GSON.toJson(visitDetails)
                )
            }
        }
    }

    /**
     * Two view models: NewPatientSVVVM drives the visit and its polling, while VideoViewModel
     * holds session data and screen share state.
     */
    private val videoVM by lazy {
        NewPatientSVVVM.getViewModel(activity)
    }
    private val vm by lazy {
        VideoViewModel.getViewModel(activity)
    }

    lateinit var view: VideoSessionView

    /**
     * Lazy, so the share source is only built once sharing is first used; its error callback shows
     * the screen share error dialog.
     */
    private val screenShareSource by lazy {
        DeviceScreenShareSource(activity) {
            onScreenShareError()
        }
    }

    /**
     * Set only when the user grants screen capture; onEvent reads it later.
     */
    private lateinit var activityResult: ActivityResult

    /**
     * Registered during construction, because AndroidX only allows registration before the
     * activity reaches STARTED.
     */
    private val screenCaptureActivityResultLauncher =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == AppCompatActivity.RESULT_OK) {
                // The foreground service is started before the result is stored; onEvent uses the
                // result once the service reports ready.
                ContextCompat.startForegroundService(
                    activity,
                    Intent(activity, ConferenceService::class.java)
                )
                activityResult = result
            }
        }

    override fun establishView(savedState: Bundle?): VideoSessionView {
        // A restored bundle replaces the companion's visitDetails, so recreation works even after
        // the static value is lost; saveToBundle writes this key.
        savedState?.getString(VISIT_DETAILS)?.let {
            visitDetails = BaseApplication.INTERNAL_GSON.fromJson(it, ScheduledVisitDetails::class.java)
        }
        view = VideoSessionView(activity)
        // Only a non-blank access token replaces the view model's existing telemedToken.
        if (visitDetails.mAccessToken != null && !visitDetails.mAccessToken.isNullOrBlank()) {
            videoVM.telemedToken = visitDetails.mAccessToken!!
        }
        videoVM.startRenewingTokenTimer()
        videoVM.setAppointmentDetails(visitDetails, savedVisitDetails)

        activity.showProgressBar(false)

        // The result arrives through videoSessionConnectionLiveData, which setObservers handles.
        videoVM.retrieveVideoConnectionSession()
        videoVM.getMibevoOrgName()

        return view
    }

    override fun onResume() {
        super.onResume()
        baseView?.onResume()
        // The hub connection opened here is closed again in onPause, so it only runs while the
        // screen is in the foreground.
        videoVM.startHubConnection(true)
        videoVM.resetPolling()
    }

    override fun viewEstablished(view: VideoSessionView) {
        // Stops the shared logout timer for the call; goToLogin resets it on the way out.
        view.keepScreenOn = true
        LogoutTimer.getInstance().stop()
        super.viewEstablished(view)

        view.setPresenter(this)

        // True only when the appointment exists and its attachment list is non-null and non-empty;
        // a null appointment gives false.
        view.setAttachmentsAvailable(
            videoVM.virtualAppointment
                ?.let { it.mattachments != null && videoVM.virtualAppointment?.mattachments!!.isNotEmpty() }
                ?: false
        )

        view.setSummaryAvailable(
            videoVM.virtualAppointment?.let { it.hasPreferredPharmacy() || it.hasPreferredContactNumber() } ?: false
        )

        // Observers must be attached before the retrieval started in establishView delivers its
        // results.
        setObservers()

        view.setScheduledVisitInfo(videoVM.virtualAppointment)
        view.setParticipantName(videoVM.displayName)

        // Registration enables onEvent; finish unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        baseView?.onPause()
        videoVM.stopHubConnection()
    }

    override fun finish() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters: participant removal and hub disconnect happen before the base URL is cleared
     * and the activity ends, and the stored preferences are wiped last.
     */
    private fun clearVisit() {
        videoVM.removeFromParticipantList()
        videoVM.cancelRefreshTimer()
        videoVM.disconnectHubService()

        PatientApiBuilder.setBaseUrl(null)
        baseView.finish()
        clearNPSVV()
    }


    private fun goToLogin() {
        LogoutTimer.getInstance().reset()
        val intent = Intent(activity, LoginSelectorActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

    fun onScreenShareError() {
        FMHAlertDialog.Builder.shortCutSimple(
            activity,
            (activity as SessionLessDynamicViewActivity).supportFragmentManager,
            R.string.unable_to_share_screen,
            R.string.screen_share_error_msg
        )
    }

    private fun setObservers() {
        // Each session emission saves the data, starts the call with the stored camera and mic
        // choices, then starts polling.
        videoVM.videoSessionConnectionLiveData.observe(activity) {
            vm.saveVSCData(it)
            (baseView as VideoSessionView).startVideoSession(it, visitCameraOn, visitMicOn)
            videoVM.startPolling()
        }

        videoVM.visitDetailsLiveData.observe(activity) {
            if (it.isSuccessful()) {
                it.responseCache.let { videoVisitUser ->
                    if (videoVisitUser.mParticipants != null) {
                        view.setParticipationInfo(
                            videoVisitUser,
                            videoVM.userId,
                            videoVM.getActiveFmhUserIds(),
                            videoVM.mibevoOrgName
                        )
                    }
                    // Either this access value or visitEndedLiveData can show the end dialog, so
                    // both paths lead to the same cleanup.
                    if (videoVisitUser.mAccess == "visitCompleted") {
                        showDialog()
                    }
                }
            }
        }

        videoVM.visitEndedLiveData.observe(activity) { visitEnded ->
            if (visitEnded) {
                showDialog()
            }
        }
    }

    /**
     * Confirming clears the visit and sends the user to the login selector; no cancel button is
     * offered.
     */
    private fun showDialog() {
        FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
            .setTitle(R.string.ad_video_visit)
            .setMessage(R.string.vvended)
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                clearVisit()
                dialogInterface.dismiss()
                goToLogin()
            }).showDialog(activity.supportFragmentManager)
    }

    override fun addOrUpdateActiveParticipant(participantId: String, fmhUserId: String) {
        videoVM.addOrUpdateActiveParticipant(participantId, fmhUserId)
    }

    override fun addOrUpdateSelfAsParticipant(participantId: String) {
        // Registers the local user with the view model's own userId.
        videoVM.addOrUpdateActiveParticipant(participantId, videoVM.userId)
    }

    override fun checkVideoVisitStatus() {
        // The response comes back through visitDetailsLiveData, which can also end the visit.
        videoVM.getVisitDetails()
    }

    override fun getAttachmentWrapper(): List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> {
        // Builds the list from the virtual appointment and telemed base URL, passing null as the
        // first argument.
        val attachmentList =
            VideoVisitUtil.buildScheduledAttachmentWrapper(
                null,
                videoVM.virtualAppointment,
                videoVM.telemedBaseUrl
            )
        return attachmentList
    }

    override fun getVideoAuthToken(): String {
        return videoVM.telemedToken
    }

    override val isSharingScreen: Boolean
        get() = vm.isSharingScreen

    /**
     * Leaving does the same as the end dialog but also clears the cryptography key parts; the
     * negative button with a null listener just closes the dialog.
     */
    override fun onBackPressed() {
        FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
            .setTitle(R.string.leave_vv_title)
            .setMessage(R.string.leave_video_visit_message)
            .setPositiveButton(R.string.vv_leave_video_dialog_positive) { dialogInterface, _ ->
                clearVisit()
                videoVM.cryptographyManager.clearKeyParts()
                dialogInterface.dismiss()
                goToLogin()
            }
            .setNegativeButton(R.string.vv_end_video_dialog_negative, null))
            .showDialog(activity.supportFragmentManager)
    }

    /**
     * Runs on the main thread when the service is ready; if handleScreenCaptureResult returns
     * null, sharing does not start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(conferenceServiceReady: ConferenceServiceReady) {
        screenShareSource.handleScreenCaptureResult(activityResult)?.apply {
            vm.startScreenShare(
                this,
                VirtualVideoFrameRate.High
            )
        }
    }

    override fun performBackPressed() {
        onBackPressed()
    }

    override fun removeActiveParticipant(participantId: String) {
        videoVM.removeActiveParticipant(participantId)
    }

    override fun reportSelfToChat(mibevoConnector: Connector) {
        // Sends the user's id to the chat as JSON so other participants can match this connection
        // to an FMH user.
        val toSend = MibevoChatDTO(
            videoVM.userId
        )

        mibevoConnector.sendChatMessage(BaseApplication.INTERNAL_GSON.toJson(toSend))
    }

    /**
     * Counterpart of the restore in establishView; uses the same Gson instance and key.
     */
    override fun saveToBundle(bundle: Bundle) {
        bundle.putString(VISIT_DETAILS, BaseApplication.INTERNAL_GSON.toJson(visitDetails))
    }

    override fun startScreenShare() {
        screenCaptureActivityResultLauncher.launch(screenShareSource.createScreenCaptureIntent())
    }

    override fun stopScreenShare() {
        vm.stopScreenShare()
    }

    /**
     * Persisted as JSON by saveVisitDetails; every field has a default, so getVisitDetails can
     * build an empty instance when nothing is stored.
     */
    data class VisitDetails(
        val apptId: String = "",
        val displayName: String = "",
        val inviteId: String = "",
        val orgId: String = "",
        val telemedUrl: String = "",
        var token: String = "",
        val userId: String = ""
    )
}
