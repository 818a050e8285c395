/*
 * Runs an add, edit or view screen for one wellness measurement, while subclasses build the form,
 * validate it and build the save request. On a fresh start, establishView reads the mode flags and
 * minimum date from the launching intent. After recreation it restores them through Icepick
 * instead. It then registers on the patient event bus, and finish unregisters it. Date and time
 * pickers post events on that bus, which update selectedDate, clamp it to now and refresh
 * dateField. Save and delete results also arrive there as sticky requests, which either close the
 * screen with a success result or show a retry prompt that resubmits the same request.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.PortraitActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.custom.FMHTextInputField
import com.lornevan.fmhmobile.library.dialogs.CalendarPickerDialog
import com.lornevan.fmhmobile.library.dialogs.ClockPickerDialog
import com.lornevan.fmhmobile.library.dialogs.DeleteHealthRecordDialog
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest
import com.lornevan.fmhmobile.library.services.requests.PassedItemPopulator
import com.lornevan.fmhmobile.library.utility.setToMidnight
import com.lornevan.fmhmobile.library.views.base.DeleteListItem
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator
import com.lornevan.fmhmobile.library.views.myhealth.request.AddHealthRecordItemRequest
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.DeleteVitalMeasurementRequest

import icepick.Icepick
import icepick.State

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Intent extra keys that start() writes and that establishView and the delete handler read back.
 */
private const val ARG_WELLNESS_MEASUREMENT_ISEDIT = "arg_well_meas_isEdit"
private const val ARG_WELLNESS_MEASUREMENT_READONLY = "arg_well_meas_readonly"
private const val ARG_WELLNESS_POSITION = "arg_wellness_position"
private const val ARG_WELLNESS_MEASUREMENT_MINDATE = "arg_well_meas_mindate"

