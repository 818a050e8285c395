/*
 * Shows the local self-view of a video visit through the Mibevo connector and reacts to its
 * connect, reconnect, device and participant events. The connector lives in a view model scoped to
 * the hosting FragmentActivity: init gives that model delegates for building it around viewSelf,
 * onAttachedToWindow sets privacy and auto-reconnect, and startVideoSession then connects by room
 * key and pin or by token and session id. When the first remote microphone or camera arrives, the
 * session counts as ready. The saved privacy flags are then applied, the view is sized, and the
 * side buttons of the MibevoPresenterAdapter given to setParentView are shown. The camera, mic and
 * sound buttons, pause and resume, and audio mode changes switch connector privacy and the mic
 * icon, and the camera and mic flags survive instance state.
 */
package com.lornevan.fmhmobile.library.views.mibevo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.github.zagum.switchicon.SwitchIconView
import com.hunter.library.debug.HunterDebugImpl
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.databinding.ViewVideovisitMibevoBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.service.ConferenceService
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVPresenter
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVVM
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Connector.ConnectorPkg
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalCamera
import com.mibevo.MibevoClient.Device.LocalMicrophone
import com.mibevo.MibevoClient.Device.LocalSpeaker
import com.mibevo.MibevoClient.Device.RemoteCamera
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import com.mibevo.MibevoClient.Endpoint.Participant

import java.util.Date

/**
 * Acts as the IConnect callback passed to both connect calls and as the reconnect listener
 * registered in onAttachedToWindow.
 */
