/*
 * Keeps the platform's audio device list and Bluetooth SCO state in sync, derives the set of
 * available audio routes from them, and applies the chosen route to AudioManager. Device
 * callbacks, Bluetooth broadcasts and the two Bt helpers all end in updateAvailableAudioRoutes.
 * Its setter notifies native device listeners and calls updateAudioRoute, which sets the speaker,
 * SCO and mode flags and publishes currentAudioRoute to route listeners on the main thread. SCO
 * connection state and a retry counter are shared between updateAudioRoute and the broadcast
 * receiver. The receiver and device callback registered in init stay active until release is
 * called.
 */
package com.mibevo.lmi.audio

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.SystemClock
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.audio.bt.BtDeviceConnected
import com.mibevo.lmi.audio.bt.BtDeviceName
import com.mibevo.lmi.printLogMessage

class AudioCentral(private val context: Context) {
    private val receiver = Receiver()
    private val audioDeviceListener = AudioDeviceListener()
    private val manager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Any change to the focus state re-runs route selection, because the mode and the speaker and
     * SCO flags depend on audioFocus.requested and hasFocus.
     */
    val audioFocus = AudioFocus(manager) { updateAudioRoute() }
    /**
     * Holds native userData handles. Duplicates are allowed, and each entry gets its own
     * onDevicesChanged call, while -= removes only one occurrence.
     */
    private val devicesChangedListeners = ArrayList<Long>()
    /**
     * Keyed by token, so registering again with the same token replaces the previous block instead
     * of adding a second one.
     */
    private val audioRouteListeners = HashMap<Any, (AudioRoute?) -> Unit>()
    private val btDeviceName = BtDeviceName(context) { updateAvailableAudioRoutes() }
    private val btDeviceConnected = BtDeviceConnected(context) { updateAvailableAudioRoutes() }
    /**
     * Counts SCO disconnects. It is reset when the user selects null or an SCO route, or when a
     * connect arrives more than SCO_CONNECTED_RETRY_RESET_THRESHOLD ms after the previous one.
     */
    private var bluetoothScoReconnectionCount = 0
    private var scoLastConnectedTimestamp = 0L
    private var bluetoothScoConnected = false
    private var bluetoothScoWasConnecting = false
    private var requestedAudioRoute: AudioRoute? = null
        set(value) {
            field = value
            updateAudioRoute()
        }

    /**
     * Non-null while SCO has been started for this route. It tells the receiver to publish this
     * route once SCO reports connected.
     */
    private var bluetoothScoRequestedRoute: AudioRoute? = null
    /**
     * Records that this class switched the mode, so that only a mode it set itself is reset to
     * MODE_NORMAL.
     */
    private var audioManagerModeSet = false
    var currentAudioRoute: AudioRoute? = null
        private set(value) {
            // Listeners are called from a copy of the map, so a listener may unregister itself
            // while the loop runs.
            Scheduler.runOnMainThread {
                audioRouteListeners.values.toList().forEach { listener -> listener(value) }
            }

            printLogMessage(LogLevel.Debug, "$logTag: currentAudioRoute = $value")

            field = value
        }

    var availableAudioRoutes = emptyArray<AudioRoute>()
        private set(value) {
            field = value

            // Iterates over a copy, so a native callback can add or remove entries during
            // notification.
            devicesChangedListeners.toList().forEach { onDevicesChanged(it) }

            updateAudioRoute()
        }

    init {
        printLogMessage(LogLevel.Debug, "$logTag: created")

        // On registration the platform reports the devices already connected through
        // onAudioDevicesAdded, which fills the initial device list.
        manager.registerAudioDeviceCallback(audioDeviceListener, null)

        val filter = IntentFilter().apply {
            addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }

        context.registerReceiver(receiver, filter)
    }

    private fun buildAudioDevice(type: AudioDeviceType): AudioDevice? {
        // Takes the first device of that type in getDevices order. A type may appear both as an
        // input and as an output, and only the first match is used.
        val androidInfo = audioDeviceListener.devices.find({ it.type == type.androidValue }) ?: return null

        return AudioDevice(
            id = androidInfo.id,
            type = type,
            name = androidInfo.productName.toString(),
            info = androidInfo
        )
    }

