/*
 * Lists the wellness measurement kinds. Each kind can give an icon resource and a display name.
 * The name comes from translating the constant's own name, so the constants double as translation
 * keys. Other code uses the kind to choose presenters, titles and descriptions.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements

import androidx.annotation.DrawableRes
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.enums.EnumTranslator
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName

enum class MeasurementKind : FriendlyName {
    BloodPressure,
    BloodGlucose,
    Mood,
    Steps,
    Weight,
    Something,
    Unknown;

    @DrawableRes
    fun getDrawableRes(): Int {
        return when (this) {
            BloodPressure -> {
                R.drawable.ic_wellness_blood_pressure
            }
            Mood -> {
                R.drawable.ic_wellness_happy
            }
            Steps -> {
                R.drawable.ic_wellness_steps
            }
            Weight -> {
                R.drawable.ic_wellness_weight
            }
            BloodGlucose -> {
                R.drawable.ic_wellness_blood_glucose
            }
            Something -> {
                R.drawable.ic_wellness_reminder
            }
            else -> {
                0
            }
        }
    }

    override fun getFriendlyName(): String {
        // Passes the constant's declared name, such as "Steps", to EnumTranslator. Renaming a
        // constant therefore changes the text looked up.
        return EnumTranslator.translate(this.toString())
    }
}
