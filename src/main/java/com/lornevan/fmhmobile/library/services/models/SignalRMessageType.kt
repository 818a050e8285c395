/*
 * Defines eight message type names as a String annotation, so lint limits parameters or fields
 * marked with it to these exact, case-sensitive values.
 */
package com.lornevan.fmhmobile.library.services.models

import androidx.annotation.StringDef

@StringDef(
    SignalRMessageType.JOIN_WAITING_ROOM,
    SignalRMessageType.LEAVE_WAITING_ROOM,
    SignalRMessageType.JOIN_VIDEO_SESSION,
    SignalRMessageType.LEAVE_VIDEO_SESSION,
    SignalRMessageType.APPOINTMENT_UPDATED,
    SignalRMessageType.PARTICIPANTS_UPDATED,
    SignalRMessageType.USER_EXPELLED,
    SignalRMessageType.USER_ADMITTED
)
/**
 * SOURCE retention keeps the annotation out of compiled classes, so at runtime these are plain
 * Strings and any text can still arrive.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SignalRMessageType {
    companion object {
        const val APPOINTMENT_UPDATED = "AppointmentUpdated"
        const val JOIN_VIDEO_SESSION = "JoinVideoSession"
        const val JOIN_WAITING_ROOM = "JoinWaitingRoom"
        const val LEAVE_VIDEO_SESSION = "LeaveVideoSession"
        const val LEAVE_WAITING_ROOM = "LeaveWaitingRoom"
        const val PARTICIPANTS_UPDATED = "ParticipantsUpdated"
        const val USER_ADMITTED = "UserAdmitted"
        const val USER_EXPELLED = "UserExpelled"
    }
}
