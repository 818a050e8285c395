/*
 * Hosts the video of a Mibevo session and keeps the local camera, microphone and speaker in step
 * with the buttons owned by the parent adapter. When the view is attached to a window it creates
 * the connector held in the companion object, unless one already exists. startVideoSession
 * connects that connector to a room and registers listeners for remote devices, participants,
 * local devices and chat messages. The first remote camera or microphone from another participant
 * marks the session ready, and the saved user and background flags are then applied to the
 * connector. Reconnect and failure callbacks show a loading view or a retry dialog. Detaching
 * removes audio-mode tracking and tears the connector down through finish.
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
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.github.zagum.switchicon.SwitchIconView
import com.hunter.library.debug.HunterDebugImpl
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.databinding.ViewVideovisitMibevoBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.service.ConferenceService
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.videovisit.VideoViewModel
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import com.lornevan.fmhmobile.library.views.videovisit.data.models.MibevoChatDTO
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVVM
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.ConnectorScope
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Connector.ConnectorPkg
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalCamera
import com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraPosition
import com.mibevo.MibevoClient.Device.RemoteCamera
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import com.mibevo.MibevoClient.Endpoint.Participant
import java.util.Locale

/**
 * MibevoSessionView hosts the Mibevo Connector view and manages the basics of what you're seeing on the screen.
 * Much of its UI state is driven through its [MibevoPresenterAdapter] parent.
 */
class MibevoSessionView : FrameLayout, Connector.IConnect, Connector.IRegisterReconnectEventListener {
    private lateinit var binding: ViewVideovisitMibevoBinding
    /**
     * Set to true only once, in mibevoMinimumReady, and never set back to false here. While it is
     * false, listenForMibevoRemote registers listeners. Once it is true, hideReconnecting brings
     * the side buttons back.
     */
    private var isMibevoReady: Boolean = false
    /**
     * Set by setParentView. Most callbacks dereference it with !!, so it must be set before the
     * connector can report events.
     */
    internal var parentView: MibevoPresenterAdapter? = null
    /**
     * The microphone choice the user made. mibevoMinimumReady applies it to the connector, the
     * audio-mode handler uses it to restore the mic icon, and it is kept in the saved instance
     * state.
     */
    private var mutedByUser: Boolean = false
    /**
     * The camera choice the user made. It is combined with isBackgrounded whenever camera privacy
     * is reapplied, and it is kept in the saved instance state.
     */
    private var cameraTurnedOff: Boolean = false
    /**
     * Holds the ids of the local cameras the connector has reported. Because this is a set, a
     * camera reported twice still counts once.
     */
    private val availableCameras = HashSet<String>()
    private lateinit var micBtn: SwitchIconView
    private lateinit var viewSelf: FrameLayout
    /**
     * selectedCamera is the camera in use now. firstCamera and secondCamera are the first two
     * distinct cameras ever selected, and the swap button toggles between them.
     */
    private var selectedCamera: LocalCamera? = null
    private var firstCamera: LocalCamera? = null
    private var secondCamera: LocalCamera? = null
    /**
     * Kept so the previous toast can be cancelled before the next one is shown.
     */
    private var toastInstance: Toast? = null
    private val singleTapDetector: GestureDetector by lazy(SingleTapDetectorInitializer(this))
    private var audioModeChangedListener: AudioManager.OnModeChangedListener? = null
    /**
     * Both view models are looked up by casting context to LifecycleOwner. Inflating this view
     * with any other kind of context throws during construction.
     */
    private val vm: VideoViewModel = VideoViewModel.getViewModel(context as LifecycleOwner)
    private val npsvvVM: NewPatientSVVVM = NewPatientSVVVM.getViewModel(context as LifecycleOwner)
    /**
     * The last audio mode seen by the polling runnable used below API 31. It is replaced with the
     * current mode before polling starts.
     */
    private var previousAudioMode: Int = -111
    private val audioManager: AudioManager by lazy(AudioManagerInitializer(this))
    /**
     * True from onPause until onResume. It is OR-ed with cameraTurnedOff so the camera stays
     * private while the app is in the background, whatever the user chose.
     */
    private var isBackgrounded = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    @HunterDebugImpl
    private fun init(context: Context) {
        // Inflates the layout and attaches it to this frame, so viewSelf exists before any
        // connector is created around it.
        binding = ViewVideovisitMibevoBinding.inflate(LayoutInflater.from(context), this, true)
        viewSelf = binding.viewSelf
        // In the layout editor the view is only inflated, and no SDK setup runs.
        if (isInEditMode) {
            return;
        }
        //Initialize the environment
        ConnectorPkg.setApplicationUIContext(context)
        // Runs at construction time, so it always comes before onAttachedToWindow creates a
        // Connector.
        ConnectorPkg.initialize()

        vm.connectorScopeInitDelegate = ConnectorScopeInitDelegate(context)
    }

