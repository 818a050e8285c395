/*
 * Holds a scheduled visit that Gson maps from the JSON keys access, accessToken, participants,
 * virtualAppointment and isInProgress.
 */
package com.lornevan.fmhmobile.library.views.videovisit.data.models

import com.google.gson.annotations.SerializedName
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentParticipant
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment

data class ScheduledVisitDetails(
    @SerializedName("access") val mAccess: String,
    @SerializedName("accessToken") val mAccessToken: String?,
    @SerializedName("participants") val mParticipants: List<VirtualAppointmentParticipant>,
    @SerializedName("virtualAppointment") val mVirtualAppointment: VirtualAppointment,
    @SerializedName("isInProgress") val mIsInProgress: Boolean = false
) {
    /**
     * Returns the list instance stored in this model, not a copy.
     */
    fun getParticipants(): List<VirtualAppointmentParticipant> {
        return mParticipants
    }
}
