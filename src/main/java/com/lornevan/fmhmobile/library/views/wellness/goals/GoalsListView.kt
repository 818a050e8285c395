/*
 * Shows goals in a vertical scrolling list, with a scroll-up button, an empty-state view and a
 * coordinator content area, all bound from view_goals_list. The init block sets up the recycler
 * once the views are bound. The ScrollUpRecyclerView methods then give callers the recycler, the
 * button and the layout manager. A GoalsListPresenter can be attached through presenter.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView
import com.lornevan.fmhmobile.library.views.base.ScrollUpRecyclerView

class GoalsListView(context: Context, attrs: AttributeSet?) : ConstraintLayoutView(context, R.layout.view_goals_list, attrs), ScrollUpRecyclerView {
	constructor(context: Context) : this(context, null)

	@BindView(R.id.recyclerView)
	lateinit var recyclerView: RecyclerView
	@BindView(R.id.fab_scroll)
	lateinit var fabScroll: FloatingActionButton
	@BindView(R.id.tv_empty_goals)
	lateinit var tvEmptyGoals: View
	@BindView(R.id.goal_list_content)
	lateinit var goalListContent: CoordinatorLayout
	lateinit var layoutManager: LinearLayoutManager

	/**
	 * Runs after the superclass constructor, so recyclerView must already be bound by then;
	 * reading an unbound lateinit throws.
	 */
	init {
		init()
	}

	override fun provideRecycler(): RecyclerView = recyclerView
	override fun provideScrollUpFab(): FloatingActionButton = fabScroll

	var presenter: GoalsListPresenter? = null

	private fun init() {
		recyclerView.setHasFixedSize(true)
		// layoutManager is only assigned here, so provideLayoutManager works only after
		// construction finishes.
		layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		recyclerView.layoutManager = layoutManager
	}

	fun showEmptyState(showEmpty: Boolean) {
		// Calls made before tvEmptyGoals is bound are ignored instead of throwing. GONE also
		// removes the view from layout.
		if (::tvEmptyGoals.isInitialized)
			tvEmptyGoals.visibility = if (showEmpty) View.VISIBLE else View.GONE
	}

	override fun provideLayoutManager(): LinearLayoutManager = layoutManager
}
