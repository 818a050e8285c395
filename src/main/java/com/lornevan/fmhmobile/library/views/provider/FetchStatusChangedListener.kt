/*
 * Receives each broadcast FetchStatus, plus a separate viewing on/off flag.
 */
package com.lornevan.fmhmobile.library.views.provider

interface FetchStatusChangedListener {
    fun onFetchStatusChanged(status:FetchStatus)
    fun setIsViewing(isViewing:Boolean)
}
