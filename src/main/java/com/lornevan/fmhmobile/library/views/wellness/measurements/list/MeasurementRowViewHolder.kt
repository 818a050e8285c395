/*
 * Binds one wellness measurement to a list row showing its date, value, source and a delete
 * button, and supplies the views and width the swipe touch helper needs. populateViews sets
 * swipeable first, then the delete button's visibility, then calls bindData, so subclass overrides
 * of bindData see the current flag. Dates are formatted through the overridable getDateFormatter,
 * always in UTC. Tapping delete passes the measurement id to Callback.deleteItem. doFindViewById
 * must run before any binding, because every lateinit view is assigned there.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatImageView
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import com.lornevan.fmhmobile.library.views.home.util.HomeItemTouchHelperCallback
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessMeasurement
import java.text.DateFormat
import java.util.TimeZone

abstract class MeasurementRowViewHolder<T : WellnessMeasurement>(v: View?,
                                             val callback: MeasurementRowViewHolder.Callback)
    : RecycleViewMappedArrayAdapter.ViewHolder<T>(v), HomeItemTouchHelperCallback.FMHExtension
{
    // Created on first use and injected from the session component. It supplies the patient's
    // read-only flag.
    private val sessionHolder by lazy { TemporarySessionStateHolder().apply { BaseApplication.getSessionComponent().inject(this) } }

    protected lateinit var content: View
    protected lateinit var tvDateTime: TextView
    protected lateinit var ivValue: AppCompatImageView
    protected lateinit var tvValue: TextView
    protected lateinit var tvSource: TextView
    protected lateinit var btnDelete: TextView
    // Recomputed on every populateViews call, because a holder is reused for different rows.
    private var swipeable: Boolean = false

    override fun getDeleteButton(): TextView {
        return btnDelete
    }

    final override fun populateViews(data: T) {
        // Example: a patient who is not read-only with mIsPatientEntered true gives true. If
        // either condition fails, the result is false.
        swipeable = !sessionHolder.sessionState.patientData.patient.isReadOnly && data.mIsPatientEntered
        // 8 and 0 are View.GONE and View.VISIBLE. Visibility follows isSwipeable(), which
        // subclasses may override, while bindData checks the field itself.
        btnDelete.visibility = if (!isSwipeable()) 8 else 0
        bindData(data)
    }

    // Subclasses must call super so that the value, source, date and delete listener are set
    // before they adjust the row.
    @CallSuper
    open fun bindData(data: T) {
        tvValue.text = data.toString()
        // A null source shows as empty text.
        tvSource.text = data.mSource ?: ""

        val dateFormatter = getDateFormatter()
        // The time zone is set on every bind. A null formatter leaves the date text empty.
        dateFormatter?.timeZone = TimeZone.getTimeZone("UTC")
        tvDateTime.text = dateFormatter?.format(data.mMeasurementDate) ?: ""

        if (swipeable) {
            // A measurement with a null id makes the tap do nothing.
            btnDelete.setOnClickListener { data.mId?.let { callback.deleteItem(it) } }
        }
    }

    override fun doFindViewById(view: View) {
        content = view.findViewById(R.id.content)
        tvDateTime = view.findViewById(R.id.tv_date_time)
        tvValue = view.findViewById(R.id.tv_value)
        ivValue = view.findViewById(R.id.iv_moodval)
        tvSource = view.findViewById(R.id.tv_source)
        btnDelete = view.findViewById(R.id.btnDelete)
        btnDelete.setText(R.string.delete)
    }

    // The swipe distance equals the delete button's laid-out width, which is 0 before layout.
    override fun getActionWidth(): Float {
        return btnDelete.width.toFloat()
    }

    override fun getContentView(): View {
        return content
    }

    protected open fun getDateFormatter(): DateFormat? {
        return ResourceHelpers.dateToAbbreviatedDateSeparatedTime.get()
    }

    override fun isSwipeable(): Boolean {
        return swipeable
    }

    interface Callback {
        fun deleteItem(id: String)
    }
}
