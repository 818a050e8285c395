package com.lornevan.fmhmobile.library.views.rxrenewal

/**
 * Bundle key used to pass pharmacy search data.
 */
const val BUNDLE_KEY_FIND_PHARMA = "BUNDLE_KEY_FIND_PHARMA"
