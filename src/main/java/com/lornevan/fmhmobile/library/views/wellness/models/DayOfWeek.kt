/*
 * Source-only string constants for weekday values, with translate turning an English weekday name
 * into the default locale's name.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import java.text.SimpleDateFormat
import java.util.Locale

@Retention(AnnotationRetention.SOURCE)
annotation class DayOfWeek {

    companion object {

        const val None_Weekday = "None_Weekday"
        const val Sunday = "Sunday"
        const val Monday = "Monday"
        const val Tuesday = "Tuesday"
        const val Wednesday = "Wednesday"
        const val Thursday = "Thursday"
        const val Friday = "Friday"
        const val Saturday = "Saturday"

        /**
         * Null, empty or None_Weekday give an empty string. Other values are parsed as US English
         * day names, so a string that is not a day makes parse throw ParseException.
         */
        fun translate(dayOfWeek: String?): String {
            if (dayOfWeek.isNullOrEmpty()) { return "" } else {
                if (dayOfWeek == DayOfWeek.None_Weekday) { return "" }
                val formatterEn = SimpleDateFormat("EEEE", Locale.US)
                val date = formatterEn.parse(dayOfWeek)
                val formatter = SimpleDateFormat("EEEE", Locale.getDefault())
                return formatter.format(date)
            }
        }
    }
}
