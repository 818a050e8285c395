/*
 * Keeps a display name for the Bluetooth headset-profile device, falling back to defaultName, and
 * reports changes through onChanged. update requests a headset profile proxy on the main thread.
 * The listener then prefers a device with audio connected, else the first connected device, takes
 * its name, and closes the proxy. updateScheduled stays set from a successful proxy request until
 * the listener finishes, so update calls in that window are dropped. The constructor suppresses
 * onChanged only for the fallbacks that update sets directly.
 */
package com.mibevo.lmi.audio.bt

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage

internal class BtDeviceName(
    private val context: Context,
    private val onChanged: () -> Unit,
) {

    var name = defaultName
        /**
         * Same dedupe as a plain field: onChanged fires only when the name actually differs.
         */
        private set(value) {
            if (field == value) {
                return
            }
            field = value
            printLogMessage(LogLevel.Info, "$logTag: name = $value")
            if (callbackEnabled) {
                onChanged()
            }
        }

    /**
     * True from a successful getProfileProxy until onServiceConnected has read and closed the
     * proxy.
     */
    private var updateScheduled = false

    private val listener = ServiceListener()

    private val adapter = BluetoothAdapter.getDefaultAdapter()

    private var callbackEnabled = true

    init {
        if (adapter == null) {
            printLogMessage(LogLevel.Warning, "$logTag: init: adapter is not available")
        }
        callbackEnabled = false
        update()
        callbackEnabled = true
    }

    /**
     * The flag is checked here but set only inside the posted block, so it blocks new requests
     * only once a proxy request has actually been made.
     */
    fun update() {
        if (adapter == null) {
            name = defaultName
            return
        }
        if (updateScheduled) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                name = defaultName
                printLogMessage(LogLevel.Warning, "$logTag: update: BLUETOOTH_CONNECT is not granted")
                return
            }
        }
        Scheduler.runOnMainThread {
            printLogMessage(LogLevel.Debug, "$logTag: update: profile = $profile")
            // A false return means no proxy is coming, so the name falls back at once instead of
            // waiting for the listener.
            if (adapter.getProfileProxy(context, listener, profile)) {
                updateScheduled = true
            } else {
                name = defaultName
                printLogMessage(LogLevel.Warning, "$logTag: update: getProfileProxy failed")
            }
        }
    }

    private inner class ServiceListener : BluetoothProfile.ServiceListener {

        /**
         * BLUETOOTH_CONNECT is checked in update before any proxy is requested.
         */
        @SuppressLint("MissingPermission")
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
            Scheduler.runOnMainThread {
                val devices = proxy.connectedDevices
                printLogMessage(
                    LogLevel.Debug,
                    "$logTag: onServiceConnected: profile = $profile, devices = ${devices.size}"
                )
                if (proxy is BluetoothHeadset) {
                    // Example: devices [A, B] where only B has audio gives B; neither with audio
                    // gives A; an empty list leaves the name unchanged.
                    var device = devices.firstOrNull { proxy.isAudioConnected(it) }
                    if (device == null) {
                        device = devices.firstOrNull()
                    }
                    if (device != null) {
                        // A null or empty device name both become defaultName.
                        name = device.name?.ifEmpty { defaultName } ?: defaultName
                    }
                } else {
                    name = defaultName
                }
                // Closing the proxy after each read and clearing the flag lets the next update
                // request a fresh proxy.
                adapter.closeProfileProxy(profile, proxy)
                updateScheduled = false
            }
        }

        /**
         * Only logs; name and updateScheduled are left unchanged.
         */
        override fun onServiceDisconnected(profile: Int) {
            Scheduler.runOnMainThread {
                printLogMessage(
                    LogLevel.Debug,
                    "$logTag: onServiceDisconnected: profile = $profile"
                )
            }
        }
    }

    private companion object : Loggable.Tag("BtDeviceName") {

        /**
         * Used whenever no adapter, permission, proxy or device name is available.
         */
        private const val defaultName = "Bluetooth SCO"

        private const val profile: Int = @Suppress("DEPRECATION") BluetoothProfile.HEADSET
    }
}
