/*
 * Lists the allowed mood values as a source-only StringDef annotation, so lint can check String
 * parameters marked with it against these exact lowercase values.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)

@StringDef(
    MoodKind.EXCITED,
    MoodKind.ANXIOUS,
    MoodKind.OK,
    MoodKind.SAD,
    MoodKind.ANGRY,
    MoodKind.HAPPY
)
annotation class MoodKind {
    companion object {
        const val EXCITED = "excited"
        const val ANXIOUS = "anxious"
        const val OK = "ok"
        const val SAD = "sad"
        const val ANGRY = "angry"
        const val HAPPY = "happy"
        /**
         * UNKNOWN is in the companion but not in the StringDef list. Lint therefore does not
         * accept it as a checked value, and both mood helpers treat it as unmatched.
         */
        const val UNKNOWN = "Unknown"
    }
}
