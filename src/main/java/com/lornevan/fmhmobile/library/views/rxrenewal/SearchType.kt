/*
 * Declares a source-only annotation whose companion holds the text naming each of four pharmacy
 * search types.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal

/**
 * The pharmacy search types
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SearchType {
    /**
     * Each search type is a compile-time string constant, so it is matched by its exact text.
     */
    companion object {
        const val MAIL_ORDER = "Mail Order"
        const val NEAR_MY_HOME = "Near My Home"
        const val NEAR_ME = "Near Me"
        const val ADVANCED_SEARCH = "Advanced Search"
    }
}
