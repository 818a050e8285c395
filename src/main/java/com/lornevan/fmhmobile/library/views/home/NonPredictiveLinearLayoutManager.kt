/*
 * A LinearLayoutManager that reports no support for predictive item animations, so RecyclerView
 * skips the predictive pre-layout pass.
 */
package com.lornevan.fmhmobile.library.views.home

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

class NonPredictiveLinearLayoutManager internal constructor(activity: FragmentActivity) : LinearLayoutManager(activity) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
