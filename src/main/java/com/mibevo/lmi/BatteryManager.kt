/*
 * Reports battery charge and power source from the sticky battery-changed broadcast, read once
 * when the object is built. Every getter reads that same captured intent, so values never refresh
 * afterwards, and a missing intent yields the sentinel results.
 */
package com.mibevo.lmi

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

class BatteryManager(context: Context, private val nativePtr: Long) {
    companion object {
        private const val TAG = "BatteryManager"

        private const val LMI_BATTERYSTATE_Inactive = 0
        private const val LMI_BATTERYSTATE_Active = 1
        private const val LMI_BATTERYSTATE_Unknown = 2
    }

    /**
     * Registering with a null receiver only returns the last sticky battery intent; nothing is
     * subscribed, so nothing needs unregistering.
     */
    private val batteryStatus: Intent? =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    @Suppress("unused")
    fun getLevel(): Double {
        Log.d(TAG, "getLevel")
        // Level divided by scale gives a fraction, e.g. 45 of 100 gives 0.45; -1.0 means no
        // battery intent.
        return if (batteryStatus != null)
            (batteryStatus.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1).toDouble() /
                    batteryStatus.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1))
        else -1.0
    }

    @Suppress("unused")
    fun getState(): Int {
        Log.d(TAG, "getState")
        return if (batteryStatus != null) {
            // The battery is active when the device is running on it, i.e. not plugged in
            val isUnplugged = batteryStatus.getIntExtra(android.os.BatteryManager.EXTRA_PLUGGED, -1) == 0
            if (isUnplugged) LMI_BATTERYSTATE_Active else LMI_BATTERYSTATE_Inactive
        } else {
            LMI_BATTERYSTATE_Unknown
        }
    }

    @Suppress("unused")
    fun isMonitoringEnabled(): Boolean {
        Log.d(TAG, "isMonitoringEnabled")
        return batteryStatus != null
    }
}