    private fun updateAudioRoute() {
        // Keeps the requested route if an equal one is still available. Otherwise it takes the
        // last route, which updateAvailableAudioRoutes orders as the most specific. For example,
        // [Earpiece, Speaker, BluetoothSco] with nothing requested yields BluetoothSco.
        var audioRoute = availableAudioRoutes.find { it == requestedAudioRoute } ?: availableAudioRoutes.lastOrNull()

        var needsBluetoothScoRoute = audioRoute?.type == AudioRouteType.BluetoothSco
        // The counter must exceed 3, so the fallback starts after four quick disconnects. findLast
        // can return null if only SCO routes exist.
        if (needsBluetoothScoRoute && bluetoothScoReconnectionCount > SCO_RETRIES_COUNT) {
            printLogMessage(LogLevel.Warning, "$logTag: updateAudioRoute: sco retries limit reached")
            needsBluetoothScoRoute = false
            // Fall back to the last route that does not need SCO
            audioRoute = availableAudioRoutes.findLast { it.type != AudioRouteType.BluetoothSco }
        }

        updateAudioManagerMode()

        // SCO is used only while focus is requested. If SCO is not yet connected,
        // currentAudioRoute stays unchanged until the receiver sees SCO_AUDIO_STATE_CONNECTED.
        if (needsBluetoothScoRoute && audioFocus.requested) {
            printLogMessage(LogLevel.Debug, "$logTag: updateAudioRoute: sco route, scoConnected = $bluetoothScoConnected")

            manager.isSpeakerphoneOn = false

            if (bluetoothScoConnected) {
                manager.isBluetoothScoOn = true
                currentAudioRoute = audioRoute
            } else {
                manager.startBluetoothSco()
            }

            bluetoothScoRequestedRoute = audioRoute
        } else {
            printLogMessage(LogLevel.Debug, "$logTag: updateAudioRoute: regular route, audioFocusActive = ${audioFocus.requested}")

            // && binds tighter than ||. SCO is stopped if it was started for a route, or if it is
            // connected while focus is requested.
            if (bluetoothScoRequestedRoute != null || bluetoothScoConnected && audioFocus.requested) {
                printLogMessage(LogLevel.Debug, "$logTag: updateAudioRoute: regular route, stop sco")

                bluetoothScoConnected = false
                bluetoothScoRequestedRoute = null

                manager.stopBluetoothSco()
            }

            // Without a focus request the AudioManager flags are left alone, and only the route is
            // published.
            if (audioFocus.requested) {
                manager.isBluetoothScoOn = false
                manager.isSpeakerphoneOn = audioRoute?.type == AudioRouteType.Speaker
            }

            currentAudioRoute = audioRoute
        }
    }

    private fun updateAudioManagerMode() {
        // When focus is requested but not yet granted, neither branch runs and the mode stays as
        // it is.
        if (audioFocus.requested && audioFocus.hasFocus) {
            printLogMessage(LogLevel.Debug, "$logTag: updateAudioManagerMode: mode = communication")

            audioManagerModeSet = true
            manager.mode = AudioManager.MODE_IN_COMMUNICATION
        } else if (!audioFocus.requested && audioManagerModeSet) {
            printLogMessage(LogLevel.Debug, "$logTag: updateAudioManagerMode: mode = normal")

            audioManagerModeSet = false
            manager.mode = AudioManager.MODE_NORMAL
        }
    }

