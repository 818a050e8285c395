/*
 * Persisted day rule whose type defaults to Sequence and whose weekday defaults to None_Weekday,
 * which translate turns into an empty string.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import com.j256.ormlite.field.DatabaseField

class DayOrSequence {

    @DatabaseField
    var mDayOfMonth: Int? = 0

    @DayOrSequenceType
    @DatabaseField
    var mType: String = DayOrSequenceType.Sequence

    @DayOfWeek
    @DatabaseField
    var mDayOfWeek: String? = DayOfWeek.None_Weekday

    @DatabaseField
    var mWeek: String? = null
}
