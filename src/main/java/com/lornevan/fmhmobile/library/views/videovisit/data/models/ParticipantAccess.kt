package com.lornevan.fmhmobile.library.views.videovisit.data.models

@Retention(AnnotationRetention.SOURCE)
annotation class ParticipantAccess {
    companion object {
        /**
         * Participant is in a pending status waiting to be admitted
         */
        const val PENDING = "pending"

        /**
         * Participant has successfully been admitted to the room
         */
        const val ADMITTED = "admitted"

        /**
         * Participant fully completed the allotted scheduled visit
         */
        const val VISIT_COMPLETED = "visitCompleted"

        /**
         * Participant was removed from attending the scheduled visit
         */
        const val VISIT_CANCELLED = "visitCancelled"

        /**
         * Participant captured on the check-in view that's monitoring
         * remote clients check in.
         */
        const val CHECK_IN = "checkIn"
    }
}
