package com.lornevan.fmhmobile.library.views.videovisit.screenshare

import com.mibevo.MibevoClient.Connector.Connector
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The connector a screen share goes out through, with the coroutines that feed it. Shared sources
 * are named after endpointFormat.
 */
class ConnectorScope(
    val mibevoConnector: Connector,
    val endpointFormat: String
) : CoroutineScope {

    // A failed share does not cancel the scope, so the next share can start in it.
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
}
