/*
 * Row view holder for blood-pressure measurements, whose row behaviour all comes from
 * MeasurementRowViewHolder; newInstance lets the adapter create a holder for each new row view
 * that shares this holder's callback.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import android.view.View
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodPressureMeasurement

class BloodPressureRowViewHolder (view: View?, callback: MeasurementRowViewHolder.Callback) : MeasurementRowViewHolder<BloodPressureMeasurement>(view, callback) {
    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<BloodPressureMeasurement> {
        return BloodPressureRowViewHolder(v, callback)
    }
}
