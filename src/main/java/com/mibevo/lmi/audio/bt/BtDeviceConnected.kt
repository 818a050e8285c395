/*
 * Tracks whether a Bluetooth headset-profile device is connected and reports each change through
 * onChanged. Two sources feed the state: audio device additions and removals (delivered on
 * Scheduler.handler, then reposted to the main thread) and SCO audio turning off both make it
 * reread the adapter's profile connection state, while headset connection broadcasts set it
 * directly from the intent extra. The constructor registers both sources and then reads the
 * starting state without calling onChanged. release must be called to unregister them.
 */
package com.mibevo.lmi.audio.bt

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage

internal class BtDeviceConnected(
    private val context: Context,
    private val onChanged: () -> Unit,
) {

    var connected = false
        /**
         * Repeated values are ignored, so onChanged fires only on a real transition, such as false
         * to true, and never for true to true.
         */
        private set(value) {
            if (field == value) {
                return
            }
            field = value
            printLogMessage(LogLevel.Info, "$logTag: connected = $value")
            if (callbackEnabled) {
                onChanged()
            }
        }

    private val adapter = BluetoothAdapter.getDefaultAdapter()

    private val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val receiver = Receiver()

    private val callback = Callback()

    /**
     * False only while init reads the first state, so the starting value never triggers onChanged.
     */
    private var callbackEnabled = true

    init {
        manager.registerAudioDeviceCallback(callback, Scheduler.handler)
        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        @Suppress("DEPRECATION")
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        context.registerReceiver(receiver, filter)
        // Suppressing notification around the first update() makes the initial value silent;
        // restoring it afterwards lets every later change notify.
        callbackEnabled = false
        update()
        callbackEnabled = true
    }

    /**
     * With no adapter, or on S and later without BLUETOOTH_CONNECT, it returns without touching
     * connected, so the previous value stays (false at construction).
     */
    private fun update() {
        if (adapter == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                printLogMessage(LogLevel.Warning, "$logTag: update: BLUETOOTH_CONNECT is not granted")
                return
            }
        }
        @Suppress("DEPRECATION")
        val state = adapter.getProfileConnectionState(profile)
        // Only STATE_CONNECTED counts; connecting or disconnecting states read as false.
        connected = state == BluetoothProfile.STATE_CONNECTED
    }

    /**
     * Unregisters both the broadcast receiver and the audio device callback.
     */
    fun release() {
        // Call this at most once, because the receiver is registered only in init and Android
        // throws when unregistering a receiver that is not registered.
        context.unregisterReceiver(receiver)
        manager.unregisterAudioDeviceCallback(callback)
    }

    private inner class Callback : AudioDeviceCallback() {

        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            // The device list is not inspected; any added or removed audio device triggers a full
            // recheck on the main thread.
            Scheduler.runOnMainThread { update() }
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            Scheduler.runOnMainThread { update() }
        }
    }

    private inner class Receiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                    val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0)
                    printLogMessage(
                        LogLevel.Debug,
                        "$logTag: onReceive: ACTION_SCO_AUDIO_STATE_UPDATED, state = $state"
                    )
                    // Recheck the headset connection once SCO audio has turned off.
                    if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && connected) {
                        // When connected is already false this branch does nothing; otherwise the
                        // adapter is asked again and may clear the flag.
                        update()
                    }
                }

                @Suppress("DEPRECATION")
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    // An intent without the extra falls back to STATE_DISCONNECTED, so it clears
                    // connected.
                    val state = intent.getIntExtra(
                        BluetoothProfile.EXTRA_STATE,
                        BluetoothHeadset.STATE_DISCONNECTED
                    )
                    printLogMessage(
                        LogLevel.Debug,
                        "$logTag: onReceive: ACTION_CONNECTION_STATE_CHANGED, state = $state"
                    )
                    // Set straight from the broadcast without update()'s permission check; for
                    // example STATE_CONNECTING gives false.
                    connected = state == BluetoothProfile.STATE_CONNECTED
                }
            }
        }
    }

    private companion object : Loggable.Tag("BtDeviceConnected") {

        private const val profile: Int = @Suppress("DEPRECATION") BluetoothProfile.HEADSET
    }
}