    /**
     * Each touch is shown to the tap detector first. Its result is ignored, so normal dispatch to
     * the children still happens.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        singleTapDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Always brings the side buttons back. With rejoin, it also reapplies camera privacy from the
     * background and user flags and lays the video out again. Unlike hideOverlay(), it does not
     * hide the overlay view.
     */
    @HunterDebugImpl
    fun hideOverlay(rejoin: Boolean) {
        parentView!!.unhideSideButtons()
        if (rejoin) {
            mibevoConnector!!.setCameraPrivacy(isBackgrounded || cameraTurnedOff)
            setViewForMibevo()
        }
    }

    /**
     * Feeds EventListeners to Mibevo that respond to remote stream, participant, local device and chat
     * message events generated by it.
     */
    @HunterDebugImpl
    private fun listenForMibevoRemote() {
        Log.d(TAG, "listenForMibevoRemote- isMibevoReady: $isMibevoReady")
        // Once the session is ready, later calls such as the one from onResume register nothing.
        // With no connector, nothing is registered either.
        if (!isMibevoReady) {
            mibevoConnector?.apply {
                registerRemoteMicrophoneEventListener(
                    object : Connector.IRegisterRemoteMicrophoneEventListener {
                        @HunterDebugImpl
                        override fun onRemoteMicrophoneAdded(
                            remoteMicrophone: RemoteMicrophone,
                            mibevoParticipant: Participant
                        ) {
                            if (mibevoParticipant.name != parentView!!.userName) { //Only react to the other participant's microphone, not our own.
                                mibevoMinimumReady()
                            }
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
                            // Only transitions into the error state are logged, with the
                            // participant id, the state name, a UTC timestamp and the SDK level.
                            if (deviceState == Device.DeviceState.MIBEVO_DEVICESTATE_Error) {
                                BaseApplication.mCrashlytics.log(
                                    String.format(
                                        Locale.getDefault(),
                                        "Remote Microphone state for participant %s has changed to %s at %s on OS%d",
                                        participant.id,
                                        deviceState.name,
                                        ResourceHelpers.dateSlashWithTimeUTCFormatter.get().format(System.currentTimeMillis()),
                                        Build.VERSION.SDK_INT
                                    )
                                )
                            }
                        }
                    })
                registerRemoteCameraEventListener(object : Connector.IRegisterRemoteCameraEventListener {
                    @HunterDebugImpl
                    override fun onRemoteCameraAdded(
                        mibevoRemoteCamera: RemoteCamera,
                        mibevoParticipant: Participant
                    ) {
                        // A camera or microphone from any other participant may trigger this more
                        // than once. mibevoMinimumReady reapplies privacy each time but sets up
                        // the view only once.
                        if (mibevoParticipant.name != parentView!!.userName) {
                            mibevoMinimumReady()
                        }
                    }

                    override fun onRemoteCameraRemoved(
                        mibevoRemoteCamera: RemoteCamera,
                        mibevoParticipant: Participant
                    ) {
                    }

                    override fun onRemoteCameraStateUpdated(
                        mibevoRemoteCamera: RemoteCamera,
                        mibevoParticipant: Participant,
                        mibevoDeviceState: Device.DeviceState
                    ) {
                        if (mibevoDeviceState == Device.DeviceState.MIBEVO_DEVICESTATE_Error) {
                            BaseApplication.mCrashlytics.log(
                                String.format(
                                    Locale.getDefault(),
                                    "Remote Camera state for participant %s has changed to %s at %s on OS%d",
                                    mibevoParticipant.id,
                                    mibevoDeviceState.name,
                                    ResourceHelpers.dateSlashWithTimeUTCFormatter.get().format(System.currentTimeMillis()),
                                    Build.VERSION.SDK_INT
                                )
                            )
                        }
                    }
                })

                registerParticipantEventListener(object : Connector.IRegisterParticipantEventListener {
                    override fun onDynamicParticipantChanged(participants: ArrayList<Participant>) {}

                    override fun onLoudestParticipantChanged(participant: Participant, audioOnly: Boolean) {}

                    // The local join is passed to the parent. A remote join makes the parent
                    // report this user to chat and recheck the visit status.
                    override fun onParticipantJoined(participant: Participant) {
                        if (participant.isLocal) {
                            parentView!!.onLocalParticipantJoined(participant)
                        } else {
                            parentView!!.reportSelfToChat(mibevoConnector)
                            parentView!!.checkVideoVisitStatus()
                        }
                    }

                    // Each departure is reported to the parent, and the visit status is checked
                    // again.
                    override fun onParticipantLeft(participant: Participant) {
                        parentView!!.onParticipantLeft(participant)
                        parentView!!.checkVideoVisitStatus()
                    }
                })
                registerLocalCameraEventListener(object : Connector.IRegisterLocalCameraEventListener {
                    override fun onLocalCameraAdded(localCamera: LocalCamera?) {
                        // Null cameras are ignored. After each change the swap button visibility
                        // is recomputed from the set size.
                        localCamera ?: return
                        availableCameras.add(localCamera.id)
                        updateSwapCameraButtonVisibility()
                    }

                    override fun onLocalCameraRemoved(localCamera: LocalCamera?) {
                        localCamera ?: return
                        availableCameras.remove(localCamera.id)
                        updateSwapCameraButtonVisibility()
                    }

                    override fun onLocalCameraSelected(localCamera: LocalCamera?) {
                        localCamera ?: return
                        selectedCamera = localCamera
                        // Example: front is selected first, so firstCamera is front; cycling to
                        // back sets secondCamera to back. Any camera selected after that is
                        // tracked only in selectedCamera.
                        if (firstCamera == null) {
                            firstCamera = selectedCamera
                        } else if (secondCamera == null && selectedCamera?.id != firstCamera?.id) {
                            secondCamera = selectedCamera
                        }
                        val position: LocalCamera.LocalCameraPosition = selectedCamera!!.position
                        showSwitchedCameraToast(position)
                    }

                    override fun onLocalCameraStateUpdated(localCamera: LocalCamera?, deviceState: Device.DeviceState?) {
                        if (deviceState == Device.DeviceState.MIBEVO_DEVICESTATE_Error) {
                            BaseApplication.mCrashlytics.log(
                                String.format(
                                    Locale.getDefault(),
                                    "Local Camera state has changed to %s at %s on OS%d",
                                    deviceState.name,
                                    ResourceHelpers.dateSlashWithTimeUTCFormatter.get().format(System.currentTimeMillis()),
                                    Build.VERSION.SDK_INT
                                )
                            )
                        }
                    }
                })
                registerLocalMicrophoneEventListener(LocalMicrophoneEventListener())
                registerLocalSpeakerEventListener(LocalSpeakerEventListener())
                // A message counts only if it has a participant and its JSON body parses into a
                // MibevoChatDTO that yields a user id string. That participant's userId is then
                // paired with the id, and the visit status is checked again.
                registerMessageEventListener { participant, chatMessage ->
                    participant?.let {
                        val id = BaseApplication.INTERNAL_GSON
                            .fromJson(chatMessage.body, MibevoChatDTO::class.java)
                            .getFmhUserIdString()
                        id?.let {
                            parentView!!.onParticipantJoinedMessageReceived(participant.userId, id)
                            parentView!!.checkVideoVisitStatus()
                        }
                    }
                }
            }
        }
    }

