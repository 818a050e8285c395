/*
 * Inflates the toolbar pager layout and exposes its pager and indicator row as bound properties,
 * for use by WellnessLandingHeaderPresenter.
 */
package com.lornevan.fmhmobile.library.views.wellness.home

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

class WellnessLandingHeaderView(ctx: Context) : ConstraintLayoutView(ctx, R.layout.view_toolbar_pager) {

    @BindView(R.id.view_pager) lateinit var viewPager: ViewPager2
    @BindView(R.id.view_pagerIndicator) lateinit var viewPagerIndicator: LinearLayout

    fun isViewPagerInited(): Boolean {
        // Lets callers test the lateinit pager first, since reading it before binding throws.
        return this::viewPager.isInitialized
    }

    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header fills the width and its
        // height fits its content.
        layoutParams = ViewGroup.LayoutParams(-1, -2)
        setBackgroundResource(R.drawable.bk_gradient)
    }

}
