/*
 * Base row holder for goal measurement lists. It finds the row's views and fills in the value, the
 * source, the date and an out-of-bounds marker. It also wires a delete action that submits a
 * DeleteVitalMeasurementRequest and posts a DeleteListItem, which the list presenter consumes to
 * drop the row. doFindViewById must run before populateViews, because the lateinit views are
 * assigned there. Subclasses may override bindData to show more, and isSwipeable to enable
 * deletion. getActionWidth and getContentView tell the swipe helper how far the content slides and
 * which view moves.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.list

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.businessobjects.enums.EnumTranslator
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.base.DeleteListItem
import com.lornevan.fmhmobile.library.views.home.util.HomeItemTouchHelperCallback
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.MeasurementSource
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.DeleteVitalMeasurementRequest

abstract class GoalMeasurementRowViewHolder(
    view: View?,
    val measurementKind: MeasurementKind,
    val sessionState: SessionState
) : RecycleViewMappedArrayAdapter.ViewHolder<GoalMeasurement>(view), HomeItemTouchHelperCallback.FMHExtension {
    protected lateinit var content: View
    protected lateinit var ivValue: AppCompatImageView
    protected lateinit var tvValue: TextView
    protected lateinit var btnDelete: TextView
    private lateinit var ivOutOfBounds: AppCompatImageView
    private lateinit var tvDateTime: TextView
    private lateinit var loading: View
    /**
     * Subclasses can set this flag. bindData passes it to GoalMeasurement.toString, which formats
     * the value.
     */
    protected var isEnglishMeasurement: Boolean = false
    protected lateinit var tvSource: TextView

    override fun doFindViewById(view: View) {
        content = view.findViewById<View>(R.id.content)
        tvDateTime = view.findViewById<TextView>(R.id.tv_date_time)
        tvValue = view.findViewById<TextView>(R.id.tv_value)
        tvSource = view.findViewById<TextView>(R.id.tv_source)
        ivValue = view.findViewById(R.id.iv_moodval)
        btnDelete = view.findViewById<TextView>(R.id.btnDelete)
        ivOutOfBounds = view.findViewById(R.id.iv_out_of_bounds)
        loading = view.findViewById(R.id.viewLoading)
        btnDelete.setText(R.string.delete)
    }

    override fun getActionWidth(): Float {
        return btnDelete.width.toFloat()
    }

    override fun getContentView(): View {
        return content
    }

    /**
     * A name is checked before a type. For example, a source named "FollowMyHealth" and a nameless
     * source of type "PatientEntered" both show the manual-entry string, any other name is shown
     * as is, and a null source shows "".
     */
    fun getSource(source : MeasurementSource?): String {
        if(source == null){
            return ""
        }
        if(source.mName != null){
            if(source.mName == "FollowMyHealth"){
                return content.context.getString(R.string.manual_entry)
            }else{
                return source.mName
            }
        }else{
            if(source.mType ==  "PatientEntered"){
                return content.context.getString(R.string.manual_entry)
            }else{
                val translatedName = EnumTranslator.translate(source.mType,true)
                // In this branch mName is null; an unknown type comes back unchanged from the
                // translator, and a null translation shows as "".
                return translatedName ?: ""
            }
        }
    }

    /**
     * Returning false hides the delete button and skips the accessibility action, unless a
     * subclass overrides this.
     */
    override fun isSwipeable(): Boolean {
        return false
    }

    final override fun populateViews(data: GoalMeasurement) {
        // The loading view is hidden on each bind, so a recycled row never keeps the spinner from
        // an earlier delete click.
        loading.hide()
        // The delete button is shown only for swipeable subclasses, and so is the accessibility
        // action below.
        btnDelete.visibility = if (isSwipeable()) View.VISIBLE else View.GONE
        bindData(data)

        // The listener captures the item from this bind, and rebinding replaces it.
        btnDelete.setOnClickListener { _ ->
            loading.show()
            sessionState.requestProcessor.acceptRequest(
                DeleteVitalMeasurementRequest.create(
                    data.mId,
                    sessionState.patientEventBus,
                    measurementKind
                )
            )

            // The row removal is posted immediately, without waiting for the delete request to
            // finish. It uses the adapter position at the moment of the click.
            sessionState.patientEventBus.post(DeleteListItem(adapterPosition, data))
        }

        // Add accessibility for deletion
        val deleteString = itemView.context.getString(R.string.delete)
        if (isSwipeable()) {
            // The accessibility action goes through performClick, so it follows the same delete
            // path as a tap.
            ViewCompat.addAccessibilityAction(itemView, deleteString) { _, _ ->
                btnDelete.performClick()
                true
            }
        }
    }

    open fun bindData(data: GoalMeasurement) {
        tvValue.text = data.toString(measurementKind, isEnglishMeasurement)
        tvSource.text = getSource(data.mSource)

        val dateFormat = if (measurementKind === MeasurementKind.Mood || measurementKind === MeasurementKind.Steps)
        // Mood and steps show no time, and thus, shouldn't take timezones into account
            ResourceHelpers.dateToAbbreviatedDateNoTimeUTC.get()
        else
            ResourceHelpers.dateToAbbreviatedDateSeparatedTime.get()

        // If the formatter's get() returns null, the date text is empty.
        tvDateTime.text = dateFormat?.format(data.mDate) ?: ""

        // The marker shows only when the measurement has at least one violated rule, and a null
        // list counts as none.
        ivOutOfBounds.visibility = if (!data.mViolatedRules.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
