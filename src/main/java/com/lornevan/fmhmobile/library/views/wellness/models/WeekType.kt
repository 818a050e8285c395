/*
 * Names the week-of-month positions as string constants and turns a stored position into display
 * text.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import androidx.annotation.StringDef
import com.lornevan.fmhmobile.library.businessobjects.enums.EnumTranslator
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@StringDef(WeekType.First, WeekType.Second, WeekType.Third, WeekType.Fourth, WeekType.Last)
annotation class WeekType {
	companion object {
		const val First = "First"
		const val Second = "Second"
		const val Third = "Third"
		const val Fourth = "Fourth"
		const val Last = "Last"

		/**
		 * Null or empty input yields an empty string; any other value goes straight to
		 * EnumTranslator, so its result depends only on that call.
		 */
		fun translate(string: String?): String {
			return if (string.isNullOrEmpty()) {
				""
			} else {
				// The suppression lets a plain String go to a parameter that lint checks against a
				// constant set.
				@Suppress("WRONG_CONSTANT")
				EnumTranslator.translate(
					string
				)
			}
		}
	}
}
