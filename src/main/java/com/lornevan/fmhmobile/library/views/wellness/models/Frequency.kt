/*
 * Holds one recurrence rule (kind, send time, interval, duration, weekdays, day or sequence,
 * month) as a data class, with each field stored by ORMLite and mSendTime read and written through
 * a custom Gson time-span adapter. Defaults describe a one-time rule with interval 1 and no month.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import com.google.gson.annotations.JsonAdapter
import com.j256.ormlite.field.DatabaseField
import com.lornevan.fmhmobile.library.utility.WebserviceSerializers
import java.util.Date

data class Frequency(

    @DatabaseField
    var mType: String = FrequencyType.Once,

    @DatabaseField
    @JsonAdapter(WebserviceSerializers.TimeSpanSerializer::class)
    var mSendTime: Date? = null,

    @DatabaseField
    var mEvery: Int = 1,

    @DatabaseField
    var mDuration: Duration = Duration(),

    @DatabaseField
    var mWeeklyDays: List<String> = emptyList(),

    @DatabaseField
    var mDayOrSequence: DayOrSequence = DayOrSequence(),

    @DatabaseField
    var mMonth: String? = MonthType.None_Month
)