    /**
     * The toast is shown only while the side buttons are visible.
     */
    private fun showSwitchedCameraToast(position: LocalCamera.LocalCameraPosition) {
        if (!parentView!!.areSideButtonsVisible()) return
        showToast(position.toStringRes())
    }

    @HunterDebugImpl
    fun finish() {
        mibevoConnector?.apply {
            unregisterRemoteCameraEventListener()
            unregisterRemoteMicrophoneEventListener()
            unregisterParticipantEventListener()
            unregisterLocalCameraEventListener()
            unregisterLocalMicrophoneEventListener()
            unregisterLocalSpeakerEventListener()
            unregisterMessageEventListener()
            unregisterReconnectEventListener()
            disconnect()
        }
        mibevoConnector = null
    }

    private fun hideReconnecting() {
        (context as Activity).runOnUiThread(Runnable {
            if (!isReconnectingVisible) return@Runnable

            binding.viewLoading.hide()
            if (isMibevoReady) {
                parentView!!.unhideSideButtons()
            }
        })
    }


    fun hideOverlay() {
        binding.overlay.hide()
    }

    fun isOverlayVisible(): Boolean {
        return binding.overlay.visibility == View.VISIBLE
    }

    val isReconnectingVisible: Boolean
        get() = binding.viewLoading.visibility == View.VISIBLE


