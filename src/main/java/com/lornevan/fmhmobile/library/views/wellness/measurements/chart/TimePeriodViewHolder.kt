/*
 * Binds a time-period string to a row's TextView for MappedArrayAdapter. doFindViewById caches the
 * view, which must happen before populateViews writes the text, and newInstance supplies a fresh
 * holder for each row.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import android.view.View
import android.widget.TextView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter

class TimePeriodViewHolder : MappedArrayAdapter.ViewHolder<String>()
{
    private lateinit var timePeriod :TextView

    override fun populateViews( item: String?, parentView: View?) {
        timePeriod.text = item
    }

    override fun doFindViewById( view: View) {

        timePeriod = view.findViewById(R.id.tv_time_period)
    }

    override fun newInstance(): MappedArrayAdapter.ViewHolder<String> = TimePeriodViewHolder()
}
