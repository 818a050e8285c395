/*
 * Runs an on-demand video visit for a patient without a login session: it gets camera and
 * microphone permission, joins a video room through NewPatientODVVVM, and saves the joined room in
 * shared preferences so a later launch can rejoin it. establishView checks or asks for permission,
 * and connectMibevo then observes vidSessionLiveData. Failed joins are retried with a reconnecting
 * spinner and escalating dialogs. A successful join saves a filtered URI, the connection and the
 * name, then starts the session on vvMibevoView. Side buttons slide off screen 10 seconds after
 * being shown, and screen sharing waits for a ConferenceServiceReady event on EventBus.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.github.zagum.switchicon.SwitchIconView
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.activities.support.MibevoDetails
import com.lornevan.fmhmobile.library.databinding.ViewCoronaVisitBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.dialogs.fmhAlertDlgShortCutSimple
import com.lornevan.fmhmobile.library.service.ConferenceService
import com.lornevan.fmhmobile.library.service.ConferenceServiceReady
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.AskState
import com.lornevan.fmhmobile.library.views.util.askForVideoVisitPermission
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.DeviceScreenShareSource
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrameRate
import com.lornevan.fmhmobile.library.views.mibevo.MibevoPresenterAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the MibevoPresenterAdapter that vvMibevoView calls back into (wired by setParentView)
 * and as the click listener for the side buttons.
 */
