/*
 * Binds one measurement kind and its card to a list row. A row is either empty or filled. An empty
 * row has no card or an unavailable card; it shows the kind's icon and puts a "no data" message in
 * the time field. A filled mood row shows an icon chosen from the mood display string. Other
 * filled rows show the value text in the patient's unit system. Both filled kinds show the
 * reading's time. doFindViewById must run before populateViews, because every view field is
 * lateinit.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences
import com.lornevan.fmhmobile.library.views.myhealth.model.VitalsTabCard
import java.text.DateFormat
import java.util.Locale
import java.util.TimeZone

class MeasurementLandingRowViewHolder(private val displayPreferences: PatientDisplayPreferences?, v: View?)
    : RecycleViewMappedArrayAdapter.ViewHolder<Map.Entry<MeasurementKind, VitalsTabCard>>(v) {

    /**
     * All view fields are assigned only in doFindViewById; reading one before that throws.
     */
    private lateinit var content: View
    private lateinit var tvName: TextView
    private lateinit var ivEmpty: ImageView
    private lateinit var ivMood: ImageView
    private lateinit var tvValue: TextView
    private lateinit var tvUnits: TextView
    private lateinit var tvTime: TextView

    override fun populateViews(data: Map.Entry<MeasurementKind, VitalsTabCard>?) {
        data?.let {
            tvName.setText(data.key.friendlyName)
            val vitals = data.value
            // A null card is handled the same way as a card marked unavailable.
            if (vitals==null || !vitals.mIsAvailable) {
                ivMood.visibility = View.GONE
                tvValue.visibility = View.GONE
                tvUnits.visibility = View.GONE

                // Every named kind gets its own icon; Unknown falls through to resource id 0.
                ivEmpty.setImageResource(when(data.key) {
                    MeasurementKind.BloodPressure -> R.drawable.ic_wellness_blood_pressure
                    MeasurementKind.BloodGlucose -> R.drawable.ic_wellness_blood_glucose
                    MeasurementKind.Weight -> R.drawable.ic_wellness_weight
                    MeasurementKind.Steps -> R.drawable.ic_wellness_steps
                    MeasurementKind.Mood -> R.drawable.ic_wellness_happy
                    MeasurementKind.Something -> R.drawable.ic_wellness_reminder
                    else -> 0
                })
                ivEmpty.visibility = View.VISIBLE
                // The time field is reused to hold the empty message, which is formatted with the
                // kind's friendly name.
                tvTime.setText(itemView.context.getString(R.string.wellness_measurement_data_empty, data.key.friendlyName))
            }
            else {
                ivEmpty.visibility = View.GONE

                if (data.key == MeasurementKind.Mood){
                    tvValue.visibility = View.GONE
                    tvUnits.visibility = View.GONE

                    // The mood string may be null; it is passed as-is to choose both the icon and
                    // its accessibility description.
                    val moodString = vitals.mDisplayStrings?.mDefaultDisplayString
                    ivMood.setImageResource(getDrawableFromMood(moodString))
                    ivMood.contentDescription = itemView.context.getString(getStringFromMood(moodString))
                    ivMood.visibility = View.VISIBLE
                }
                else{
                    ivMood.visibility = View.GONE

                    tvValue.visibility = View.VISIBLE
                    tvUnits.visibility = View.VISIBLE

                    setValueText(data.key, vitals)
                }

                // Time is set for both mood and value rows, so only empty rows skip the timestamp.
                setTimeText(data.key, vitals)
            }
        }
    }

    /**
     * Leaves the time blank when the card has no date-time. Steps and Mood use a date-only format
     * forced to UTC, while other kinds show date and time in the formatter's own zone. For
     * example, a steps total shows only its day. A null formatter also yields a blank.
     */
    private fun setTimeText(dataKey: MeasurementKind, vitals: VitalsTabCard){
        var timeValue = ""
        vitals.mVitalDateTime?.apply {
            var timeFormat : DateFormat? = when (dataKey){
                MeasurementKind.Steps, MeasurementKind.Mood ->
                    ResourceHelpers.dateToAbbreviatedDateNoTime.get()?.apply{
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                else ->
                    ResourceHelpers.dateToAbbreviatedDateSeparatedTime.get()
            }
            timeValue = timeFormat?.format(mUnixTimestamp) ?: ""
        }
        tvTime.text = timeValue
    }

    private fun setValueText(dataKey: MeasurementKind, vitals: VitalsTabCard){
        // Clearing first stops a recycled row from keeping the previous value when the card has no
        // display strings.
        tvValue.text = ""
        vitals.mDisplayStrings?.apply {
            val displayString = run{
                // The weight unit preference decides English versus metric for every kind; a
                // missing preference counts as English.
                val isEnglish : Boolean? = displayPreferences?.isWeightEnglish
                if (isEnglish==null || isEnglish)
                    mEnglishDisplayString
                else
                    mMetricDisplayString
            }
            tvValue.text = displayString

            // For steps, a space and the lowercased steps label, in the default locale, are
            // appended to the value, so 5000 becomes "5000 " plus that label.
            if (dataKey == MeasurementKind.Steps){
                tvValue.text = StringBuilder().append(tvValue.text).append(' ')
                        .append(itemView.context.getString(R.string.steps).lowercase(Locale.getDefault())).toString()
            }
        }
    }

    override fun doFindViewById(view: View) {
        content = view.findViewById(R.id.content)
        tvName = view.findViewById(R.id.tv_name)
        ivEmpty = view.findViewById(R.id.iv_empty)
        ivMood = view.findViewById(R.id.iv_mood)
        tvValue = view.findViewById(R.id.tv_value)
        tvUnits = view.findViewById(R.id.tv_units)
        tvTime = view.findViewById(R.id.tv_time)
    }

    /**
     * Creates sibling holders for the adapter, and they share this holder's display preferences.
     */
    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<Map.Entry<MeasurementKind, VitalsTabCard>> {
        return MeasurementLandingRowViewHolder(displayPreferences, v)
    }
}
