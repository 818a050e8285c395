package com.lornevan.fmhmobile.library.views.settings

/**
 * Log tag; it matches the tag the factory writes its warning under.
 */
private val LOG_KEY = "CommunicationPreferences"
