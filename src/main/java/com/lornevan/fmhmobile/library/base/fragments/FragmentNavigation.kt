/*
 * Contract for opening another fragment class, with optional arguments, or leaving.
 */
package com.lornevan.fmhmobile.library.base.fragments

import android.os.Bundle

interface FragmentNavigation {
    fun <T : FragmentWithNavigation> goTo(fragmentClass: Class<T>, bundle: Bundle? = null)
    fun leave()
}
