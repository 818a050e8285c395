/*
 * Runs the steps edit screen. It builds an EditStepsView and adds a text listener that turns Save
 * on or off. In edit mode it fills in the count and date from a sticky event on the patient event
 * bus. Saving turns the field into a StepsDto and passes an AddStepsMeasurementRequest to the
 * request processor. onEvent then handles the result on the main thread: on success it leaves the
 * screen, and on failure it hides progress and shows an error. Only a date is kept, because
 * supportsTime returns false and setDateToMax moves the date to midnight.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.custom.FMHTextInputField
import com.lornevan.fmhmobile.library.services.requests.PassedItemPopulator
import com.lornevan.fmhmobile.library.utility.setToMidnight
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.StepsMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.AddStepsMeasurementRequest
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.NumberFormat

class EditStepsPresenter(activity: BaseActivity) : BaseEditMeasurementPresenter<EditStepsView, StepsDto>(activity) {
    override fun provideView(): EditStepsView = EditStepsView(activity)

    override fun setupView(view: EditStepsView) {
        view.presenter = this
        setTextWatcher()
        // Prefill runs only in edit mode with no cachedState, so cached input is not overwritten.
        // setDateTimeText runs last, after any change the prefill made to selectedDate.
        if (isEdit && cachedState == null) {
            setupWithExistingItem()
        }
        setDateTimeText()
    }

    private fun setTextWatcher() {
        baseView.stepsField.setAfterTextChangedListener {
            // Save stays disabled for blank or zero input, and for text that is not an integer
            // that fits in an Int.
            baseView.btnSave.isEnabled = baseView.stepsField.text.isNotBlank() && (baseView.stepsField.text.toIntOrNull() ?: 0) > 0
        }
    }

    private fun setupWithExistingItem() {
        val format = NumberFormat.getInstance()
        format.isGroupingUsed = false

        // A GoalMeasurement sticky event wins over a PassedItemPopulator. Each one is removed once
        // read, so a later getStickyEvent does not return it again.
        val goalMeasurement = sessionState.patientEventBus.getStickyEvent(GoalMeasurement::class.java)
        sessionState.patientEventBus.removeStickyEvent(GoalMeasurement::class.java)

        if (goalMeasurement != null) {
            selectedDate.time = goalMeasurement.mDate
            baseView.stepsField.text = goalMeasurement.mValue.toString()
        } else {
            val passedMeasurement = sessionState.patientEventBus.getStickyEvent(PassedItemPopulator::class.java)
            sessionState.patientEventBus.removeStickyEvent(PassedItemPopulator::class.java)

            if (passedMeasurement != null) {
                // The cache is cast to WellnessMeasurement for the date and to StepsMeasurement
                // for the count. A cache of any other type throws ClassCastException.
                selectedDate.time = ((passedMeasurement.cache) as WellnessMeasurement).mMeasurementDate
                // Grouping is turned off so the text parses back with toInt, e.g. 12345 is shown
                // as 12345.
                baseView.stepsField.text = format.format((passedMeasurement.cache as StepsMeasurement).mSteps).replace(",", "")
            }
        }
    }

    override fun finalizeSaveItem() {
        // parseInt throws on text that is not an Int. The text watcher keeps Save disabled for
        // such text once the field has been edited.
        val dto = StepsDto(Integer.parseInt(baseView.stepsField.text), selectedDate.time)
        activity.showProgressBar(true)
        sessionState.requestProcessor.acceptRequest(AddStepsMeasurementRequest.create(sessionState.patientEventBus, dto))
    }

    override val dateField: FMHTextInputField
        get() = baseView.dateField

    override val useUtc: Boolean
        get() = true

    override fun getItemId(): Id? = null

    override val measurementKind: MeasurementKind
        get() = MeasurementKind.Steps

    override val pageTitleType: String
        get() = activity.getString(R.string.Steps)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: AddStepsMeasurementRequest) {
        // The sticky request is removed before either branch, so the bus does not hand back this
        // result again.
        sessionState.patientEventBus.removeStickyEvent(request)
        if (request.isSuccessful) {
            exitAfterModifications()
        } else {
            activity.showProgressBar(false)
            displayAddItemError(request)
        }
    }

    override fun supportsTime(): Boolean {
        return false
    }

    /**
     * Takes the maximum date from the base class and then moves selectedDate to midnight, so 15:42
     * on that day becomes 00:00 of the same day.
     */
    override fun setDateToMax() {
        super.setDateToMax()
        selectedDate.setToMidnight()
    }
}
