/*
 * Logs only a local speaker's move into the error state, with the state name, the time and the API
 * level. The connector's other speaker events are received and ignored.
 */
package com.lornevan.fmhmobile.library.views.mibevo

import android.os.Build
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalSpeaker
import java.util.Locale

/**
 * The speaker is chosen by the connector; only a device error is worth a log line.
 */
internal class LocalSpeakerEventListener : Connector.IRegisterLocalSpeakerEventListener {
    override fun onLocalSpeakerAdded(localSpeaker: LocalSpeaker?) {}

    override fun onLocalSpeakerRemoved(localSpeaker: LocalSpeaker?) {}

    override fun onLocalSpeakerSelected(localSpeaker: LocalSpeaker?) {}

    override fun onLocalSpeakerStateUpdated(localSpeaker: LocalSpeaker?, deviceState: Device.DeviceState?) {
        // Only an exact match with the error state logs, so a null or any other state passes
        // without a line.
        if (deviceState == Device.DeviceState.MIBEVO_DEVICESTATE_Error) {
            // Each error gives one log line, so repeated errors from the same speaker each appear
            // separately.
            BaseApplication.mCrashlytics.log(
                String.format(
                    Locale.getDefault(),
                    "Local Speaker state has changed to %s at %s on OS%d",
                    deviceState.name,
                    ResourceHelpers.dateSlashWithTimeUTCFormatter.get().format(System.currentTimeMillis()),
                    Build.VERSION.SDK_INT
                )
            )
        }
    }
}
