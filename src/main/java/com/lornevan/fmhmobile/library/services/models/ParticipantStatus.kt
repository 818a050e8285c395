/*
 * Restricts String values marked with this annotation to four participant states; lint checks this
 * only in source, so nothing enforces it at runtime.
 */
package com.lornevan.fmhmobile.library.services.models

import androidx.annotation.StringDef

@StringDef(
    ParticipantStatus.ADMITTED,
    ParticipantStatus.PENDING,
    ParticipantStatus.EXPELLED,
    ParticipantStatus.REMOVED
)
@Retention(AnnotationRetention.SOURCE)
annotation class ParticipantStatus {
    companion object {
        const val ADMITTED = "admitted"
        const val EXPELLED = "expelled"
        const val PENDING = "pending"
        const val REMOVED = "removed"
    }
}
