/*
 * Holds the reminders list layout: the ConstraintLayoutView constructor receives
 * view_reminders_list, and the ButterKnife-bound fields are read and changed directly by the
 * presenter. init reads those fields, so they must already be bound by the time it runs, or a
 * lateinit access throws. isRVInitialized lets callers check the RecyclerView binding before they
 * touch its adapter.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.R2
import com.lornevan.fmhmobile.library.custom.RecyclerViewMargin
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

class RemindersListView : ConstraintLayoutView{

    @BindView(R2.id.progressBarHolder) lateinit var progressBarHolder: FrameLayout
    @BindView(R2.id.recyclerView) lateinit var recyclerView: RecyclerView
    @BindView(R2.id.layout_empty) lateinit var layoutEmpty: ConstraintLayout
    @BindView(R2.id.iv_empty) lateinit var ivEmpty: ImageView
    @BindView(R2.id.tv_no_data) lateinit var tvNoData: TextView
    @BindView(R2.id.view_needs_push) lateinit var viewNeedsPush: TextView
    @BindView(R2.id.btn_force_refresh) lateinit var btnForceRefresh: ExtendedFloatingActionButton

    var presenter: RemindersListPresenter? = null
    /**
     * Checks the lateinit state through a property reference instead of reading the field, which
     * would throw when unbound.
     */
    val isRVInitialized : Boolean get() = this::recyclerView.isInitialized

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, R.layout.view_reminders_list, attrs) {
        init()
    }

    private fun init() {
        btnForceRefresh.hide()
        // The list gets fixed sizing and a top margin decoration taken from
        // activity_vertical_margin, converted to whole pixels.
        recyclerView.setHasFixedSize(true)

        val topMargin = context.resources.getDimension(R.dimen.activity_vertical_margin).toInt()
        recyclerView.addItemDecoration(RecyclerViewMargin(topMargin, RecyclerView.VERTICAL))
    }

    @OnClick(R2.id.btn_force_refresh)
    fun onClick() {
    }

}
