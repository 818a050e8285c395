/*
 * Persisted duration given by start and end dates or by an occurrence count, with its kind held as
 * a DurationType string.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import com.j256.ormlite.field.DatabaseField
import java.util.Date

class Duration {

    @DatabaseField
    var mStartDate: Date? = null

    @DatabaseField
    var mEndDate: Date? = null

    @DatabaseField
    var mOccurrences: Int? = 0

    @DurationType
    @DatabaseField
    var mType: String? = null
}