    /**
     * Cancels any earlier toast so toasts replace one another instead of queuing.
     */
    private fun showToast(messageRes: Int) {
        toastInstance?.cancel()
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).apply {
            show()
        }.also {
            toastInstance = it
        }
    }

    /**
     * Tracks audio mode changes so the mic button can follow them. Below API 31 the mode is polled
     * every second; from API 31 an [AudioManager.OnModeChangedListener] is registered once.
     */
    private fun setAudioModeChangedListener() {
        // Below API 31, any pending poll is removed before a new one is posted, so repeated calls
        // never run more than one polling loop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            removeCallbacks(checkAudioMode)
            previousAudioMode = audioManager.mode
            post(checkAudioMode)
        } else if (audioModeChangedListener == null) {
            audioModeChangedListener =
                AudioManager.OnModeChangedListener { mode -> updateMicBtnForNewAudioMode(mode) }.also {
                    audioManager.addOnModeChangedListener(context.mainExecutor, it)
                }
        }
    }

    /**
     * Changes only the icon, never the connector. MODE_IN_CALL forces it off, and
     * MODE_IN_COMMUNICATION restores the user's choice. Example: an unmuted user has a call
     * arrive, so the icon turns off; when VoIP mode returns, the icon turns back on because
     * mutedByUser is false. Other modes leave the icon as it is.
     */
    private fun updateMicBtnForNewAudioMode(mode: Int) {
        if (::micBtn.isInitialized.not()) {
            BaseApplication.mCrashlytics.recordException(Throwable("micBtn called before being initialized"))
            return
        }
        when (mode) {
            AudioManager.MODE_IN_CALL -> {
                micBtn.setIconEnabled(false)
            }
            AudioManager.MODE_IN_COMMUNICATION -> {
                micBtn.setIconEnabled(!mutedByUser)
            }
        }
    }

    /**
     * Checks the mode once a second and reposts itself every time. It stops only when
     * removeCallbacks runs in setAudioModeChangedListener or onDetachedFromWindow.
     */
    private val checkAudioMode = object: Runnable {
        override fun run() {
            val newAudioMode = audioManager.mode
            if (newAudioMode != previousAudioMode) {
                previousAudioMode = newAudioMode
                updateMicBtnForNewAudioMode(previousAudioMode)
            }
            postDelayed(this, 1_000)
        }
    }

    fun onCameraBtnClicked(btn: SwitchIconView) {
        // Camera privacy is the inverse of the icon's state after the toggle: an enabled icon
        // means the camera is sent.
        btn.switchState(true)
        mibevoConnector!!.setCameraPrivacy(!btn.isIconEnabled)
        cameraTurnedOff = !btn.isIconEnabled
    }

    /**
     * Toggles between the two recorded cameras. If only one is known, cycleCamera lets the SDK
     * choose, and the selection callback then records that camera as secondCamera. Example: before
     * any selection, all ids are null and compare equal, so the first branch runs and cycles. A
     * selected camera matching neither recorded one does nothing.
     */
    fun onCameraSwapBtnClicked() {
        if (firstCamera?.id == selectedCamera?.id) {
            if (secondCamera != null) {
                mibevoConnector!!.selectLocalCamera(secondCamera)
            } else {
                mibevoConnector!!.cycleCamera()
            }
        } else if (secondCamera?.id == selectedCamera?.id) {
            if (firstCamera != null) {
                mibevoConnector!!.selectLocalCamera(firstCamera)
            } else {
                mibevoConnector!!.cycleCamera()
            }
        }
    }

    fun onMicBtnClicked(btn: SwitchIconView): Boolean {
        // During a cellular-type call, the tap is refused: the icon is left unchanged and false is
        // returned.
        if (audioManager.mode == AudioManager.MODE_IN_CALL) {
            return false
        }
        btn.switchState(true)
        mibevoConnector!!.setMicrophonePrivacy(!btn.isIconEnabled)
        mutedByUser = !btn.isIconEnabled

        return true
    }

    fun onSoundBtnClicked(btn: SwitchIconView) {
        // Speaker privacy follows the icon inversely. It is not saved in the instance state.
        btn.switchState(true)
        mibevoConnector!!.setSpeakerPrivacy(!btn.isIconEnabled)
    }

    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes audio-mode tracking in the same way it was set up for this API level, then tears
        // down the connector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioModeChangedListener?.let {
                audioManager.removeOnModeChangedListener(it)
            }
            audioModeChangedListener = null
        } else {
            removeCallbacks(checkAudioMode)
        }

        finish()
    }

    /**
     * Starts with both the camera and the microphone requested on.
     */
    fun startVideoSession(videoSessionConnection: VideoSessionConnection?, name: String?) {
        startVideoSession(videoSessionConnection, name, true, true)
    }

    /**
     * Connects to the Mibevo session described by the connection: as a guest when a room key and pin
     * are given, otherwise with the token and session id.
     *
     * @param videoSessionConnection the host and credentials of the session.
     * @param name                   the display name used in the session.
     * @param videoOn                whether the camera should stay on after connecting.
     * @param micOn                  whether the microphone should stay on after connecting.
     */
    @HunterDebugImpl
    fun startVideoSession(
        videoSessionConnection: VideoSessionConnection?,
        name: String?,
        videoOn: Boolean,
        micOn: Boolean
    ) {
        // Posted so it runs later on the UI thread. Without a connector, no connection is
        // attempted, but the listener and button steps below still run.
        viewSelf.post(Runnable {
            mibevoConnector?.let {
                Log.d(VV_TAG, "Mibevo version " + it.version);
                // The guest path needs both a room key and a pin. Otherwise the token path needs
                // both a token and a session id. With neither pair complete, nothing connects. A
                // null connection throws here.
                if (videoSessionConnection!!.mroomKey != null && videoSessionConnection.mroomPin != null) {
                    Log.d(VV_TAG, "Connecting to Mibevo room as a guest")
                    BaseApplication.mCrashlytics.log("Connecting to Mibevo room as a guest")
                    if (!it.connectToRoomAsGuest(videoSessionConnection.getHost(), name, videoSessionConnection.mroomKey, videoSessionConnection.mroomPin, this@MibevoSessionView)) {
                        Log.w(VV_TAG, "connectToRoomAsGuest returned false")
                    }
                } else if (videoSessionConnection.mtoken != null && videoSessionConnection.msessionId != null) {
                    Log.d(VV_TAG, "Connecting to authorized Mibevo session")
                    BaseApplication.mCrashlytics.log("Connecting to authorized Mibevo session")
                    // Spaces in the token are turned into plus signs, so "ab cd" is sent as
                    // "ab+cd".
                    it.connect(
                        videoSessionConnection.getHost(),
                        videoSessionConnection.mtoken!!.replace(' ', '+'),
                        name,
                        videoSessionConnection.msessionId, this@MibevoSessionView)
                }
            }

            // Listeners are registered after the connect request has been made.
            listenForMibevoRemote()
            // The camera is toggled only while its button is on, so a camera that is already off
            // is never switched back on.
            if (!videoOn && parentView!!.cameraPrivacyButton.isIconEnabled) {
                onCameraBtnClicked(parentView!!.cameraPrivacyButton)
            }
            // In a call the mic icon is forced off, and a request to start muted is only saved in
            // mutedByUser, which mibevoMinimumReady later applies to the connector.
            if (audioManager.mode == AudioManager.MODE_IN_CALL) {
                micBtn.setIconEnabled(false)
                if (!micOn) {
                    mutedByUser = true
                }
            } else if (!micOn && micBtn.isIconEnabled) {
                onMicBtnClicked(micBtn)
            }
            setAudioModeChangedListener()
        })
    }
    /**
     * Must be called before startVideoSession, which reads the lateinit micBtn.
     */
    fun setParentView(parent: MibevoPresenterAdapter) {
        parentView = parent
        micBtn = parent.micBtn
        vm.onScreenShareStatusChanged = ScreenShareStatusListener(parent)
    }

    /**
     * Switch the overlay TextView to display a Please Wait message, to signify the person on the other
     * side is being connected.
     */
    fun switchToPleaseWait() {
        binding.overlayText.hide()
        binding.tvpleasewait.show()
    }

    /**
     * Called when the Mibevo connection fails.
     */
    @HunterDebugImpl
    override fun onFailure(mibevoConnectorFailReason: Connector.ConnectorFailReason) {
        Log.d(TAG, "onFailure- reason: " + mibevoConnectorFailReason.name)
        // The dialog and error logging appear only while a session connection exists that the
        // provider has not ended. Try again restarts the session with the main patient's display
        // name, or with npsvvVM's if there is no main patient.
        val vsc = vm.getVSC()
        if (vsc != null && !vsc.providerEnded) {
            hideReconnecting()
            FMHAlertDialog.cast(
                FMHAlertDialog.Builder(context)
                    .setTitle(R.string.video_connection_failed_title)
                    .setMessage(R.string.video_connection_failed_final)
                    .setPositiveButton(R.string.try_again) { _, _ ->
                        showReconnecting()
                        startVideoSession(
                            vm.getVSC(),
                            if (SessionState.getMainPatient() != null) SessionState.getMainPatient().displayName else npsvvVM.displayName)
                    }
                    .setNegativeButton(R.string.dismiss, null)
            ).showDialog((context as FragmentActivity).supportFragmentManager)

            vm.saveMibevoError(mibevoConnectorFailReason)
            logErrorReason(mibevoConnectorFailReason.name)
        }
    }

    /**
     * Listener triggered once the Mibevo Connection has been established.
     */
    @HunterDebugImpl
    override fun onSuccess() {
        Log.d(TAG, "onSuccess");
        (context as Activity).runOnUiThread(Runnable {
            parentView!!.enableStartScreenShareButton()
        })
        hideReconnecting()
        AnalyticsHandler.instance().trackEvent("VideoVisit", "VideoConnectionStatus", "Success", 0L)
    }

    /**
     * Each attempt shows the reconnecting view. The number of attempts is set by
     * setAutoReconnectMaxAttempts in onAttachedToWindow.
     */
    override fun onReconnecting(attempt: Int, attemptTimeout: Int, reason: Connector.ConnectorFailReason) {
        Log.d(TAG, "Reconnect: attempt- $attempt")
        showReconnecting()
    }

    override fun onReconnected() {
        hideReconnecting()
    }

    /**
     * Unlike onFailure, this dialog has no dismiss button and records no error. Its retry works
     * the same way.
     */
    override fun onConferenceLost(reason: Connector.ConnectorFailReason) {
        hideReconnecting()
        FMHAlertDialog.cast(
            FMHAlertDialog.Builder(context)
                .setTitle(R.string.video_connection_failed_title)
                .setMessage(R.string.video_connection_failed_first)
                .setPositiveButton(R.string.try_again) { _, _ ->
                    showReconnecting()
                    startVideoSession(
                        vm.getVSC(),
                        if (SessionState.getMainPatient() != null) SessionState.getMainPatient().displayName else npsvvVM.displayName
                    )
                }
        ).showDialog((context as FragmentActivity).supportFragmentManager)
    }

    private fun showReconnecting() {
        (context as Activity).runOnUiThread(Runnable {
            binding.viewLoading.setText(context.getString(R.string.reconnecting))
            binding.viewLoading.show()
            parentView!!.hideSideButtons()
        })
    }

    /**
     * Privacy is applied on every call. The ready flag, the video layout and the button restore
     * run on the UI thread, once only.
     */
    @HunterDebugImpl
    fun mibevoMinimumReady() {
        Log.d(TAG, "mibevoMinimumReady")
        mibevoConnector!!.setCameraPrivacy(isBackgrounded || cameraTurnedOff)
        mibevoConnector!!.setMicrophonePrivacy(mutedByUser)
        viewSelf.post(Runnable {
            if (!isMibevoReady) {
                isMibevoReady = true
                setViewForMibevo()
                hideOverlay(false)
            }
        })
    }

    @HunterDebugImpl
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Layout is redone after the next global layout pass, so viewSelf's measured size matches
        // the new configuration. The listener removes itself, so it fires only once.
        val vto = getViewTreeObserver()
        parentView!!.onConfigurationChanged(newConfig)
        if (vto.isAlive) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setViewForMibevo()
                }
            })
        }
    }

    /**
     * A new connector starts with the camera and microphone private, so nothing is sent until
     * mibevoMinimumReady applies the user's flags. Auto-reconnect is switched on, and this view
     * receives the reconnect events.
     */
    @HunterDebugImpl
    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mibevoConnector == null) {
            val connector = Connector(
                viewSelf,
                Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default,
                16,
                "duck",
                "",
                0)
            connector.setCameraPrivacy(true)
            connector.setMicrophonePrivacy(true)
            connector.setAutoReconnect(true)
            connector.setAutoReconnectMaxAttempts(4)
            connector.setAutoReconnectAttemptBackOff(1)
            connector.registerReconnectEventListener(this)
            connector.reportLocalParticipantOnJoined(true)
            mibevoConnector = connector
        }
    }

    /**
     * The camera goes private in the background regardless of the user's choice.
     */
    @HunterDebugImpl
    fun onPause() {
        isBackgrounded = true
        mibevoConnector?.let {
            it.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Background)
            it.setCameraPrivacy(true)
        }
    }

    /**
     * Restores the user's camera choice. listenForMibevoRemote registers listeners only if the
     * session is not yet ready.
     */
    @HunterDebugImpl
    fun onResume() {
        isBackgrounded = false
        mibevoConnector?.let {
            it.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Foreground)
            it.setCameraPrivacy(cameraTurnedOff)
            listenForMibevoRemote()
        }
    }

    /**
     * Fills viewSelf at its measured size. Before the first layout pass, that size is zero.
     */
    private fun setViewForMibevo() {
        mibevoConnector?.apply {
            showViewAt(viewSelf, 0, 0, viewSelf.measuredWidth, viewSelf.measuredHeight)
        }
    }

    /**
     * A toast display utility that will temporarily display information about a button's enabled
     * status.
     *
     * @param btn the button that was tapped.
     */
    fun displayToastMessage(btn: SwitchIconView) {
        // The message reflects the icon state after the tap. Ids not listed here show nothing.
        when (btn.id) {
            R.id.btn_mic -> {
                if (btn.isIconEnabled) showToast(R.string.you_are_unmuted) else showToast(R.string.you_are_muted)
            }

            R.id.btn_camera -> {
                if (btn.isIconEnabled) showToast(R.string.camera_on) else showToast(R.string.camera_off)
            }

            R.id.btn_sound -> {
                if (btn.isIconEnabled) showToast(R.string.audio_on) else showToast(R.string.audio_off)
            }
        }
    }

    /**
     * Saves whether the camera was turned off and the mic muted by the user.
     *
     * @return a Bundle holding those flags and the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = Bundle()
        state.putBoolean(BUNDLE_CAMERATURNEDOFF, cameraTurnedOff)
        state.putBoolean(BUNDLE_MUTEDBYUSER, mutedByUser)
        state.putParcelable(KEY_SUPER, superState)
        return state
    }

    /**
     * Restore instance state of the Mibevo view, reading back whether the camera was turned off and
     * the mic muted by the user.
     *
     * @param state the instance state of the object, which might have information saved to it.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        // Only a Bundle holding superclass state under KEY_SUPER is read as this view's state. Any
        // other state goes to the superclass unchanged. Restored flags reach the connector later,
        // through mibevoMinimumReady or onResume.
        if (state is Bundle && state.getParcelable<Parcelable?>(KEY_SUPER) != null) {
            super.onRestoreInstanceState(state.getParcelable<Parcelable?>(KEY_SUPER))
            cameraTurnedOff = state.getBoolean(BUNDLE_CAMERATURNEDOFF)
            mutedByUser = state.getBoolean(BUNDLE_MUTEDBYUSER)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Sends a log to Analytics about the Mibevo Connection Failing.
     * Sends the reason to Firebase.
     *
     * @param reason The Mibevo reason for failure.
     */
    private fun logErrorReason(reason: String) {
        // Writes the reason to the crash log and records a failure event in analytics.
        BaseApplication.mCrashlytics.log(
            String.format(
                "Mibevo Connection Failure: %s",
                reason
            )
        )
        AnalyticsHandler.instance()
            .trackEvent("VideoVisit", "VideoConnectionStatus", "Failure", 0L)
    }

    /**
     * Example: front and back cameras are reported, so the size is 2 and the button is visible. If
     * one is removed, the button is hidden.
     */
    private fun updateSwapCameraButtonVisibility() {
        parentView!!.swapCameraButton.visibility = if (availableCameras.size > 1) View.VISIBLE else View.GONE
    }

    override fun onDisconnected(mibevoConnectorDisconnectReason: Connector.ConnectorDisconnectReason) {
        Log.d(TAG, "onDisconnected- reason: " + mibevoConnectorDisconnectReason.name)
        // A normal disconnect is not logged as an error. Any other reason is logged as a failure.
        if (mibevoConnectorDisconnectReason != Connector.ConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected) {
            logErrorReason(mibevoConnectorDisconnectReason.name)
        }

        // If the conference service was started, a stop action is sent to it through
        // startForegroundService.
        if (ConferenceService.didStartService) {
            val stopIntent = Intent(BaseApplication.getContext(), ConferenceService::class.java)
            stopIntent.action = "com.lornevan.fmhmobile.library.service.ConferenceService.stop"
            ContextCompat.startForegroundService(BaseApplication.getContext(), stopIntent)
        }
    }

    companion object {
        private const val KEY_SUPER = "key_super_mibevo_view"
        private const val BUNDLE_CAMERATURNEDOFF = "bundle_cameraTurnedOff"
        private const val BUNDLE_MUTEDBYUSER = "bundle_mutedByUser"
        private const val TAG = "MibevoSessionView"
        private const val VV_TAG = "VideoVisit"
        /**
         * Shared by all instances of this view, and only this class can assign it. finish sets it
         * back to null.
         */
        var mibevoConnector: Connector? = null
            private set
    }

    /**
     * Supplies the connector scope that the view model initializes.
     */
    private class ConnectorScopeInitDelegate(private val context: Context) :
        ConnectorDependencyDelegate.BackgroundDependencyDelegate<ConnectorScope> {

        /**
         * Builds a separate Connector around a new MibevoSessionView, not the shared
         * mibevoConnector. Here mibevoConnector is only the name of ConnectorScope's parameter.
         */
        override fun doBackgroundWork() =
            ConnectorScope(mibevoConnector = Connector(
                MibevoSessionView(
                    context
                ),
                Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default,
                16,
                "",
                "",
                0
            ), endpointFormat = BaseApplication.FMH_USER_ID)

        /**
         * Nothing is needed on the main thread.
         */
        override fun doMainThreadWork() {}
    }

}

/**
 * Maps a camera position to its toast text. Any position other than front or back gets the generic
 * message.
 */
fun LocalCameraPosition.toStringRes() = when (this) {
  LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Front -> R.string.switched_to_front_camera
  LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Back -> R.string.switched_to_back_camera
  else -> R.string.switched_camera
}
