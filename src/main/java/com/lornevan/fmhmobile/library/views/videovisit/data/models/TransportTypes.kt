/*
 * Defines a string annotation that limits annotated values to the three transport names below for
 * lint checks; SOURCE retention keeps it out of compiled classes.
 */
package com.lornevan.fmhmobile.library.views.videovisit.data.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@StringDef(TransportTypes.SERVER_SENT_EVENTS,
        TransportTypes.LONG_POLLING,
        TransportTypes.WEBSOCKETS)
internal annotation class TransportTypes {
    companion object {
        const val SERVER_SENT_EVENTS = "ServerSentEvents"
        const val LONG_POLLING = "LongPolling"
        const val WEBSOCKETS = "Websockets"
    }
}