class NewPatientODMibevoSessionView : FrameLayout, Connector.IConnect,
    Connector.IRegisterReconnectEventListener {
    /**
     * Inflates the layout into this view with attachToRoot true, on first access, which happens in
     * init.
     */
    val binding by lazy {
        ViewVideovisitMibevoBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Casts context to FragmentActivity, so it fails in any other host; other holders scoped to
     * the same activity get the same model instance.
     */
    val visitDataVM by lazy {
        ViewModelProvider(context as FragmentActivity)[NewPatientODVVVM::class.java]
    }
    /**
     * Container the connector renders into; showViewAt always sizes it to this view's measured
     * width and height.
     */
    var viewSelf: FrameLayout? = null
    var overlayText: TextView? = null

    /**
     * Stays false until the first remote microphone or camera is added. It stops listener
     * registration in listenForMibevoRemote and decides whether hideReconnecting restores the side
     * buttons.
     */
    private var isMibevoReady: Boolean = false
    /**
     * Camera and mic choices made with the buttons, saved and restored with instance state and
     * applied when the session becomes ready.
     */
    private var cameraTurnedOff: Boolean = false
    private var mutedByUser: Boolean = false
    /**
     * True between onPause and onResume; while set, mibevoMinimumReady keeps the camera private
     * even if the user turned it on.
     */
    private var isBackgrounded: Boolean = false
    /**
     * Taken from the adapter in setParentView; updateMicBtnForNewAudioMode checks isInitialized
     * before touching it.
     */
    private lateinit var micBtn: SwitchIconView
    private var localCamera: LocalCamera? = null
    private var toastInstance: Toast? = null
    /**
     * Set to the current mode in setAudioModeChangedListener before the first poll, so the initial
     * value is never compared.
     */
    private var previousAudioMode = -111
    /**
     * Built on the first touch and fed every event in dispatchTouchEvent.
     */
    private val singleTapDetector by lazy { createSingleTapDetector(this) }
    /**
     * Ids of the local cameras currently added; being a set, a repeated add counts once, and a
     * size above one shows the swap button.
     */
    private val availableCameras = HashSet<String>()
    /**
     * selectedCamera is the last camera reported as selected; firstCamera and secondCamera are the
     * first two distinct cameras seen selected, which onCameraSwapBtnClicked toggles between.
     */
    private var selectedCamera: LocalCamera? = null
    private var firstCamera: LocalCamera? = null
    private var secondCamera: LocalCamera? = null
    private var parentView: MibevoPresenterAdapter? = null
    private val audioManager: AudioManager by lazy { createAudioManager(this) }
    /**
     * Used only on API level S and above; non-null means registered, so
     * setAudioModeChangedListener adds it once.
     */
    private var audioModeChangedListener: AudioManager.OnModeChangedListener? = null

    // Polls the audio mode once a second on devices without a mode change listener
    private val checkAudioMode: Runnable = object : Runnable {
        override fun run() {
            val currentMode = audioManager.mode

            // Updates the button only when the mode changed since the last poll, not on every
            // tick.
            if (currentMode != previousAudioMode) {
                previousAudioMode = currentMode
                updateMicBtnForNewAudioMode(currentMode)
            }
            // Reposts itself until removeCallbacks runs in onDetachedFromWindow or
            // setAudioModeChangedListener.
            postDelayed(this, 1000)
        }
    }

    fun getParentView(): MibevoPresenterAdapter? = parentView

    /**
     * Must run before the block posted by startVideoSession, which reads micBtn when the mode is
     * MODE_IN_CALL. It also wires the adapter into the model's screen share status callback.
     */
    fun setParentView(adapter: MibevoPresenterAdapter) {
        this.parentView = adapter
        this.micBtn = adapter.micBtn
        visitDataVM.onScreenShareStatusChanged = createScreenShareStatusListener(adapter)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Called from both constructors. It stores the delegates from which the view model builds the
     * connector and its scope, so viewSelf must be taken from the binding before the connector
     * delegate can run.
     */
    @HunterDebugImpl
    private fun init(context: Context) {
        viewSelf = binding.viewSelf
        overlayText = binding.overlayText

        visitDataVM.connectorInitDelegate = {
            Connector(
                viewSelf,
                Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default,
                16,
                "duck",
                "",
                0
            )
        }

        visitDataVM.connectorScopeInitDelegate = createConnectorScopeInitDelegate(context, this)

        // The layout editor preview stops here, so the SDK is never initialized there.
        if (isInEditMode) return

        // The SDK gets the activity as its UI context before initialize, so context must be an
        // Activity.
        ConnectorPkg.setApplicationUIContext(context as Activity)
        ConnectorPkg.initialize()
    }

    /**
     * Hides the reconnect banner and offers a Try again that restarts the session. That restart
     * uses the connection details held by NewPatientODVVPresenter, which are asserted non-null.
     * The reason is logged to crash logs and analytics. startVideoSession also calls this directly
     * with InvalidToken when neither credential pair is complete, and Try again then reuses the
     * same details.
     */
    @HunterDebugImpl
    override fun onFailure(mibevoConnectorFailReason: Connector.ConnectorFailReason) {
        Log.d(VIDEO_VISIT, "onFailure- reason: " + mibevoConnectorFailReason.name)
        hideReconnecting()
        val dialog = FMHAlertDialog.Builder(context)
            .setTitle(R.string.video_connection_failed_title)
            .setMessage(R.string.video_connection_failed_final)
            .setPositiveButton(R.string.try_again) { dialog, which ->
                showReconnecting()
                startVideoSession(
                    NewPatientODVVPresenter.getVSC()!!,
                    NewPatientODVVPresenter.getVSCName()
                )
            }.setNegativeButton(R.string.dismiss, null) as FMHAlertDialog.Builder
        dialog.showDialog((context as FragmentActivity).supportFragmentManager)
        logErrorReason(mibevoConnectorFailReason.name)
    }

    /**
     * Same flow as onFailure but with the first-failure message, only a Try again button, and no
     * error logging.
     */
    override fun onConferenceLost(reason: Connector.ConnectorFailReason?) {
        hideReconnecting()
        val dialog = FMHAlertDialog.Builder(context)
            .setTitle(R.string.video_connection_failed_title)
            .setMessage(R.string.video_connection_failed_first)
            .setPositiveButton(R.string.try_again) { dialog, which ->
                showReconnecting()
                startVideoSession(
                    NewPatientODVVPresenter.getVSC()!!,
                    NewPatientODVVPresenter.getVSCName()
                )
            } as FMHAlertDialog.Builder
        dialog.showDialog((context as FragmentActivity).supportFragmentManager)
    }

    /**
     * runOnUiThread runs the button change at once on the UI thread or posts it there. A Success
     * analytics event is recorded on each successful connect.
     */
    @HunterDebugImpl
    override fun onSuccess() {
        Log.d(VIDEO_VISIT, "onSuccess")
        (context as Activity).runOnUiThread {
            parentView?.enableStartScreenShareButton()
        }
        hideReconnecting()
        AnalyticsHandler.instance().trackEvent(
            VIDEO_VISIT,
            "VideoConnectionStatus",
            "Success",
            0
        )
    }

    /**
     * The reason text goes only to the crash log; the analytics event records just Failure.
     */
    private fun logErrorReason(reason: String) {
        BaseApplication.mCrashlytics.log(String.format("Mibevo Connection Failure: %s", reason))
        AnalyticsHandler.instance().trackEvent(
            VIDEO_VISIT,
            "VideoConnectionStatus",
            "Failure",
            0
        )
    }

    /**
     * A plain Disconnected reason is not counted as an error; every other reason is logged. The
     * conference service gets a stop intent only if it was started.
     */
    override fun onDisconnected(mibevoConnectorDisconnectReason: Connector.ConnectorDisconnectReason) {
        Log.d(VIDEO_VISIT, "onDisconnected- reason: " + mibevoConnectorDisconnectReason.name)
        if (mibevoConnectorDisconnectReason !== Connector.ConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected) {
            logErrorReason(mibevoConnectorDisconnectReason.name)
        }

        if (ConferenceService.didStartService) {
            val intent = Intent(BaseApplication.getContext(), ConferenceService::class.java)
            intent.action = "com.lornevan.fmhmobile.library.service.ConferenceService.stop"
            ContextCompat.startForegroundService(BaseApplication.getContext(), intent)
        }
    }

    /**
     * Both remote-microphone-added and remote-camera-added call mibevoMinimumReady, so it runs
     * again for each remote device added. A removed camera or a departed participant asks the
     * adapter to check the visit status.
     */
    @HunterDebugImpl
    private fun listenForMibevoRemote() {
        Log.d(VIDEO_VISIT, "listenForMibevoRemote- isMibevoReady: " + isMibevoReady)
        // Listeners are registered only while isMibevoReady is false. It is set by the first remote
        // microphone or camera, so connecting again after that, or the call from onResume,
        // registers nothing new.
        if (!isMibevoReady) {
            visitDataVM.connector
                .registerRemoteMicrophoneEventListener(object : Connector.IRegisterRemoteMicrophoneEventListener {
                    @HunterDebugImpl
                    override fun onRemoteMicrophoneAdded(
                        remoteMicrophone: RemoteMicrophone,
                        mibevoParticipant: Participant
                    ) {
                        mibevoMinimumReady()
                    }

                    override fun onRemoteMicrophoneRemoved(
                        remoteMicrophone: RemoteMicrophone,
                        participant: Participant
                    ) {
                    }

                    override fun onRemoteMicrophoneStateUpdated(
                        remoteMicrophone: RemoteMicrophone,
                        participant: Participant,
                        deviceState: Device.DeviceState
                    ) {
                        // Only the Error state is logged, with participant id, time and OS level.
                        if (deviceState === Device.DeviceState.MIBEVO_DEVICESTATE_Error) {
                            BaseApplication.mCrashlytics.log(
                                "Remote Microphone state for participant: " + participant.id + " has changed to " + deviceState.name + " at " + Date(
                                    System.currentTimeMillis()
                                ) + " on OS " + Build.VERSION.SDK_INT
                            )
                        }
                    }
                })

            visitDataVM.connector
                .registerRemoteCameraEventListener(object : Connector.IRegisterRemoteCameraEventListener {
                    @HunterDebugImpl
                    override fun onRemoteCameraAdded(
                        mibevoRemoteCamera: RemoteCamera,
                        mibevoParticipant: Participant
                    ) {
                        mibevoMinimumReady()
                    }

                    override fun onRemoteCameraRemoved(
                        mibevoRemoteCamera: RemoteCamera,
                        mibevoParticipant: Participant
                    ) {
                        parentView!!.checkVideoVisitStatus()
                    }

                    override fun onRemoteCameraStateUpdated(
                        mibevoRemoteCamera: RemoteCamera,
                        mibevoParticipant: Participant,
                        mibevoDeviceState: Device.DeviceState
                    ) {
                        if (mibevoDeviceState === Device.DeviceState.MIBEVO_DEVICESTATE_Error) {
                            BaseApplication.mCrashlytics.log(
                                "Remote Camera state for participant: " + mibevoParticipant.id + " has changed to " + mibevoDeviceState.name + " at " + Date(
                                    System.currentTimeMillis()
                                ) + " on OS " + Build.VERSION.SDK_INT
                            )
                        }
                    }
                })

            visitDataVM.connector
                .registerParticipantEventListener(object : Connector.IRegisterParticipantEventListener {
                    override fun onParticipantJoined(mibevoParticipant: Participant) {
                    }

                    override fun onParticipantLeft(participant: Participant) {
                        parentView!!.checkVideoVisitStatus()
                    }

                    override fun onDynamicParticipantChanged(mibevoParticipants: ArrayList<Participant>) {
                    }

                    override fun onLoudestParticipantChanged(
                        mibevoParticipant: Participant,
                        audioOnly: Boolean
                    ) {
                    }
                })

            visitDataVM.connector
                .registerLocalCameraEventListener(object : Connector.IRegisterLocalCameraEventListener {
                    // Only the first front-facing camera added is kept as localCamera, which
                    // hideOverlay later assigns to the view; every added camera's id goes into
                    // availableCameras.
                    override fun onLocalCameraAdded(localCamera: LocalCamera?) {
                        if (localCamera != null) {
                            if (localCamera.position == LocalCamera.LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Front &&
                                this@NewPatientODMibevoSessionView.localCamera == null
                            ) {
                                this@NewPatientODMibevoSessionView.localCamera = localCamera
                            }
                            availableCameras.add(localCamera.id)
                            updateSwapCameraButtonVisibility()
                        }
                    }

                    override fun onLocalCameraRemoved(localCamera: LocalCamera?) {
                        if (localCamera != null) {
                            availableCameras.remove(localCamera.id)
                            updateSwapCameraButtonVisibility()
                        }
                    }

                    // Example: the front camera selected first becomes firstCamera. The back
                    // camera selected next becomes secondCamera. Selecting the front camera again
                    // changes neither.
                    override fun onLocalCameraSelected(localCamera: LocalCamera?) {
                        if (localCamera == null) {
                            return
                        }

                        selectedCamera = localCamera

                        if (firstCamera == null) {
                            firstCamera = selectedCamera
                        } else if (secondCamera == null && selectedCamera?.id != firstCamera?.id) {
                            secondCamera = selectedCamera
                        }

                        // The toast appears only while the side buttons are visible; see
                        // showSwitchedCameraToast.
                        showSwitchedCameraToast(selectedCamera!!.position)
                    }

                    override fun onLocalCameraStateUpdated(
                        localCamera: LocalCamera?,
                        deviceState: Device.DeviceState?
                    ) {
                        if (deviceState === Device.DeviceState.MIBEVO_DEVICESTATE_Error) {
                            BaseApplication.mCrashlytics.log(
                                "Local Camera state has changed to " + deviceState.name + " at " + Date(
                                    System.currentTimeMillis()
                                ) + " on OS " + Build.VERSION.SDK_INT
                            )
                        }
                    }
                })

            visitDataVM.connector
                .registerLocalMicrophoneEventListener(object : Connector.IRegisterLocalMicrophoneEventListener {
                    override fun onLocalMicrophoneAdded(localMicrophone: LocalMicrophone?) {
                    }

                    override fun onLocalMicrophoneRemoved(localMicrophone: LocalMicrophone?) {
                    }

                    override fun onLocalMicrophoneSelected(localMicrophone: LocalMicrophone?) {
                    }

                    override fun onLocalMicrophoneStateUpdated(
                        localMicrophone: LocalMicrophone?,
                        deviceState: Device.DeviceState?
                    ) {
                    }
                })
            visitDataVM.connector
                .registerLocalSpeakerEventListener(object : Connector.IRegisterLocalSpeakerEventListener {
                    override fun onLocalSpeakerAdded(localSpeaker: LocalSpeaker?) {
                    }

                    override fun onLocalSpeakerRemoved(localSpeaker: LocalSpeaker?) {
                    }

                    override fun onLocalSpeakerSelected(localSpeaker: LocalSpeaker?) {
                    }

                    override fun onLocalSpeakerStateUpdated(
                        localSpeaker: LocalSpeaker?,
                        deviceState: Device.DeviceState?
                    ) {
                    }
                })
        }
    }

    /**
     * Restores the side buttons and puts localCamera in the view, uncropped and zoomable; a null
     * localCamera hides the view instead.
     */
    @HunterDebugImpl
    private fun hideOverlay() {
        Log.d(VIDEO_VISIT, "hideOverlay")

        parentView?.unhideSideButtons()

        setLocalCamera(localCamera, false, true)
    }

    @HunterDebugImpl
    private fun mibevoMinimumReady() {
        Log.d(VIDEO_VISIT, "mibevoMinimumReady")
        isMibevoReady = true

        // Turns the recorded choices into connector privacy. This replaces the full privacy set in
        // onAttachedToWindow; for example, a user who left the camera on while backgrounded still
        // stays private.
        visitDataVM.connector.setCameraPrivacy(isBackgrounded || cameraTurnedOff)

        visitDataVM.connector.setMicrophonePrivacy(mutedByUser)
        // Posted so that the measured size is read on the view's message queue after pending
        // layout work, not in the middle of the SDK callback.
        viewSelf!!.post {
            visitDataVM.connector.showViewAt(
                viewSelf,
                0,
                0,
                viewSelf!!.measuredWidth,
                viewSelf!!.measuredHeight
            )
            hideOverlay()
        }
    }

    /**
     * Shows the loading text and hides the side buttons on the UI thread; each reconnect attempt
     * calls it again.
     */
    private fun showReconnecting() {
        (context as Activity).runOnUiThread {
            binding.viewLoading.text = context.getString(R.string.reconnecting)
            binding.viewLoading.visibility = View.VISIBLE

            parentView?.hideSideButtons()
        }
    }

    /**
     * Does nothing if the banner is not showing. Side buttons come back only once the session is
     * ready, so a failure before readiness leaves them hidden.
     */
    private fun hideReconnecting() {
        (context as Activity).runOnUiThread {
            if (binding.viewLoading.visibility != View.VISIBLE) {
                return@runOnUiThread
            }
            binding.viewLoading.visibility = View.GONE
            if (isMibevoReady) {
                parentView?.unhideSideButtons()
            }
        }
    }

    /**
     * Reads the flags only from a Bundle that carries the superclass state under KEY_SUPER; any
     * other state goes to the superclass unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            val savedState: Parcelable? = state.getParcelable(KEY_SUPER)
            if (savedState != null) {
                super.onRestoreInstanceState(savedState)
                // A restored isMibevoReady of true makes listenForMibevoRemote skip listener
                // registration.
                isMibevoReady = state.getBoolean(BUNDLE_VIDEOSHOWING)
                cameraTurnedOff = state.getBoolean(BUNDLE_CAMERATURNEDOFF)
                mutedByUser = state.getBoolean(BUNDLE_MUTEDBYUSER)
                return
            }
        }
        super.onRestoreInstanceState(state)
    }

    /**
     * Wraps the superclass state and the three flags in one Bundle, the shape
     * onRestoreInstanceState expects.
     */
    override fun onSaveInstanceState(): Parcelable {
        val savedState: Parcelable? = super.onSaveInstanceState()
        return Bundle().also {
            it.putBoolean(BUNDLE_VIDEOSHOWING, isMibevoReady)
            it.putBoolean(BUNDLE_CAMERATURNEDOFF, cameraTurnedOff)
            it.putBoolean(BUNDLE_MUTEDBYUSER, mutedByUser)
            it.putParcelable(KEY_SUPER, savedState)
        }
    }

    @HunterDebugImpl
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Camera and mic start private until mibevoMinimumReady applies the user's choices.
        // Auto-reconnect is capped at 4 attempts, and this view receives the attempt callbacks.
        visitDataVM.connector.let {
            it.setCameraPrivacy(true)
            it.setMicrophonePrivacy(true)

            it.setAutoReconnect(true)
            it.setAutoReconnectMaxAttempts(4)
            it.setAutoReconnectAttemptBackOff(1)
            it.registerReconnectEventListener(this)
        }
    }

    /**
     * Removes whichever audio-mode mechanism setAudioModeChangedListener installed for this API
     * level. Clearing the field lets a later session register a new listener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioModeChangedListener?.let {
                audioManager.removeOnModeChangedListener(it)
            }
            audioModeChangedListener = null
        } else {
            removeCallbacks(checkAudioMode);
        }
    }

    /**
     * Runs on the UI thread. A camera is bound to viewSelf and shown at its measured size; a null
     * camera hides the view.
     */
    private fun setLocalCamera(
        newCamera: LocalCamera?,
        displayCropped: Boolean,
        allowZoom: Boolean
    ) {
        (context as Activity).runOnUiThread {
            if (newCamera != null) {
                visitDataVM.connector
                    .assignViewToLocalCamera(
                        viewSelf,
                        newCamera,
                        displayCropped,
                        allowZoom
                    )
                viewSelf?.let {
                    val width: Int = it.measuredWidth
                    val height: Int = it.measuredHeight
                    visitDataVM.connector.showViewAt(viewSelf, 0, 0, width, height)
                }
            } else {
                visitDataVM.connector.hideView(viewSelf)
            }
        }
    }

    /**
     * Each attempt shows the banner; onReconnected or onSuccess hides it again.
     */
    override fun onReconnecting(attempt: Int, attemptTimeout: Int, reason: Connector.ConnectorFailReason?) {
        Log.d(VIDEO_VISIT, "Reconnect: attempt- $attempt")
        showReconnecting()
    }

    override fun onReconnected() {
        hideReconnecting()
    }

    /**
     * The detector only watches events; the result still comes from the normal dispatch, so
     * children receive every touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            singleTapDetector.onTouchEvent(it)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * With no adapter, or with the side buttons hidden, no toast is shown.
     */
    private fun showSwitchedCameraToast(cameraPosition: LocalCamera.LocalCameraPosition) {
        if (parentView == null || !parentView!!.areSideButtonsVisible()) return

        showToast(cameraPosition.toStringRes())
    }

    /**
     * Cancelling the previous toast means rapid taps show only the latest message instead of a
     * queue.
     */
    private fun showToast(messageId: Int) {
        toastInstance?.cancel()
        toastInstance = Toast.makeText(context, messageId, Toast.LENGTH_LONG).also {
            it.show()
        }
    }

    /**
     * Reads the icon state after the click handler has switched it, so enabled means on or
     * unmuted; other button ids show nothing.
     */
    fun displayToastMessage(btn: SwitchIconView) {
        val resourceToShow: Int? = when (btn.id) {
            R.id.btn_camera -> if (btn.isIconEnabled) R.string.camera_on else R.string.camera_off
            R.id.btn_mic -> if (btn.isIconEnabled) R.string.you_are_unmuted else R.string.you_are_muted
            R.id.btn_sound -> if (btn.isIconEnabled) R.string.audio_on else R.string.audio_off
            else -> null
        }

        resourceToShow?. let {
            showToast(it)
        }
    }

    /**
     * The adapter is notified first, through an asserted non-null reference. A one-shot global
     * layout listener then re-shows the connector view at the size measured after relayout, and
     * removes itself on its first callback so later layouts do not resize it again.
     */
    @HunterDebugImpl
    override fun onConfigurationChanged(newConfig: Configuration) {
        val orientationChangeObserver = viewTreeObserver
        parentView!!.onConfigurationChanged(newConfig)
        if (orientationChangeObserver.isAlive) {
            orientationChangeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    viewSelf?.let {
                        visitDataVM.connector.showViewAt(
                            viewSelf, 0, 0,
                            viewSelf!!.measuredWidth, viewSelf!!.measuredHeight
                        )
                    }
                }
            })
        }
    }

    /**
     * After switchState the icon holds the new state; an enabled icon means the camera is on, so
     * privacy is its inverse.
     */
    fun onCameraBtnClicked(btn: SwitchIconView) {
        btn.switchState(true)
        visitDataVM.connector.setCameraPrivacy(!btn.isIconEnabled)
        cameraTurnedOff = !btn.isIconEnabled
    }

    /**
     * While a phone call holds the audio (MODE_IN_CALL), it returns false and leaves the icon and
     * mutedByUser unchanged; otherwise it toggles and returns true.
     */
    fun onMicBtnClicked(btn: SwitchIconView): Boolean {
        if (audioManager.mode == AudioManager.MODE_IN_CALL) return false

        btn.switchState(true)
        visitDataVM.connector.setMicrophonePrivacy(!btn.isIconEnabled)
        mutedByUser = !btn.isIconEnabled
        return true
    }

    /**
     * Speaker privacy is not recorded in a field or saved with instance state.
     */
    fun onSoundBtnClicked(btn: SwitchIconView) {
        btn.switchState(true)
        visitDataVM.connector.setSpeakerPrivacy(!btn.isIconEnabled)
    }

    /**
     * Example: front is firstCamera and selected, and secondCamera is null, so cycleCamera runs.
     * When the back camera is then reported selected it becomes secondCamera, and later taps
     * switch directly with selectLocalCamera. A selected camera that matches neither recorded
     * camera triggers nothing.
     */
    fun onCameraSwapBtnClicked() {
        if (firstCamera?.id == selectedCamera?.id) {
            if (secondCamera != null) {
                visitDataVM.connector.selectLocalCamera(secondCamera)
            } else {
                visitDataVM.connector.cycleCamera()
            }
        } else if (secondCamera?.id == selectedCamera?.id) {
            if (firstCamera != null) {
                visitDataVM.connector.selectLocalCamera(firstCamera)
            } else {
                visitDataVM.connector.cycleCamera()
            }
        }
    }

    /**
     * Makes the camera private whatever the user chose; isBackgrounded keeps mibevoMinimumReady
     * from lifting that.
     */
    @HunterDebugImpl
    fun onPause() {
        isBackgrounded = true
        visitDataVM.connector.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Background)
        visitDataVM.connector.setCameraPrivacy(true)
    }

    /**
     * Brings back the user's camera choice only when an adapter exists and its overlay is not
     * visible; otherwise the camera stays private.
     */
    @HunterDebugImpl
    fun onResume() {
        isBackgrounded = false
        visitDataVM.connector.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Foreground)
        if (parentView != null && !parentView!!.isMibevoOverlayVisible) {
            visitDataVM.connector.setCameraPrivacy(cameraTurnedOff)
        }
        // Only registers listeners if the session is not yet ready; see listenForMibevoRemote.
        listenForMibevoRemote()
    }

    /**
     * Posted on viewSelf, so nothing happens if viewSelf is null. Room key plus pin selects the
     * guest path, otherwise token plus session id; listeners are registered right after either
     * connect call.
     */
    @HunterDebugImpl
    fun startVideoSession(videoSessionConnection: VideoSessionConnection, name: String?) {
        viewSelf?.post {
            if (videoSessionConnection.mroomKey != null && videoSessionConnection.mroomPin != null) {
                Log.d(VIDEO_VISIT, "Connecting to Mibevo room as a guest")
                BaseApplication.mCrashlytics.log("Connecting to Mibevo room as a guest")
                visitDataVM.connector.connectToRoomAsGuest(
                    videoSessionConnection.mhost, name,
                    videoSessionConnection.mroomKey,
                    videoSessionConnection.mroomPin, this
                )
                listenForMibevoRemote()
            } else if (videoSessionConnection.mtoken != null && videoSessionConnection.msessionId != null) {
                Log.d(VIDEO_VISIT, "Connecting to authorized Mibevo session")
                BaseApplication.mCrashlytics.log("Connecting to authorized Mibevo session")
                visitDataVM.connector.connect(
                    videoSessionConnection.mhost,
                    videoSessionConnection.mtoken?.replace(' ', '+'),
                    name, videoSessionConnection.msessionId, this
                )
                listenForMibevoRemote()
            } else {
                onFailure(Connector.ConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidToken)
            }

            // If a phone call already holds the audio, the mic icon starts disabled before any
            // mode change is seen.
            if (audioManager.mode == AudioManager.MODE_IN_CALL) {
                micBtn.setIconEnabled(false)
            }

            setAudioModeChangedListener()
        }
    }

    /**
     * Below API level S, it clears any running poller and then restarts it, so repeated sessions
     * never stack pollers. On S and above, the listener is added once on the main executor.
     */
    private fun setAudioModeChangedListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            removeCallbacks(checkAudioMode);
            previousAudioMode = audioManager.mode
            post(checkAudioMode)
        } else if (audioModeChangedListener == null) {
            val newListener = AudioManager.OnModeChangedListener { newAudioMode ->
                updateMicBtnForNewAudioMode(newAudioMode)
            }
            audioManager.addOnModeChangedListener(context.mainExecutor, newListener)
            audioModeChangedListener = newListener
        }
    }

    /**
     * MODE_IN_COMMUNICATION restores the icon to the user's mute choice; MODE_IN_CALL forces it
     * off; other modes leave it as is. Example: unmuted, a call arrives and the icon turns off;
     * when the mode returns to MODE_IN_COMMUNICATION the icon turns on.
     */
    private fun updateMicBtnForNewAudioMode(newAudioMode: Int) {
        if (!this::micBtn.isInitialized) {
            BaseApplication.mCrashlytics.recordException(Throwable("micBtn called before being initialized"))
            return
        }

        if (newAudioMode == AudioManager.MODE_IN_COMMUNICATION) {
            micBtn.setIconEnabled(!mutedByUser)
        } else if (newAudioMode == AudioManager.MODE_IN_CALL) {
            micBtn.setIconEnabled(false)
        }
    }

    /**
     * Example: front and back cameras added give a size of 2, so the button is visible; after one
     * is removed it is hidden.
     */
    private fun updateSwapCameraButtonVisibility() {
        parentView?.swapCameraButton?.let {
            it.visibility = if (availableCameras.size > 1) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Bundle keys for the saved flags; KEY_SUPER holds the superclass state inside the same
         * Bundle.
         */
        private const val KEY_SUPER = "key_super_mibevo_view"
        private const val BUNDLE_VIDEOSHOWING = "bundle_videoshowing"
        private const val BUNDLE_CAMERATURNEDOFF = "bundle_cameraTurnedOff"
        private const val BUNDLE_MUTEDBYUSER = "bundle_mutedByUser"
        private const val VIDEO_VISIT = "VideoVisit"
    }
}
