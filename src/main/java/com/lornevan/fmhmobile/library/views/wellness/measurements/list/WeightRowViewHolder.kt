/*
 * Row holder for weight measurements; newInstance acts as a factory, wrapping the given view in
 * another WeightRowViewHolder that shares this holder's callback.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import android.view.View
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WeightMeasurement

class WeightRowViewHolder(view: View?, callback: MeasurementRowViewHolder.Callback) : MeasurementRowViewHolder<WeightMeasurement>(view, callback)
{
    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<WeightMeasurement>
    {
        return WeightRowViewHolder(v, callback)
    }
}