    private fun updateAvailableAudioRoutes() {
        // The built-in microphone serves as the input side of routes that have no microphone of
        // their own. Its platform info is dropped.
        val base = buildAudioDevice(AudioDeviceType.BuiltInMicrophone)?.copy(info = null)
        val earpiece = buildAudioDevice(AudioDeviceType.BuiltInEarpiece)
        val speaker = buildAudioDevice(AudioDeviceType.BuiltInSpeaker)

        val wiredHeadset = buildAudioDevice(AudioDeviceType.WiredHeadset)
        val wiredHeadphones = buildAudioDevice(AudioDeviceType.WiredHeadphones)
        val usbHeadset = buildAudioDevice(AudioDeviceType.UsbHeadset)
        val bluetoothSco = if (btDeviceConnected.connected) {
            // An SCO device counts only while btDeviceConnected reports a connection. Its name
            // comes from btDeviceName instead of the platform product name.
            buildAudioDevice(AudioDeviceType.BluetoothSco)?.copy(name = btDeviceName.name)
        } else null

        val audioRoutes = ArrayList<AudioRoute>()

        // The earpiece is offered only when no wired or USB device is plugged in.
        if (earpiece != null && wiredHeadset == null && wiredHeadphones == null && usbHeadset == null) {
            audioRoutes.add(AudioRoute(AudioRouteType.Earpiece, base, earpiece))
        }

        // The order of adds sets the default route, because updateAudioRoute falls back to the
        // last entry. Later routes are therefore preferred.
        if (speaker != null) audioRoutes.add(AudioRoute(AudioRouteType.Speaker, base, speaker))

        if (wiredHeadphones != null)
            audioRoutes.add(AudioRoute(AudioRouteType.WiredHeadphones, base, wiredHeadphones))

        if (wiredHeadset != null)
            // The wired headset and the USB headset use their own device as input, while wired
            // headphones reuse the built-in microphone.
            audioRoutes.add(AudioRoute(AudioRouteType.WiredHeadset, wiredHeadset, wiredHeadset))

        if (usbHeadset != null) audioRoutes.add(AudioRoute(AudioRouteType.UsbHeadset, usbHeadset, usbHeadset))
        if (bluetoothSco != null) audioRoutes.add(AudioRoute(AudioRouteType.BluetoothSco, bluetoothSco, bluetoothSco))

        printLogMessage(LogLevel.Debug, "$logTag: updateAvailableAudioRoutes:${audioRoutes.joinToString(separator = "\n\t", prefix = "\n\t")}")

        availableAudioRoutes = audioRoutes.toTypedArray()
    }

    fun selectAudioRoute(route: AudioRoute?) {
        Scheduler.runOnMainThread {
            printLogMessage(LogLevel.Debug, "$logTag: selectAudioRoute = $route")

            // Choosing null or an SCO route clears the retry state, so SCO attempts start again
            // from zero.
            if (route == null || route.type == AudioRouteType.BluetoothSco) {
                bluetoothScoReconnectionCount = 0
                scoLastConnectedTimestamp = 0L
            }

            requestedAudioRoute = route
        }
    }

    fun registerAudioRouteListener(token: Any, block: (AudioRoute?) -> Unit) {
        audioRouteListeners[token] = block
    }

    /**
     * userData doubles as the map token, so unregisterAudioRouteListenerNative must be passed the
     * same value.
     */
    fun registerAudioRouteListenerNative(userData: Long) = registerAudioRouteListener(userData) {
        onAudioRouteChanged(userData, it)
    }

    fun registerDevicesChangedListenerNative(userData: Long) {
        devicesChangedListeners += userData
    }

    /**
     * Undoes the registrations made in init and restores MODE_NORMAL only if this class set a
     * different mode.
     */
    fun release() {
        printLogMessage(LogLevel.Debug, "$logTag: released")

        context.unregisterReceiver(receiver)

        if (audioManagerModeSet) {
            audioManagerModeSet = false
            manager.mode = AudioManager.MODE_NORMAL
        }

        btDeviceConnected.release()

        manager.unregisterAudioDeviceCallback(audioDeviceListener)
    }

    fun unregisterAudioRouteListener(token: Any) {
        audioRouteListeners.remove(token)
    }

    fun unregisterAudioRouteListenerNative(userData: Long) = unregisterAudioRouteListener(userData)

    fun unregisterDevicesChangedListenerNative(userData: Long) {
        devicesChangedListeners -= userData
    }

    private external fun onAudioRouteChanged(userData: Long, audioRoute: AudioRoute?)

    private external fun onDevicesChanged(userData: Long)

