/*
 * Extends BasePersistedObject with mutable fields for an upcoming appointment action; both flags
 * default to false and the strings to null.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import com.lornevan.fmhmobile.library.services.BasePersistedObject

class UpcomingAppointmentAction : BasePersistedObject() {

    var mIsPendingAction: Boolean = false
    var mIsActionAllowed: Boolean = false
    var mAllowActionWithin: String? = null
    var mActionTooLateMessage: String? = null
    var mActionNeverAllowedMessage: String? = null

}
