/*
 * Gives the month names used by the data model, plus the "None_Month" marker for no month.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import androidx.annotation.StringDef
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@StringDef(
	MonthType.January,
	MonthType.Febuary,
	MonthType.March,
	MonthType.April,
	MonthType.May,
	MonthType.June,
	MonthType.July,
	MonthType.August,
	MonthType.September,
	MonthType.October,
	MonthType.November,
	MonthType.December,
	MonthType.None_Month
)
annotation class MonthType {
	companion object {
		const val January = "January"
		const val February = "February"
		const val Febuary = "Febuary"
		const val March = "March"
		const val April = "April"
		const val May = "May"
		const val June = "June"
		const val July = "July"
		const val August = "August"
		const val September = "September"
		const val October = "October"
		const val November = "November"
		const val December = "December"
		const val None_Month = "None_Month"

		/**
		 * Returns an empty string for null, empty or "None_Month"; otherwise parses the English
		 * full month name with the US locale and formats it as a full month name in the device
		 * locale. For example, with a French default locale "Febuary" becomes "February", which is
		 * then shown as "février". An unrecognised name makes parse throw ParseException.
		 */
		fun translate(string: String?): String {
			return if (string.isNullOrEmpty() || string == None_Month) {
				""
			} else {
				val componentDateFormat = SimpleDateFormat("MMMM", Locale.US)
				// "Febuary" is mapped to the parseable month name before parsing
				val serverMonthType =
					if (string == Febuary) {
						February
					} else {
						string
					}
				val componentDate = componentDateFormat.parse(serverMonthType)
				val localDateFormat = SimpleDateFormat("MMMM", Locale.getDefault())
				localDateFormat.format(componentDate)
			}
		}
	}
}
