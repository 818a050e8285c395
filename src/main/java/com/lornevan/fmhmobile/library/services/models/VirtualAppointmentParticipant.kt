/*
 * Holds one appointment participant, filled by Gson through the serialized names or built by hand
 * for an invite or for an appointment id alone. Derived properties give a display name and a
 * numeric relationship position.
 */
package com.lornevan.fmhmobile.library.services.models

import com.google.gson.annotations.SerializedName

data class VirtualAppointmentParticipant(
    val mAccessToken: String? = null,
    @SerializedName("appointmentId") val mAppointmentId: String?,
    @SerializedName("userId") val mUserId: String?,
    @SerializedName("firstName") val mFirstName: String?,
    @SerializedName("lastName") val mLastName: String?,
    @SerializedName("relationship") val mRelationship: String?,
    @SerializedName("status") val mStatus: String?,
    @SerializedName("checkedInOn") val mCheckedInOn: String? = "",
    @SerializedName("joinedVideoSessionOn") val mJoinedVideoSessionOn: String? = null,
    @SerializedName("inviteId") val mInviteId: String?
) {

    /**
     * In the invite form only the names, relationship and invite id are set; checkedInOn becomes
     * null here, not the default empty string.
     */
    constructor(
        mFirstName: String?,
        mLastName: String?,
        mInviteId: String?,
        mRelationship: String?
    ) : this(
        null,
        null,
        null,
        mFirstName,
        mLastName,
        mRelationship,
        null,
        null,
        null,
        mInviteId
    )

    /**
     * Carries just an appointment id, with every other field null.
     */
    constructor(mAppointmentId: String) : this(null, mAppointmentId, null, null, null, null, null, null, null, null)

    /**
     * A null name part shows as the text null, e.g. Ann and null give "Ann null".
     */
    internal val fullName: String get() {
        return "$mFirstName $mLastName"
    }

    /**
     * Maps the relationship to its StringDef position, e.g. Patient gives 1; null or any other
     * text gives -1.
     */
    internal val indexOfRelationship: Int get() {
        return when (mRelationship) {
            VirtualAppointmentInviteRelationship.UNKNOWN -> { 0 }
            VirtualAppointmentInviteRelationship.PATIENT -> { 1 }
            VirtualAppointmentInviteRelationship.PARENT_OR_GUARDIAN -> { 2 }
            VirtualAppointmentInviteRelationship.REPRESENTATIVE -> { 3 }
            VirtualAppointmentInviteRelationship.FAMILY_MEMBER -> { 4 }
            VirtualAppointmentInviteRelationship.PROVIDER_OR_SPECIALIST -> { 5 }
            VirtualAppointmentInviteRelationship.INTERPRETER -> { 6 }
            VirtualAppointmentInviteRelationship.OTHER -> { 7 }
            VirtualAppointmentInviteRelationship.ORGANIZATION_USER -> { 8 }
            else -> { -1 }
        }
    }

    /**
     * The generated property getters are named getMStatus and getMUserId, so these methods do not
     * clash with them.
     */
    fun getStatus(): String? {
        return mStatus
    }

    fun getUserId(): String? {
        return mUserId
    }
}
