package com.lornevan.fmhmobile.library.activities.login

import android.content.Context
import android.view.View.MeasureSpec

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewToolbarBottombuttonsBinding
import com.lornevan.fmhmobile.library.views.MasterPresenterView

/**
 * Master view of the terms-of-use and delete-account flows: a toolbar, the page of the current
 * step and a bar of up to three buttons.
 */
class TermsOfUseMasterView(context: Context) : MasterPresenterView(context) {

    /**
     * The layout is inflated by the superclass constructor, as this view's only child.
     */
    val binding: ViewToolbarBottombuttonsBinding by lazy {
        ViewToolbarBottombuttonsBinding.bind(getChildAt(0))
    }

    override fun getViewID(): Int = R.layout.view_toolbar_bottombuttons

    /**
     * Takes the whole height that the screen offers, so that the bar of buttons stays at its foot
     * and the page in the container gets what the toolbar and the bar leave.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY))
}
