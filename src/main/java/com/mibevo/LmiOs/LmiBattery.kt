/*
 * Reads the sticky battery-changed broadcast once, at construction, and answers every level and
 * power-state query from that single snapshot. Passing a null receiver registers nothing, and the
 * Intent is held in a val, so the values never refresh. When no broadcast was returned, each
 * method falls back: -1.0 for the level, the unknown state code, and false for monitoring.
 */
package com.mibevo.LmiOs

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.Log

class LmiBattery(context: Context, private val nativePtr: Long) {
  companion object {
    private const val LMI_BATTERYSTATE_Inactive = 0
    private const val LMI_BATTERYSTATE_Active = 1
    private const val LMI_BATTERYSTATE_Unknown = 2
    private const val TAG = "LmiBattery"
  }

  private val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

  fun getLevel(): Double {
    Log.d(TAG, "getLevel")
    if (batteryStatus == null) {
      return -1.0
    }
    val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
    // Fraction of a full charge, e.g. level 45 on scale 100 gives 0.45.
    return level / scale.toDouble()
  }

  fun getState(): Int {
    Log.d(TAG, "getState")
    if (batteryStatus == null) {
      return LMI_BATTERYSTATE_Unknown
    }
    // An absent extra yields -1, which is not 0 and so reports Inactive.
    val plugState = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
    // The battery is in use only while the device is unplugged
    val onBattery = plugState == 0
    return if (onBattery) LMI_BATTERYSTATE_Active else LMI_BATTERYSTATE_Inactive
  }

  fun isMonitoringEnabled(): Boolean {
    Log.d(TAG, "isMonitoringEnabled")
    return batteryStatus != null
  }
}
