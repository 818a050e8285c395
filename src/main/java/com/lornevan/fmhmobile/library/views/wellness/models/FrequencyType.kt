/*
 * Lists the allowed frequency kinds as string constants, and the source-only StringDef lets lint
 * flag any other string passed where a FrequencyType is expected.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@StringDef(FrequencyType.Once, FrequencyType.Yearly, FrequencyType.Monthly, FrequencyType.Weekly, FrequencyType.Daily)
annotation class FrequencyType {
	companion object {
		const val Once = "Once"
		const val Yearly = "Yearly"
		const val Monthly = "Monthly"
		const val Weekly = "Weekly"
		const val Daily = "Daily"
	}
}
