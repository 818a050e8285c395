package com.lornevan.fmhmobile.library.views.util

import androidx.fragment.app.Fragment

/**
 * True on screens of 600dp or more at their narrowest.
 */
fun Fragment.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
