package com.lornevan.fmhmobile.library.views.videovisit.data.models

/**
 * Constant values for the following formatTypes supported on the
 * ChatApplicationHub for dispatching data to remote client(s)
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FormatTypes {
    companion object {
        /**
         * Basic UTF encoded plain text messaging format
         */
        const val TEXT = "Text"

        /**
         * Delivery of multimedia and or images to participant(s)
         */
        const val BINARY = "Binary"
    }
}