//Base class of wellness measurement editing view
abstract class BaseEditMeasurementPresenter<T : EditVitalView, V>(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<T>(activity) {
    /**
     * Holds the bundle handed to establishView, which is null on a fresh start, so subclasses can
     * consult it after setup.
     */
    protected var cachedState: Bundle? = null
    protected abstract val pageTitleType: String
    abstract fun provideView(): T
    protected abstract fun getItemId(): Id?

    @State @JvmField var isEdit = false
    @State @JvmField var readOnly = false
    /**
     * Built by setToMidnight with the UTC zone and then switched to the default zone; changing a
     * Calendar's zone keeps its instant and only changes how its fields read.
     */
    @State @JvmField var selectedDate: Calendar = Calendar.getInstance().setToMidnight(TimeZone.getTimeZone("UTC")).apply {
        timeZone = TimeZone.getDefault()
    }
    /**
     * Lower bound for the date picker: the patient's date of birth, unless the intent carries a
     * minimum date.
     */
    @State @JvmField var earliestDate: Date = sessionState.patientData.patient.dateOfBirth
    abstract val dateField: FMHTextInputField

    protected abstract fun setupView(view: T)
    /**
     * saveItem calls this first; returning false stops the save before the zone change, so
     * selectedDate stays in the local zone.
     */
    open fun validateMeasurement(): Boolean {
        return true
    }

    /**
     * Picks the wording of the future-date alert in validateDate: date and time when true, date
     * only when false.
     */
    protected open fun supportsTime(): Boolean {
        return true
    }

    /**
     * Passed to CalendarPickerDialog as its last argument.
     */
    protected open val useUtc: Boolean
        protected get() = false

    override fun establishView(savedState: Bundle?): T {
        val view = provideView()
        cachedState = savedState
        if (savedState == null) {
            isEdit = activity.intent.getBooleanExtra(ARG_WELLNESS_MEASUREMENT_ISEDIT, false)
            readOnly = activity.intent.getBooleanExtra(ARG_WELLNESS_MEASUREMENT_READONLY, false)
            if (activity.intent.hasExtra(ARG_WELLNESS_MEASUREMENT_MINDATE)) {
                earliestDate = activity.intent
                    .getSerializableExtra(ARG_WELLNESS_MEASUREMENT_MINDATE) as Date
            }
        } else {
            Icepick.restoreInstanceState(this, savedState)
        }
        activity.setSupportActionBar(view.provideToolbar())
        setupActionBar()
        sessionState.patientEventBus.register(this)
        return view
    }

    /**
     * setupView runs before the mode calls, so setEditMode and setReadOnlyMode act on a view that
     * subclasses have already filled. Read-only mode receives the patient's own isReadOnly flag.
     */
    override fun viewEstablished(view: T) {
        super.viewEstablished(view)
        setupView(view)
        if (isEdit) {
            view.setEditMode()
        }
        if (readOnly) {
            view.setReadOnlyMode(sessionState.patientData.patient.isReadOnly)
        }
        activity.showProgressBar(false)
    }

    override fun onBackPressed() {
        activity.doBackPressed()
    }

    /**
     * saveItem calls this once validation has passed and selectedDate has been moved to UTC.
     */
    protected abstract fun finalizeSaveItem()

    protected abstract val measurementKind: MeasurementKind

    fun saveItem() {
        if (!validateMeasurement()) {
            return
        }
        // The zone is moved to UTC right before the subclass builds the request; this keeps the
        // instant but changes how calendar fields read; a failed save switches selectedDate back
        // to the local zone in displayAddItemError().
        selectedDate.timeZone = TimeZone.getTimeZone("UTC")
        finalizeSaveItem()
    }

    /**
     * Read-only takes precedence over edit; if readOnly and isEdit are both true, the view title
     * is picked. pageTitleType fills the title's format argument.
     */
    private fun getPageTitle(): String {
        return activity.getString(
            if (readOnly) {
                R.string.view_wellness_measurement_title
            } else if (isEdit) {
                R.string.edit_wellness_measurement_title
            } else {
                R.string.add_wellness_measurement_title
            }, pageTitleType
        )
    }

    private fun setupActionBar() {
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.title = getPageTitle()
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.x)
        }
    }

    override fun finish() {
        if (sessionState != null && sessionState.patientEventBus != null) {
            sessionState.patientEventBus.unregister(this)
        }
    }

    /**
     * The earliest date passes through dateToUTCDateNoTime before it reaches the picker; the
     * latest allowed date is the current moment.
     */
    fun selectDate() {
        val currentDate = Date()
        val earliestUtcDate = ResourceHelpers.dateToUTCDateNoTime(earliestDate)
        CalendarPickerDialog.createShow(activity, selectedDate.time, earliestUtcDate, currentDate, useUtc)
    }

    fun selectTime() {
        ClockPickerDialog.createShow(activity, selectedDate.time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDateSet(event: CalendarPickerDialog.DateSetEvent) {
        // Calendar.set(year, month, day) leaves the hour and minute as they were, so a time chosen
        // earlier survives a later date change.
        selectedDate[event.year, event.month] = event.dayOfMonth
        validateDate()
        setDateTimeText()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeSet(event: ClockPickerDialog.TimeSetEvent) {
        // Seconds and milliseconds keep their earlier values.
        selectedDate.set(Calendar.HOUR_OF_DAY, event.hourOfDay)
        selectedDate.set(Calendar.MINUTE, event.minute)
        validateDate()
        setDateTimeText()
    }

    /**
     * Mood and Steps use the UTC formatter and other kinds use the default one; the field is left
     * unchanged when get() yields null.
     */
    open fun setDateTimeText() {
        val dateFormatter: DateFormat? = when (measurementKind) {
            MeasurementKind.Mood, MeasurementKind.Steps -> ResourceHelpers.dateToAbbreviatedDateNoTimeUTC.get()
            else -> ResourceHelpers.dateToAbbreviatedDateNoTime.get()
        }
        if (dateFormatter != null) {
            dateField.setText(dateFormatter.format(selectedDate.time))
        }
    }

    /**
     * Subclasses may override this to clamp differently; here the date becomes the current moment,
     * including the time of day.
     */
    protected open fun setDateToMax() {
        selectedDate.time = Date()
    }

    /**
     * Runs after every picker change. Only a strictly later instant triggers the clamp: now plus
     * one minute is reset to now and an OK-only alert is shown, while an equal instant passes.
     */
    private fun validateDate() {
        val compare = selectedDate.time.compareTo(Date())
        if (compare > 0) { //If selected date is in the future
            setDateToMax()
            val typeOfDate: Int
            typeOfDate = if (supportsTime()) {
                R.string.wellness_future_date_error_datetime
            } else {
                R.string.wellness_future_date_error_date
            }
            val dateTypeString = activity.getString(typeOfDate)
            val message = activity.getString(R.string.wellness_future_date_error_message, dateTypeString)
            AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).create().show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: AddHealthRecordItemRequest) {
        // The result arrives as a sticky event; removing it first stops a later subscriber from
        // receiving the same result again.
        sessionState.patientEventBus.removeStickyEvent(request)
        if (request.isSuccessful) {
            exitAfterModifications()
        } else {
            activity.showProgressBar(false)
            displayAddItemError(request)
        }
    }

    /**
     * When deleteWarning is set, the delete goes through the confirmation dialog, and the
     * confirmed event below carries the id back; otherwise the request is sent at once.
     */
    fun deleteItem() {
        val itemId = getItemId().toString()
        if (sessionState.deleteWarning) {
            DeleteHealthRecordDialog.createShow(activity, itemId)
        } else {
            finalizeDeleteItem(itemId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteHealthRecordDialog.DeleteHealthRecordConfirmedEvent) {
        finalizeDeleteItem(event.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: DeleteVitalMeasurementRequest) {
        sessionState.patientEventBus.removeStickyEvent(request)
        if (request.isSuccessful) {
            // Position -1 when the launcher passed none. The list removal is posted sticky only
            // after the server confirms the delete, and requires existingItem to be set.
            val position = activity.intent.getIntExtra(ARG_WELLNESS_POSITION, -1)
            sessionState.patientEventBus.postSticky(DeleteListItem(position, this.existingItem!!))
            exitAfterModifications()
        } else {
            activity.showProgressBar(false)
            // On retry, the same request object is reset and resubmitted, so its result comes back
            // through this handler again.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                activity, request,
                activity.getString(R.string.err_deleting_item, measurementKind.friendlyName)
            ) { retry ->
                if (retry) {
                    activity.showProgressBar(true)
                    request.resetToReady()
                    sessionState.requestProcessor.acceptRequest(request)
                }
            }
        }
    }

    /**
     * The progress bar stays visible until the result handler hides it or the screen exits; the
     * request posts its result on the patient event bus.
     */
    private fun finalizeDeleteItem(id: String) {
        activity.showProgressBar(true)
        sessionState.requestProcessor.acceptRequest(
            DeleteVitalMeasurementRequest.create(
                id,
                sessionState.patientEventBus,
                measurementKind
            )
        )
    }

    /**
     * Every answer to the prompt, retry or not, first returns selectedDate to the default zone
     * that saveItem had changed to UTC.
     */
    protected fun displayAddItemError(request: ParameterizedRequest<*>) {
        RetrofitErrorHandler.handleErrorWithRetryPrompt(
            activity,
            request,
            activity.getString(R.string.error_add_health_record_item)
        ) { retry ->
            selectedDate.timeZone = TimeZone.getDefault()
            if (retry) {
                activity.showProgressBar(true)
                request.resetToReady()
                sessionState.requestProcessor.acceptRequest(request)
            }
        }
    }

    /**
     * Item being edited, of type V; it stays null until a subclass assigns it.
     */
    protected var existingItem: V? = null
    /**
     * Clears the sticky item populators so the next editor does not pick up this item, then
     * returns result code RC_HEALTH_RECORD_SUCCESS to the caller.
     */
    protected fun exitAfterModifications() {
        sessionState.patientEventBus.removeStickyEvent(HealthRecordPassedItemPopulator::class.java)
        sessionState.patientEventBus.removeStickyEvent(PassedItemPopulator::class.java)
        activity.setResult(RequestCodes.RC_HEALTH_RECORD_SUCCESS)
        activity.doBackPressed()
    }

    override fun saveToBundle(bundle: Bundle) {
        Icepick.saveInstanceState(this, bundle)
    }

    companion object {
        /**
         * minDate goes into the intent only when it is non-null, so establishView's hasExtra check
         * falls back to the date of birth otherwise.
         */
        fun start(
            context: AppCompatActivity,
            presenterClass: Class<out BaseEditMeasurementPresenter<*, *>?>,
            itemPosition: Int,
            isEdit: Boolean = false,
            readOnly: Boolean = false,
            requestCode: Int = RequestCodes.RC_HEALTH_RECORD_CHANGE,
            minDate: Date? = null
        ) {
            // Defaults use request code RC_HEALTH_RECORD_CHANGE; the editor answers with
            // RC_HEALTH_RECORD_SUCCESS after a successful change.
            val intent = PortraitActivity.populateBundle(context, presenterClass)
                .apply {
                    putExtra(ARG_WELLNESS_MEASUREMENT_ISEDIT, isEdit)
                    putExtra(ARG_WELLNESS_MEASUREMENT_READONLY, readOnly)
                    putExtra(ARG_WELLNESS_POSITION, itemPosition)
                    if (minDate != null) {
                        putExtra(ARG_WELLNESS_MEASUREMENT_MINDATE, minDate)
                    }
                }
            context.startActivityForResult(
                intent,
                requestCode
            )
        }

        /**
         * Returns null for any kind without an editor, so callers must check the result before
         * passing it to start.
         */
        fun getPresenterFromMeasurementKind(kind: MeasurementKind): Class<out BaseEditMeasurementPresenter<*, *>?>? {
            return when (kind) {
                MeasurementKind.BloodPressure -> EditBloodPressurePresenter::class.java
                MeasurementKind.Mood -> EditMoodPresenter::class.java
                MeasurementKind.Weight -> EditWeightPresenter::class.java
                MeasurementKind.BloodGlucose -> EditBloodGlucosePresenter::class.java
                MeasurementKind.Steps -> EditStepsPresenter::class.java
                else -> null
            }
        }
    }
}
