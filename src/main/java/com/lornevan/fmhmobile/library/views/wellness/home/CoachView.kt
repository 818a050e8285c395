/*
 * Root view for the coach card: a full-size ConstraintLayout that inflates its binding and pads
 * all four sides by the activity horizontal margin. The presenter fills in the bound widgets.
 */
package com.lornevan.fmhmobile.library.views.wellness.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewCoachviewBinding

class CoachView(context: Context, val presenter: CoachPresenter) : ConstraintLayout(context) {

    /**
     * The two-argument inflate places the layout's views directly under this view.
     */
    val binding = ViewCoachviewBinding.inflate(LayoutInflater.from(context), this)

    init {

        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        resources.getDimension(R.dimen.activity_horizontal_margin).toInt().let { dimen ->
            setPadding(dimen, dimen,dimen, dimen)
        }

    }

}
