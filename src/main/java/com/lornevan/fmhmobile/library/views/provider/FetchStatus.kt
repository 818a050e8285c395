/*
 * Fetch states; only Error carries a callback for retrying.
 */
package com.lornevan.fmhmobile.library.views.provider

sealed class FetchStatus {
    object Idle:FetchStatus()
    object Loading:FetchStatus()
    object Success:FetchStatus()
    class Error(val onRetry:()->Unit):FetchStatus()
}
