package com.lornevan.fmhmobile.library.services.sockets

import com.lornevan.fmhmobile.library.services.models.SignalRMessageType
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentIdentifier
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentUpdatedDetails
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentUserIdentifier
import com.lornevan.fmhmobile.library.utility.Util
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import io.reactivex.Single

/**
 * The one connection to the telemedicine hub of a virtual appointment: the app tells the hub when
 * the patient enters or leaves the waiting room or the video session, and hears from it when a
 * participant joins or is expelled and when the appointment changes.
 */
object SignalRService {

    private var hubConnection: HubConnection? = null

    /**
     * Connects to the hub at url with the given token ("Bearer " may lead it); an active
     * connection is kept. Returns whether the hub is connected.
     */
    fun startSignalR(url: String, token: String): Boolean {
        if (hubIsActive()) return true

        val connection = HubConnectionBuilder.create(url)
            .withAccessTokenProvider(Single.just(token.removePrefix("Bearer ")))
            .build()
        hubConnection = connection
        return try {
            connection.start().blockingAwait()
            true
        } catch (exception: Exception) {
            Util.logFMHException(exception)
            false
        }
    }

    fun stopSignalR() {
        hubConnection?.stop()?.blockingAwait()
    }

    /**
     * Ends the connection and forgets it, so the next start connects anew.
     */
    fun closeSignalR() {
        hubConnection?.close()
        hubConnection = null
    }

    fun hubIsActive(): Boolean = hubConnection?.connectionState == HubConnectionState.CONNECTED

    /**
     * Invokes the hub method named by message (a SignalRMessageType) for the given appointment.
     */
    fun sendMessage(@SignalRMessageType message: String, identifier: Any) {
        hubConnection?.send(message, identifier)
    }

    /**
     * Listens for the hub's messages of a scheduled visit: a patient joining the video, the
     * appointment changing, the patient being expelled, and the connection closing.
     */
    fun receiveMessage(onReceivePatientJoinedVideo: (VirtualAppointmentUserIdentifier) -> Unit,
                       onReceiveVideoEnded: (VirtualAppointmentIdentifier) -> Unit,
                       onReceiveVisitDeleted: (VirtualAppointmentUserIdentifier) -> Unit,
                       onClose: () -> Unit) {
        val connection = hubConnection ?: return
        listen(SignalRMessageType.JOIN_VIDEO_SESSION, VirtualAppointmentUserIdentifier::class.java, onReceivePatientJoinedVideo)
        listen(SignalRMessageType.APPOINTMENT_UPDATED, VirtualAppointmentIdentifier::class.java, onReceiveVideoEnded)
        listen(SignalRMessageType.USER_EXPELLED, VirtualAppointmentUserIdentifier::class.java, onReceiveVisitDeleted)
        connection.onClosed { onClose() }
    }

    /**
     * Listens for the hub's messages of a new patient's visit: a user joining, the appointment
     * changing, a participant being removed, and a participant's video session ending.
     */
    fun receiveMessage(joinedUser: (VirtualAppointmentUserIdentifier) -> Unit,
                       updatedVisit: (VirtualAppointmentIdentifier) -> Unit,
                       removeParticipant: (VirtualAppointmentUserIdentifier) -> Unit,
                       endVideoSessionParticipant: (VirtualAppointmentUpdatedDetails) -> Unit) {
        listen(SignalRMessageType.JOIN_VIDEO_SESSION, VirtualAppointmentUserIdentifier::class.java, joinedUser)
        listen(SignalRMessageType.APPOINTMENT_UPDATED, VirtualAppointmentIdentifier::class.java, updatedVisit)
        listen(SignalRMessageType.USER_EXPELLED, VirtualAppointmentUserIdentifier::class.java, removeParticipant)
        listen(SignalRMessageType.LEAVE_VIDEO_SESSION, VirtualAppointmentUpdatedDetails::class.java, endVideoSessionParticipant)
    }

    /**
     * Replaces any earlier handler of the message, so listening again does not call twice.
     */
    private fun <T> listen(message: String, type: Class<T>, handler: (T) -> Unit) {
        val connection = hubConnection ?: return
        connection.remove(message)
        connection.on(message, { handler(it) }, type)
    }
}
