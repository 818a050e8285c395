/*
 * Base fragment with a navigation handle, which must be assigned before it is read or the lateinit
 * access throws. It also has a ConstraintLayout helper that, on a landscape tablet hosted by
 * MainActivity, narrows the layout to 55% of its constrained width.
 */
package com.lornevan.fmhmobile.library.base.fragments

import android.content.res.Configuration
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.views.util.isTablet

open class FragmentWithNavigation : Fragment() {
    lateinit var navigation: FragmentNavigation

    /**
     * Adjusts a view/layout to be at a certain percentage if in landscape mode on a tablet
     */
    protected fun ConstraintLayout.adjustWidthAsNeeded() {
        if (this@FragmentWithNavigation.activity is MainActivity &&
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            this@FragmentWithNavigation.isTablet()
        ) {
            layoutParams.run {
                // The cast throws unless the layout's parent is a ConstraintLayout, and the
                // percentage only takes effect when the width is set to match constraints.
                this as ConstraintLayout.LayoutParams
                matchConstraintPercentWidth = .55f
            }
        }
    }
}
