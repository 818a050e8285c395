/*
 * Publishes FetchStatus changes and registers FetchStatusChangedListener instances to receive
 * them.
 */
package com.lornevan.fmhmobile.library.views.provider

interface FetchStatusMessenger {
    fun broadcastFetchStatusChanged(newStatus:FetchStatus)
    fun listenForFetchStatusChanged(listener:FetchStatusChangedListener)
}
