/*
 * Gson model pairing a participant's access status, read from the "access" field, with its virtual
 * appointment.
 */
package com.lornevan.fmhmobile.library.views.videovisit.data.models

import com.google.gson.annotations.SerializedName
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment

data class ParticipantVirtualAppointmentDetails(
    @SerializedName("access") val mAccess: String,
    @SerializedName("virtualAppointment") val mVirtualAppointment: VirtualAppointment
)
