/*
 * Plain LinearLayout whose children are stacked vertically from construction.
 */
package com.lornevan.fmhmobile.library.views.base

import android.content.Context
import android.widget.LinearLayout

class TitleViewAllView (activity: Context)
    : LinearLayout(activity) {
    init {
        orientation = VERTICAL
    }
}