class NewPatientODVVPresenter(activity: SessionLessDynamicViewActivity) :
    SessionLessDynamicViewActivity.SessionLessPresenter<View, SessionLessDynamicViewActivity>(activity),
    MibevoPresenterAdapter, View.OnClickListener {

    /**
     * Inflated once on first use; establishView returns its root, and every other method reaches
     * views through it.
     */
    val binding by lazy { ViewCoronaVisitBinding.inflate(activity.layoutInflater) }

    private val visitDataVM by lazy { NewPatientODVVVM.buildNewPatientVM(activity) }

    /**
     * Taken from the displayName query parameter of the launching intent's data. It is null when
     * the intent has no data or no such parameter, and then the session uses the name from the
     * response cache.
     */
    private val name: String? by lazy {
        activity.intent.data?.let {

            if (it.queryParameterNames.contains("displayName"))
                it.getQueryParameter("displayName")
            else null
        }

    }

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending auto-hide that
     * postDelayed scheduled.
     */
    private val moveVideoVisitButtonsOffScreen = Runnable {
        moveVideoVisitButtons(false)
    }

    /**
     * Built lazily on first use, and its error callback shows the screen-share failure dialog.
     */
    private val screenShareSource: DeviceScreenShareSource by lazy {
        DeviceScreenShareSource(activity) {
            onScreenShareError()
        }
    }

    override fun establishView(savedState: Bundle?): View {
        // The dialog appears when camera or microphone is denied; only when both are granted
        // does connectMibevo run directly without asking.
        if (ContextCompat.checkSelfPermission(
                activity!!, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                activity!!, Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            FMHAlertDialog.cast(
                FMHAlertDialog.Builder(activity)
                    .setMessage(R.string.permission_for_videovisit)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { di, i ->
                        activity!!.askForVideoVisitPermission(viewModel::callback, false)
                    }
            )
                .showDialog(activity!!.supportFragmentManager)

            // After the user answers the dialog, only the Granted state connects; any other state
            // leaves the screen waiting, and onResume asks again if the user went to settings.
            viewModel.stateLiveData.observe(activity!!) {
                when (it) {
                    AskState.Granted -> {
                        connectMibevo()
                    }
                    else ->
                        Unit
                }
            }
        } else {
            connectMibevo()
        }
        return binding.root
    }

    /**
     * Registration must come before any ConferenceServiceReady is posted, or onEvent never sees
     * it; finish unregisters.
     */
    override fun viewEstablished(view: View) {
        super.viewEstablished(view)
        val actionBar = activity!!.supportActionBar
        actionBar?.hide()

        // Gives the video view this presenter as its adapter, so it can query button and overlay
        // state and call checkVideoVisitStatus.
        binding.vvMibevoView.setParentView(this)
        binding.vvMibevoView.overlayText?.hide()
        binding.vvMibevoView.binding.tvpleasewait.show()

        EventBus.getDefault().register(this)
        activity!!.showProgressBar(false)
    }

    /**
     * Scoped to the activity, so the permission state it holds outlives a configuration change.
     */
    private val viewModel: AskViewModel by lazy {
        ViewModelProvider(activity!!).get(AskViewModel::class.java)
    }

    /**
     * The positive button ends the visit in the view model first, then wipes the saved visit and
     * leaves, so a later launch does not rejoin it.
     */
    private fun askToFinish() {
        fmhAlertDlgShortCutSimple(
            activity!!,
            R.string.vv_end_video_dialog_message,
            Pair(R.string.vv_end_video_dialog_positive, R.string.vv_end_video_dialog_negative),
            true
        ) {
            visitDataVM!!.endVisit()
            clearAndFinish(null)

        }
    }

    /**
     * Cancels the visit timer, clears the saved visit, finishes this activity and opens
     * LoginSelectorActivity. When a URL is given, it is passed as the orig_uri extra with
     * SINGLE_TOP.
     */
    private fun clearAndFinish(url: String?) {
        visitDataVM!!.visitRepo.cancelTimer()
        clearVisit()
        activity!!.finish()
        val intent = Intent(activity, LoginSelectorActivity::class.java)
        if (url != null) {
            intent.putExtra(ORIG_URI, url)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        activity!!.startActivity(intent)
    }


    /**
     * Wires the retry and success handling to the session LiveData, makes the first join attempt,
     * and hooks up the side and end buttons. It is called only after camera and microphone are
     * granted.
     */
    private fun connectMibevo() {
        binding.root.keepScreenOn = true

        val origUri = activity!!.intent.data!!
        visitDataVM!!.vidSessionLiveData.observe(activity!!) {

            // Loading emissions are ignored. The retry branch runs only when the attempt failed
            // and no visit restart flag is saved; otherwise the else branch starts the session.
            if (!it.loading)
                if ((!getRestartCovidVisit() && !it.success)) {
                    try {

                        // A retry prefers the saved restart URI and saved connection, falling back
                        // to the launch URI, so a retry rejoins the same room that was saved.
                        val showNewVisit: () -> Unit = {
                            val uri = getRestartUri() ?: origUri
                            val connection = getVSC() ?: MibevoDetails.createVSC(uri)
                            visitDataVM!!.showNewVisit(connection)
                        }

                        // Counts failed attempts since the last success. Failures 1 to 4 retry
                        // silently, the 5th shows a Try Again dialog, 6 to 8 retry silently again,
                        // and the 9th and later show the final dialog, which also offers Dismiss.
                        counter++


                        if (counter in 1..4) {
                            showSpinner()

                            showNewVisit()

                        } else if (counter == 5) {
                            hideSpinner()
                            FMHAlertDialog.cast(
                                FMHAlertDialog.Builder(activity)
                                    .setTitle(R.string.video_connection_failed_title)
                                    .setMessage(R.string.video_connection_failed_first)
                                    .setPositiveButton(R.string.try_again) { di, i ->
                                        showNewVisit()

                                        di.dismiss()
                                    }
                            )
                                .showDialog((activity as SessionLessDynamicViewActivity).supportFragmentManager)
                        } else if (counter in 6..8) {
                            showSpinner()
                            showNewVisit()
                        } else {
                            hideSpinner()
                            FMHAlertDialog.cast(
                                FMHAlertDialog.Builder(activity)
                                    .setTitle(R.string.video_connection_failed_title)
                                    .setMessage(R.string.video_connection_failed_final)
                                    .setPositiveButton(R.string.try_again) { di, i ->
                                        showNewVisit()
                                    }
                                    .setNegativeButton(R.string.dismiss) { dlg, i ->
                                        val url = origUri.getQueryParameter("onDemandUrl")
                                        // Dismiss hands the launch URI's onDemandUrl to
                                        // clearAndFinish, so LoginSelectorActivity receives it
                                        // under orig_uri.
                                        visitDataVM!!.visitRepo.cancelTimer()

                                        clearAndFinish(url)
                                    }
                            )
                                .showDialog((activity as SessionLessDynamicViewActivity).supportFragmentManager)
                        }

                    } catch (e: Throwable) {
                        // Any throwable while retrying is recorded to Crashlytics instead of
                        // propagating out of the observer.
                        BaseApplication.mCrashlytics.recordException(e)
                    }
                }
                else {
                    // Reached on success, or whenever the restart flag is saved, even if this
                    // emission failed; the failure count starts over.
                    counter = 0
                    // This dialog does not stop the flow below, so the session is still saved and
                    // started until the user presses its button.
                    if (it.responseCache.providerEnded)
                        FMHAlertDialog.Builder.shortCutSimple(
                            activity!!,
                            activity!!.supportFragmentManager,
                            R.string.ad_video_visit,
                            R.string.vvended
                        ) { v, w -> clearAndFinish(null) }
                    // Rebuilds the launch URI with only the listed keys. For example,
                    // ?displayName=A&foo=1 becomes ?displayName=A, because foo is logged and
                    // dropped.
                    var builder = origUri.buildUpon()?.clearQuery()
                    builder?.also { uriBuilder ->
                        origUri.queryParameterNames.forEach { key ->
                            when (key) {
                                "telemedToken",
                                "mibevoToken",
                                "telemedBaseUrl",
                                "onDemandId",
                                "mibevoSessionId",
                                "mibevoRoomKey",
                                "mibevoRoomPin",
                                "displayName",
                                "mibevoHost",
                                -> {
                                    val value = origUri.getQueryParameter(key)
                                    uriBuilder.appendQueryParameter(key, value)
                                    Log.d("VideoVisit", "NewURI Param Add - $key")
                                }
                                else -> Log.d("VideoVisit", "Skipping Param: $key")
                            }
                        }
                        // When the launch URI had no room key but the response did, the response's
                        // key and pin are added, so the saved URI points at this exact room.
                        if (!origUri.queryParameterNames.contains("mibevoRoomKey") &&
                            it.responseCache.mroomKey != null
                        ) {
                            uriBuilder.appendQueryParameter("mibevoRoomKey", it.responseCache.mroomKey)
                            uriBuilder.appendQueryParameter("mibevoRoomPin", it.responseCache.mroomPin)
                        }
                    }
                    val uri = builder!!.build()



                    // The URI, the restart flag and the connection are all saved before the
                    // session starts. Because the flag is now set, later failed emissions take
                    // this branch instead of the retry branch.
                    saveCovidVisit(uri)
                    postRestartCovidVisit()
                    saveVSC(
                        it.responseCache,
                        if (name != null) name!! else it.responseCache.name
                    )
                    binding.vvMibevoView.startVideoSession(
                        it.responseCache,
                        if (name != null) name!! else it.responseCache.name
                    )
                }
        }

        // The first attempt at the room; the observer above retries one that failed.
        visitDataVM!!.showNewVisit(getVSC() ?: MibevoDetails.createVSC(getRestartUri() ?: origUri))

        // Also restarts the 10-second auto-hide, so the buttons stay up right after the tap.
        binding.btnStopScreenShare.setOnClickListener {
            resetVVButtonsTimer()
            visitDataVM.stopScreenShare()
        }
        // Does nothing until enableStartScreenShareButton installs the real listener
        binding.vvButtons.btnStartScreenShare.setOnClickListener { }


        // These four buttons go through onClick, which resets the auto-hide and dispatches by view
        // identity.
        binding.vvButtons.btnCameraSwap.setOnClickListener(this@NewPatientODVVPresenter)
        binding.vvButtons.btnSound.setOnClickListener(this@NewPatientODVVPresenter)
        binding.vvButtons.btnCamera.setOnClickListener(this@NewPatientODVVPresenter)
        binding.vvButtons.btnMic.setOnClickListener(this@NewPatientODVVPresenter)

        // A visible end text means the buttons are on screen, so only then is their hide timer
        // restarted before the end dialog opens.
        binding.endButton.root.setOnClickListener {
            if (binding.endButton.endTextView.isVisible)
                resetVVButtonsTimer()
            askToFinish()
        }
    }


    /**
     * Undoes the EventBus registration from viewEstablished, so this presenter no longer gets
     * ConferenceServiceReady events.
     */
    override fun finish() {
        EventBus.getDefault().unregister(this)
    }

    override fun saveToBundle(bundle: Bundle) {
    }


    override fun onPause() {

        binding.vvMibevoView.onPause()
    }

    override fun onResume() {

        // Asks again when the user returned from the settings screen, and the state observer then
        // connects if permission was granted.
        if (viewModel.stateLiveData.value == AskState.In_Settings)
            activity!!.askForVideoVisitPermission(viewModel::callback, false)
        binding.vvMibevoView.onResume()

    }

    override fun onBackPressed() {
        askToFinish()
    }

    /**
     * Left empty, so configuration changes cause no rebuild or reconnection here.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {}

    private fun hideSpinner() {
        binding.viewLoading.visibility = View.GONE
    }

    /**
     * Moving on screen animates translationX to 0 with an overshoot and schedules the auto-hide
     * after 10000 ms. Moving off screen slides left by the measured width (a width of 200 gives
     * -200) and cancels any pending auto-hide.
     */
    private fun moveVideoVisitButtons(ontoScreen: Boolean) {
        val endTextView = binding.endButton.endTextView
        if (ontoScreen) {
            endTextView.show()
        } else {
            endTextView.hide()
        }
        val animator: ObjectAnimator
        if (ontoScreen) {
            animator =
                ObjectAnimator.ofFloat(binding.vvButtons.root, "translationX", 0f)
            animator.interpolator = OvershootInterpolator()
        } else {
            animator = ObjectAnimator.ofFloat(
                binding.vvButtons.root,
                "translationX",
                -binding.vvButtons.root.measuredWidth.toFloat()
            )
        }
        animator.duration = 500
        animator.start()
        if (ontoScreen) {
            binding.vvButtons.root.postDelayed(moveVideoVisitButtonsOffScreen, 10000)
        } else {
            binding.vvButtons.root.removeCallbacks(moveVideoVisitButtonsOffScreen)
        }
    }

    /**
     * Runs on the main thread once ConferenceService reports ready. It turns the saved capture
     * result into a source and starts sharing at high frame rate; a null source starts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(conferenceServiceReady: ConferenceServiceReady) {
        screenShareSource.handleScreenCaptureResult(activityResult)
            ?.let {
                visitDataVM.startScreenShare(
                    it,
                    VirtualVideoFrameRate.High
                )
            }
    }

    private fun onScreenShareError() {
        FMHAlertDialog.Builder.shortCutSimple(
            activity!!,
            activity!!.supportFragmentManager,
            R.string.unable_to_share_screen,
            R.string.screen_share_error_msg
        )
    }

    /**
     * Set only when the capture permission activity returns RESULT_OK, and read later in onEvent.
     */
    private lateinit var activityResult: ActivityResult
    /**
     * Registered as a property initializer, which means it is registered when the presenter is
     * built; activity result APIs need that to happen before the activity is started. On RESULT_OK
     * it starts ConferenceService as a foreground service.
     */
    private val screenCaptureActivityResultLauncher = activity!!.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            ContextCompat.startForegroundService(
                activity!!,
                Intent(
                    activity,
                    ConferenceService::class.java
                )
            )
            activityResult = it
        }
    }

    /**
     * Replaces the no-op listener set in connectMibevo, so screen sharing can start only after the
     * video view enables it.
     */
    override fun enableStartScreenShareButton() {
        binding.vvButtons.btnStartScreenShare.setOnClickListener(this)
    }

    override fun isMibevoOverlayVisible(): Boolean = binding.vvMibevoView.binding.overlay.isVisible

    override fun areSideButtonsVisible(): Boolean = binding.vvButtons.root.isVisible

    override fun checkVideoVisitStatus() {
        visitDataVM?.checkVideoStatus()
    }

    override fun getCameraPrivacyButton() = binding.vvButtons.btnCamera

    override fun getSwapCameraButton() = binding.vvButtons.btnCameraSwap

    override fun getMicBtn() = binding.vvButtons.btnMic

    /**
     * Gives an empty name when the intent carried no displayName.
     */
    override fun getUserName(): String = name ?: ""

    override fun hideSideButtons() {
        setVideoVisitButtonsVisibility(false)
    }

    /**
     * A visible end text means the buttons are on screen, so this moves them off, and otherwise
     * on.
     */
    override fun toggleVideoVisitButtonsPosition() {
        moveVideoVisitButtons(!binding.endButton.endTextView.isVisible)
    }

    /**
     * Returns true when no overlay was covering the video. Otherwise it hides the overlay,
     * schedules the auto-hide and returns false.
     */
    override fun unhideSideButtons(): Boolean {
        setVideoVisitButtonsVisibility(true)
        if (!isMibevoOverlayVisible()) {
            return true
        } else binding.vvMibevoView.binding.overlay.hide()
        binding.vvButtons.root.postDelayed(moveVideoVisitButtonsOffScreen, 10000)
        return false
    }

    /**
     * Removes before posting so only one auto-hide is ever pending.
     */
    private fun resetVVButtonsTimer() {
        binding.vvButtons.root.removeCallbacks(moveVideoVisitButtonsOffScreen)
        binding.vvButtons.root.postDelayed(moveVideoVisitButtonsOffScreen, 10000)
    }

    /**
     * Hiding the side buttons also hides the separate stop-share button; showing them restores
     * whichever share button matches the current sharing state.
     */
    private fun setVideoVisitButtonsVisibility(visible: Boolean) {
        binding.vvButtons.root.isVisible = visible
        if (visible) {
            updateViewsForScreenSharingState()
        } else {
            binding.btnStopScreenShare.hide()
        }
    }

    /**
     * Exactly one of the start and stop share buttons is shown, chosen by whether the view model
     * is sharing.
     */
    override fun updateViewsForScreenSharingState() {
        if (visitDataVM?.isSharingScreen == true) {
            binding.vvButtons.btnStartScreenShare.hide()
            binding.btnStopScreenShare.show()
        } else {
            binding.vvButtons.btnStartScreenShare.show()
            binding.btnStopScreenShare.hide()
        }
    }

    /**
     * Only SwitchIconView clicks are handled. Each one restarts the auto-hide, and the start-share
     * button launches the system screen-capture intent.
     */
    override fun onClick(view: View) {

        (view as? SwitchIconView)?.let {
            resetVVButtonsTimer()

            when (it) {
                binding.vvButtons.btnStartScreenShare -> {
                    screenCaptureActivityResultLauncher.launch(screenShareSource.createScreenCaptureIntent())
                }
                binding.vvButtons.btnCameraSwap -> binding.vvMibevoView?.onCameraSwapBtnClicked()
                binding.vvButtons.btnSound ->
                    binding.vvMibevoView?.onSoundBtnClicked(it)
                binding.vvButtons.btnCamera ->
                    binding.vvMibevoView.onCameraBtnClicked(it)
                binding.vvButtons.btnMic -> {
                    // When the mic click is not accepted, the method returns early and no toast is
                    // shown.
                    if (!binding.vvMibevoView.onMicBtnClicked(it))
                        return
                }

            }

            // Shows the toast for the clicked button after its action has run.
            binding.vvMibevoView?.displayToastMessage(it)

        }
    }

    /**
     * Shows the loading view with the reconnecting text; hideSpinner hides it before a failure
     * dialog appears.
     */
    private fun showSpinner() {
        binding.viewLoading.text =
            activity!!.getString(R.string.reconnecting)
        binding.viewLoading.visibility = View.VISIBLE
    }

    /**
     * The number of failed join attempts since the last success; the retry schedule in
     * connectMibevo reads it and the success branch resets it.
     */
    private var counter = 0

    /**
     * The keys below live in one private preferences file, so a visit started here can be resumed
     * or cleared from any caller.
     */
    companion object {
        private const val ORIG_URI = "orig_uri"
        private const val COVID_SESS = "covid_sess"

        private const val VSC = "vsc"
        private const val NAME = "name"

        private const val IS_IN_VV = "is_in_vv"
        /**
         * Removes all four stored values in one synchronous commit, which also drops the restart
         * flag.
         */
        fun clearVisit() {


            prefs.edit(commit = true) {
                remove(COVID_SESS)
                remove(IS_IN_VV)
                remove(VSC)
                remove(NAME)
            }


        }


        /**
         * Marks that a visit is in progress; connectMibevo checks this flag to skip retries and
         * start the saved session.
         */
        fun postRestartCovidVisit() {

            prefs.edit(commit = true) {
                putBoolean(IS_IN_VV, true)
            }
        }

        fun getRestartCovidVisit(): Boolean {
            return prefs.getBoolean(IS_IN_VV, false)
        }

        private val prefs by lazy { BaseApplication.getApp().getSharedPreferences("rona", Context.MODE_PRIVATE) }

        /**
         * Returns null when no visit URI has been saved.
         */
        fun getRestartUri(): Uri? {


            return prefs.getString(COVID_SESS, null)?.let {
                Uri.parse(it)
            }
        }

        /**
         * Parses the JSON that saveVSC wrote; callers fall back to MibevoDetails.createVSC when
         * this yields null.
         */
        fun getVSC(): VideoSessionConnection? {
            return BaseApplication.INTERNAL_GSON.fromJson(
                prefs.getString(VSC, ""),
                VideoSessionConnection::class.java
            )
        }

        fun getVSCName(): String? {
            return prefs.getString(NAME, "")
        }

        fun saveCovidVisit(uri: Uri) {

            prefs.edit(commit = true) {
                putString(COVID_SESS, uri.toString())
            }


        }

        /**
         * Writes the connection as JSON together with the name used to start the session, in one
         * synchronous commit.
         */
        fun saveVSC(videoSessionConnection: VideoSessionConnection, userName: String) {
            prefs.edit(commit = true) {
                putString(VSC, BaseApplication.INTERNAL_GSON.toJson(videoSessionConnection))
                putString(NAME, userName)
            }
        }
    }
}
