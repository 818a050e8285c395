/*
 * Runs the screen for adding or editing one blood pressure reading. A sticky event hands in the
 * reading to edit. setupView then links the view, installs the Save-button watcher and fills the
 * fields from that reading, or starts at the current time when there is no cached state.
 * finalizeSaveItem turns the field text into a SimplifiedBP and sends it as an
 * AddHealthRecordItemRequest. The form is prefilled only if onEvent has set existingItem before
 * setupView runs.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BloodPressureCombinedVital
import com.lornevan.fmhmobile.library.custom.FMHTextInputField
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator
import com.lornevan.fmhmobile.library.views.myhealth.request.AddHealthRecordItemRequest
import com.lornevan.fmhmobile.library.views.myhealth.request.SimplifiedBP
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditBloodPressurePresenter(activity: BaseActivity) : BaseEditMeasurementPresenter<EditBloodPressureView, BloodPressureCombinedVital>(activity) {

    override public fun provideView(): EditBloodPressureView {
        return EditBloodPressureView(activity)
    }

    override fun setupView(view: EditBloodPressureView) {
        view.presenter = this
        setTextWatcher()

        // With cached state, neither branch runs and selectedDate keeps its value. An edit
        // prefills from the passed reading, and a new entry starts at the current time.
        if (isEdit && cachedState == null)
            setupWithExistingItem()
        else if (cachedState == null)
            selectedDate.time = Date()

        setDateTimeText()
    }

    override val dateField: FMHTextInputField
        get() = baseView.dateField

    override fun getItemId(): Id? = existingItem?.id

    override val measurementKind: MeasurementKind
        get() = MeasurementKind.BloodPressure

    // region Text Watcher and setup helpers

    private fun setTextWatcher() {
        // Save is enabled only when both fields hold non-whitespace text. For example, "120" and "
        // " leave it disabled. The comments field plays no part.
        val watcher = {
            val systolicText = baseView.systolicField.text
            val diastolicText = baseView.diastolicField.text

            baseView.btnSave.isEnabled = !systolicText.isBlank() && !diastolicText.isBlank()
        }

        // Both fields share one watcher, so an edit to either one re-checks both.
        baseView.systolicField.setAfterTextChangedListener { watcher() }
        baseView.diastolicField.setAfterTextChangedListener { watcher() }
    }

    private fun setupWithExistingItem() {
        // If no reading was passed in, this returns without filling anything and the fields stay
        // empty.
        val existingItem = existingItem ?: return

        selectedDate.time = existingItem.mResultDate

        baseView.systolicField.text = existingItem.mSystolic.toString()
        baseView.diastolicField.text = existingItem.mDiastolic.toString()
        baseView.commentsField.text = existingItem.description
    }

    // endregion


    //finalize the save and show the progress bar
    override fun finalizeSaveItem() {
        val itemToEdit = existingItem
        val systolicText = baseView.systolicField.text
        val diastolicText = baseView.diastolicField.text

        // An edit keeps the existing id, which the request can match against. An add gets a new
        // Id.
        val id = if (isEdit && itemToEdit != null) itemToEdit.id
        else Id()

        val simpleBP = SimplifiedBP(id)
        simpleBP.mDescription = baseView.commentsField.text
        // Parsing and re-printing normalizes the number, for example "0120" becomes "120".
        simpleBP.mSystolic = systolicText.toInt().toString()
        simpleBP.mDiastolic = diastolicText.toInt().toString()
        simpleBP.setDate(selectedDate.time)

        activity.showProgressBar(true)

        // The string names the record type that the request adds.
        sessionState.requestProcessor.acceptRequest(AddHealthRecordItemRequest
                .create(sessionState.patientEventBus, "BloodPressureCombinedVitals", simpleBP))
    }

    //take the blood pressure item passed in for editing
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(request: HealthRecordPassedItemPopulator) {
        // The event is sticky, so it is still delivered if it was posted before this subscriber
        // registered. It is ignored outside edit mode or when the payload is some other type.
        if (isEdit && request.parameter.parameterObject is BloodPressureCombinedVital)
            existingItem = request.parameter.parameterObject as BloodPressureCombinedVital
    }

    override val pageTitleType: String
        get() = activity.getString(R.string.BloodPressure)

    //also show the selected time in the time field
    override fun setDateTimeText() {
        super.setDateTimeText()
        // When the formatter getter yields null, the time field's text is set to null.
        baseView.timeField.text = ResourceHelpers.timeFormat.get()?.format(selectedDate.time)
    }
}
