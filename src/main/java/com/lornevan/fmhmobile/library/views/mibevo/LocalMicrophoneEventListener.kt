/*
 * Listens to the video connector's local microphone events and logs only the error state to the
 * app's crash log. The log line carries the state name, a formatted time and the Android API
 * level. Added, removed and selected events, and every other state, do nothing.
 */
package com.lornevan.fmhmobile.library.views.mibevo

import android.os.Build
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalMicrophone
import java.util.Locale

/**
 * The microphone is chosen by the connector; only a device error is worth a log line.
 */
internal class LocalMicrophoneEventListener : Connector.IRegisterLocalMicrophoneEventListener {
    override fun onLocalMicrophoneAdded(localMicrophone: LocalMicrophone?) {}

    override fun onLocalMicrophoneRemoved(localMicrophone: LocalMicrophone?) {}

    override fun onLocalMicrophoneSelected(localMicrophone: LocalMicrophone?) {}

    override fun onLocalMicrophoneStateUpdated(localMicrophone: LocalMicrophone?, deviceState: Device.DeviceState?) {
        // A null state also fails this check, so the state name read below is never taken from
        // null.
        if (deviceState == Device.DeviceState.MIBEVO_DEVICESTATE_Error) {
            // The %d API level is formatted in the device's default locale, while the time comes
            // from the shared formatter's get().
            BaseApplication.mCrashlytics.log(
                String.format(
                    Locale.getDefault(),
                    "Local Microphone state has changed to %s at %s on OS%d",
                    deviceState.name,
                    ResourceHelpers.dateSlashWithTimeUTCFormatter.get().format(System.currentTimeMillis()),
                    Build.VERSION.SDK_INT
                )
            )
        }
    }
}
