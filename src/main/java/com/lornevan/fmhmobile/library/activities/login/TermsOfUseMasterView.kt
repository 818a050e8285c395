package com.lornevan.fmhmobile.library.activities.login

import android.content.Context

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
}
