/*
 * Inflates the goal instructions layout through its ConstraintLayoutView superclass and exposes
 * the layout's children as ButterKnife-annotated lateinit fields for other code to fill. The
 * fields cover the goal header, a blood-glucose legend with its target text, an instruction list
 * and footer, and plain instruction text. At construction it hides the instructions icon from the
 * inflated layout.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

class GoalInstructionsView(context: Context) : ConstraintLayoutView(context, R.layout.view_goal_instructions) {

    @BindView(R.id.iv_goal_type)
    lateinit var ivGoalType: ImageView

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tv_goal_title)
    lateinit var tvGoalTitle: TextView

    @BindView(R.id.tv_goal_org)
    lateinit var tvGoalOrg: TextView

    @BindView(R.id.tv_goal_provider)
    lateinit var tvGoalProvider: TextView

    @BindView(R.id.tv_goal_timeperiod)
    lateinit var tvTimePeriod: TextView

    /**
     * Nothing in this class reads the glucose fields; they exist only for other code to populate,
     * and reading any lateinit field before binding throws.
     */
    @BindView(R.id.glucose_legend)
    lateinit var glucoseLegend: LinearLayout

    @BindView(R.id.glucose_target_text)
    lateinit var glucoseTargetText: TextView

    @BindView(R.id.rv_glucose_instructions)
    lateinit var glucoseInstructions: RecyclerView

    @BindView(R.id.tv_glucose_footer)
    lateinit var glucoseFooter: TextView

    @BindView(R.id.tv_instructions)
    lateinit var tvInstructions: TextView

    /**
     * Runs after the super constructor has inflated the layout, so the child view can be found.
     */
    init {
        findViewById<View>(R.id.iv_instructions).hide()
    }

}
