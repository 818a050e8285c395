@file:JvmName("MeasurementsMasterPresenterKt")

package com.lornevan.fmhmobile.library.views.wellness.measurements

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lornevan.fmhmobile.library.R

@DrawableRes
fun getDrawableFromMood(mood: String?): Int {
    // Unknown, null or MoodKind.UNKNOWN moods map to 0, meaning no drawable; callers must check
    // before setting an image.
    return when (mood) {
        MoodKind.ANXIOUS -> R.drawable.ic_wellness_anxious
        MoodKind.ANGRY -> R.drawable.ic_wellness_angry
        MoodKind.HAPPY -> R.drawable.ic_wellness_happy
        MoodKind.EXCITED -> R.drawable.ic_wellness_excited
        MoodKind.OK -> R.drawable.ic_wellness_ok
        MoodKind.SAD -> R.drawable.ic_wellness_sad
        else -> 0
    }
}

@StringRes
fun getStringFromMood(mood: String?): Int {
    // Unmatched or null moods map to the empty string resource rather than failing.
    return when (mood) {
        MoodKind.ANXIOUS -> R.string.mood_anxious
        MoodKind.ANGRY -> R.string.mood_angry
        MoodKind.HAPPY -> R.string.mood_happy
        MoodKind.EXCITED -> R.string.mood_excited
        MoodKind.OK -> R.string.mood_ok
        MoodKind.SAD -> R.string.mood_sad
        else -> R.string.emptyString
    }
}
