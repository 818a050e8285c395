/*
 * Persisted appointment-type settings that decide whether an appointment may be canceled or
 * rescheduled. Both public checks go through isWithinWindow. It needs the matching flag and an
 * appointment that is not yet past, then compares the minutes left with a window that
 * toMinuteDuration parses from a TimeSpan-style string. It returns the verdict and a message,
 * which is empty when the change is allowed.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments

import com.j256.ormlite.field.DatabaseField
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.BasePersistedObject
import com.lornevan.fmhmobile.library.views.appointments.DisplayableAppointment

import java.util.Date

const val COL_TYPE = "col_appt_type"
const val COL_OWNING_ORG = "col_owning_org"
class AppointmentDefinition : BasePersistedObject() {
    fun canBeCanceled(): Boolean {
        return mCanBeCanceled
    }

    fun canBeRescheduled(): Boolean {
        return mCanBeRescheduled
    }

    /**
     * Has no DatabaseField annotation, so it is not stored with the definition.
     */
    var isVideoVisit: Boolean = false

    /**
     * Cancel Settings
     */
    @DatabaseField
    private var mCanBeCanceled: Boolean = false

    /**
     * What we call this type of APPOINTMENT i.e. 'consult'
     */
    @DatabaseField
    var name: String? = null
        private set

    /**
     * This message will be displayed when cancel is requested but canceling isn't permitted
     */
    @DatabaseField
    var tooLateToCancelMessage: String? = null
        private set
    /**
     * This message will be displayed when reschedule is requested but rescheduling isn't permitted
     */
    @DatabaseField
    var tooLateToRescheduleMessage: String? = null
        private set

    /**
     * Together with owningOrganization this forms a unique combination, so a type may repeat only
     * under different organizations.
     */
    @DatabaseField(columnName = COL_TYPE, uniqueCombo = true)
    var type: String? = null
        private set

    @DatabaseField(columnName = COL_OWNING_ORG, uniqueCombo = true)
    var owningOrganization: Id? = null

    @DatabaseField
    var mCancelFeeWithin: String? = null
    @DatabaseField
    var mCancelNeverAllowedMessage: String? = null
    /**
     * isWithinWindow shows this m-prefixed message, not tooLateToCancelMessage, once the cancel
     * window has passed.
     */
    @DatabaseField
    var mTooLateToCancelMessage: String? = null
    @DatabaseField
    private var mCanBeRescheduled: Boolean = false
    @DatabaseField
    var mRescheduleNeverAllowedMessage: String? = null
    @DatabaseField
    var mTooLateToRescheduleMessage: String? = null
    /**
     * How early does the cancel need to be?
     */
    @DatabaseField
    var mAllowCancelWithin: String = ""


    /**
     * How early does the reschedule need to be?
     */
    @DatabaseField
    var mAllowRescheduleWithin: String = ""


    /**
     * Cancel is the default; passing false switches to the reschedule flag, window and messages.
     */
    private fun isWithinWindow(appointment: DisplayableAppointment, isCancel: Boolean = true): Pair<Boolean, String> {
        // If the flag is off or the appointment is already past, the result is false with the
        // never-allowed message, so a past appointment never gets the too-late message.
        if ((isCancel && this.mCanBeCanceled || !isCancel && this.mCanBeRescheduled) && !appointment.dateAsDate.before(Date())
        ) {
            val maxTime = lazy {
                toMinuteDuration(if (isCancel) this.mAllowCancelWithin else this.mAllowRescheduleWithin)
            }
            // This is only evaluated on refusal, and a null or empty stored message falls back to
            // the string resource.
            val tooLateMsg = lazy {
                if (isCancel) {
                    if (this.mTooLateToCancelMessage.isNullOrEmpty()) BaseApplication.getApp()
                        .getString(R.string.too_late_to_cancel) else this.mTooLateToCancelMessage!!
                } else {
                    if (this.mTooLateToRescheduleMessage.isNullOrEmpty()) BaseApplication.getApp()
                        .getString(R.string.too_late_to_reschedule) else this.mTooLateToRescheduleMessage!!
                }
            }
            // Integer division truncates to whole minutes, and equality counts as allowed. For
            // example, 90.5 minutes away gives 90, so "1:0:0" (60) allows the change and "2:0:0"
            // (120) refuses it.
            val result = ((appointment.dateAsDate.time - System.currentTimeMillis()) / (1000 * 60)) >= maxTime.value
            return Pair(
                result,
                if (result) "" else tooLateMsg.value
            )
        } else {
            val neverAllowedMsg = lazy {
                if (isCancel) {
                    if (this.mCancelNeverAllowedMessage.isNullOrEmpty()) BaseApplication.getApp()
                        .getString(R.string.too_late_to_cancel) else this.mCancelNeverAllowedMessage!!
                } else {
                    if (this.mRescheduleNeverAllowedMessage.isNullOrEmpty()) BaseApplication.getApp()
                        .getString(R.string.too_late_to_reschedule) else this.mRescheduleNeverAllowedMessage!!
                }
            }
            return Pair(false, neverAllowedMsg.value)
        }
    }

    /**
     * Within the window for cancel, allowed?
     */
    fun isWithinCancelWindow(appointment: DisplayableAppointment): Pair<Boolean, String> {
        return isWithinWindow(appointment)
    }


    /**
     * Within the window for reschedule, allowed?
     */
    fun isWithinRescheduleWindow(appointment: DisplayableAppointment): Pair<Boolean, String> {
        return isWithinWindow(appointment, false)
    }

    /**
     * Transforms a string generated by TimeSpan.ToString into a number of minutes.
     * Hours with minutes: "1:0:0"
     * Days with hours and minutes: "2.1:10:0"
     */
    fun toMinuteDuration(durationStr: String): Int {
        // Blank input gives 0, so any appointment that is not yet past passes.
        var result = 0
        if (durationStr.isNotBlank()) {
            // For example, "2.1:10:0" splits into "2" and "1:10:0", which gives 2*24*60 = 2880 and
            // then 2880 + 60 + 10 = 2950 minutes.
            val days = durationStr.split(".")
            var initialMinutes = 0
            val daysSplit = if (days.size > 1) {
                initialMinutes = days[0].toInt() * 24 * 60
                days[1].split(":")
            } else {
                days[0].split(":")
            }
            if (daysSplit.size == 3) {
                initialMinutes += 0
            }
            // Only the hour and minute parts count, so seconds are ignored. Fewer than two colon
            // parts, or non-numeric text, throws.
            result = initialMinutes + daysSplit[0].toInt() * 60 + daysSplit[1].toInt()
        }
        return result
    }
}
