/*
 * Inflates the measurement details layout and binds its pager, tabs, banner list and add button.
 * The add-button click is forwarded to whichever presenter was assigned. The presenter sets itself
 * here in viewEstablished, and until then clicks are ignored.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.OnClick
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

class MeasurementDetailsView(context: Context) : ConstraintLayoutView(context, R.layout.view_measurement_details) {

    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager2

    @BindView(R.id.tab_layout)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.banner_layout)
    lateinit var bannerLayout: RecyclerView

    @BindView(R.id.fab_measurement)
    lateinit var fab: FloatingActionButton

    @OnClick(R.id.fab_measurement)
    fun onClick() {
        // The safe call makes a click with no presenter set do nothing.
        presenter?.addNewItem()
    }

    var presenter:MeasurementDetailsPresenter? = null
}