    private inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                    // A missing extra is treated as disconnected.
                    val scoAudioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                    printLogMessage(LogLevel.Debug, "$logTag: scoAudioStateChanged, state = $scoAudioState")

                    when (scoAudioState) {
                        // CONNECTING only sets the flag and still falls through to the route
                        // handling below. Unknown states return without any change.
                        AudioManager.SCO_AUDIO_STATE_CONNECTING -> bluetoothScoWasConnecting = true
                        AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                            btDeviceName.update()
                            bluetoothScoConnected = true
                            bluetoothScoWasConnecting = false

                            val now = SystemClock.elapsedRealtime()
                            // Example: a connect at 10000 ms followed by a reconnect at 12000 ms
                            // is 2000 apart, so the count is kept. A reconnect at 20000 ms is 8000
                            // apart, so the count resets.
                            if (now - scoLastConnectedTimestamp > SCO_CONNECTED_RETRY_RESET_THRESHOLD) {
                                bluetoothScoReconnectionCount = 0
                            }

                            scoLastConnectedTimestamp = now
                        }
                        AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                            bluetoothScoConnected = false
                            bluetoothScoWasConnecting = false
                            // Each drop raises the counter that updateAudioRoute compares with
                            // SCO_RETRIES_COUNT.
                            bluetoothScoReconnectionCount += 1
                        }
                        else -> return
                    }

                    printLogMessage(LogLevel.Debug, "$logTag: bluetoothScoConnected = $bluetoothScoConnected")

                    // On connect, the route SCO was started for is published. On a disconnect with
                    // no SCO route pending, the requested route or the last available route is
                    // published.
                    if (bluetoothScoRequestedRoute != null) {
                        if (bluetoothScoConnected) {
                            manager.isBluetoothScoOn = true
                            currentAudioRoute = bluetoothScoRequestedRoute
                        }
                    } else if (bluetoothScoConnected == false) {
                        currentAudioRoute = requestedAudioRoute ?: availableAudioRoutes.lastOrNull()
                    }

                    // Rebuilding the routes re-runs updateAudioRoute, which may call
                    // startBluetoothSco again after a drop. This retry loop is bounded by the
                    // counter.
                    updateAvailableAudioRoutes()
                }
                BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {
                    val a2dpAudioStateChanged = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                    printLogMessage(LogLevel.Debug, "$logTag: a2dpAudioStateChanged = $a2dpAudioStateChanged")

                    // Only the headset audio disconnect state triggers a rebuild, and other states
                    // are just logged.
                    if (a2dpAudioStateChanged == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                        updateAvailableAudioRoutes()
                    }
                }
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    printLogMessage(LogLevel.Debug, "$logTag: onReceive: ACTION_CONNECTION_STATE_CHANGED")

                    updateAvailableAudioRoutes()
                }
            }
        }
    }

    private inner class AudioDeviceListener : AudioDeviceCallback() {
        /**
         * A snapshot of the current input and output devices, read by buildAudioDevice.
         */
        var devices = emptyArray<AudioDeviceInfo>()

        var devicesReady = false

        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            printLogMessage(LogLevel.Debug, "$logTag: onAudioDevicesAdded: devices = ${addedDevices.map { it.type } }")
            updateDevicesList()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<AudioDeviceInfo>) {
            printLogMessage(LogLevel.Debug, "$logTag: onAudioDevicesRemoved: devices = ${removedDevices.map { it.type } }")
            updateDevicesList()
        }

        private fun updateDevicesList() {
            devicesReady = true
            // The full list is queried again instead of applying the added or removed delta, so
            // the snapshot always matches the platform.
            devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS or AudioManager.GET_DEVICES_INPUTS)
            updateAvailableAudioRoutes()
        }
    }

    companion object : Loggable.Tag("AudioCentral") {
        private const val BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT"

        /**
         * In milliseconds, compared against SystemClock.elapsedRealtime differences.
         */
        private const val SCO_CONNECTED_RETRY_RESET_THRESHOLD = 5000
        private const val SCO_RETRIES_COUNT = 3
    }
}
