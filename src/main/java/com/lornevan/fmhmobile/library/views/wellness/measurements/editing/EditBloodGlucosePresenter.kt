/*
 * Runs the blood glucose add/edit screen: it builds the view, fills it from an existing
 * WellnessVital when editing, and on save writes the form back into a WellnessVital sent as an
 * UpdateWellnessVital request. The edited item reaches the presenter in two ways: from the
 * populator cached in GenericViewModel, or from the sticky HealthRecordPassedItemPopulator event.
 * Both set existingItem, which setupWithExistingItem and finalizeSaveItem then read, along with
 * the base class's selectedDate. The save result comes back as a sticky event on the main thread,
 * and the screen then either exits or shows an error.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.GenericViewModel
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.WellnessVital
import com.lornevan.fmhmobile.library.businessobjects.measurements.BaseMeasurement
import com.lornevan.fmhmobile.library.custom.FMHTextInputField
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodGlucoseTag
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.UpdateWellnessVital
import java.util.Date
import java.util.TimeZone
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditBloodGlucosePresenter(activity: BaseActivity) : BaseEditMeasurementPresenter<EditBloodGlucoseView, WellnessVital>(activity) {
    /**
     * Set from the existing item when editing and returned by getItemId; it stays null for a new
     * entry.
     */
    var itemid: Id? = null
    /**
     * Read lazily, so the cache is only touched on first use, and it throws if the cache is null
     * at that moment.
     */
    val genericViewModel: GenericViewModel by lazy { GenericViewModel.cache!! }


    override fun provideView(): EditBloodGlucoseView {
        val v = EditBloodGlucoseView(activity, null)
        v.presenter = this
        return v
    }

    override fun setupView(view: EditBloodGlucoseView) {
        setTextWatcher()
        // The dropdown position and the BloodGlucoseTag ordinal are used as the same number here
        // and in finalizeSaveItem, so the string array must list the tags in enum order.
        baseView.binding.dropDown.setAdapter(BaseSingleTextViewAdapter(activity, resources.getStringArray(R.array.bloodglucose_tags).asList()))
        // The item is loaded only when editing a fresh screen; a new entry defaults to now, and a
        // screen restored from cachedState keeps its restored selectedDate.
        if (isEdit && cachedState == null) {
            extractFromPassedPopulator()
            setupWithExistingItem()
        } else if (cachedState == null) {
            selectedDate.time = Date()
        }
        setDateTimeText()
    }

    private fun setTextWatcher() {
        baseView.binding.tiGlucose.setAfterTextChangedListener {
            // Save is enabled only while the glucose text is non-blank, so finalizeSaveItem never
            // converts blank text.
            baseView.binding.btnSave.isEnabled = !baseView.binding.tiGlucose.text.isBlank()
        }
    }

    private fun setupWithExistingItem() {
        existingItem?.let {
            itemid = it.id
            selectedDate.time = it.mResultDate!!
            baseView.binding.commentsField.setText(it.description)
            baseView.binding.tiGlucose.setText(it.measurement!!.value)
            // A null or blank time maps to Unknown. Text containing a space is matched against the
            // display strings, and any other text is taken as an enum constant name, such as the
            // value finalizeSaveItem stores.
            baseView.binding.dropDown.setSelection(
                    if (it.mMeasurementTime == null)
                        BloodGlucoseTag.Unknown.ordinal
                    else
                        if (it.mMeasurementTime!!.isBlank())
                            BloodGlucoseTag.Unknown.ordinal
                        else if (it.mMeasurementTime!!.contains(' '))
                            BloodGlucoseTag.getEnumFromString(resources.getStringArray(R.array.bloodglucose_tags), it.mMeasurementTime!!).ordinal
                        else
                            BloodGlucoseTag.valueOf(it.mMeasurementTime!!).ordinal
            )
        }
    }

    fun extractFromPassedPopulator() {

        // the passed item populator is cached under key 10
        val set: MutableSet<Any?> = genericViewModel.data[10] as MutableSet<Any?>
        val populator = set.iterator().next() as HealthRecordPassedItemPopulator
        // Clearing the set consumes the populator, so it is not picked up again.
        set.clear()

        if (isEdit) {
            if ((populator.parameter as GenericParameterObject).parameterObject is WellnessVital)
                existingItem = (populator.parameter as GenericParameterObject).parameterObject as WellnessVital
        }
    }

    override fun finalizeSaveItem() {
        val value = baseView.binding.tiGlucose.text
        // An edit keeps the stored id, while a new entry gets a fresh Id.
        val id = if (isEdit) existingItem!!.id else Id()

        // When editing, the existing object is changed in place rather than copied.
        val m = existingItem ?: WellnessVital()
        m.id = id
        m.description = baseView.binding.commentsField.text
        selectedDate.timeZone = TimeZone.getTimeZone("UTC")
        m.mResultDate = selectedDate.time
        m.lastModifiedDate = selectedDate.time
        // The formatter is put into UTC, so mResultDateWithOffset holds the selected instant as
        // UTC text.
        ResourceHelpers.utcLongDateFormat.get()?.also {
            it.timeZone = TimeZone.getTimeZone("UTC")
            m.mResultDateWithOffset = it.format(selectedDate.time)
        }

        // An existing measurement object is reused, and only its value fields are overwritten.
        val measurement = m.mMeasurement ?: BaseMeasurement()
        measurement.numericValue = (value.toDouble())
        measurement.value = (value)
        measurement.units = ("mg/dL")
        m.mMeasurement = measurement

        m.name = "Glucose BldC-mCnc"
        val dropDownSelected = baseView.binding.dropDown.getSelection()
        // A negative selection, meaning nothing is chosen, falls back to index 0.
        val dropDownValue = if (dropDownSelected >= 0) dropDownSelected else 0
        m.mMeasurementTime = BloodGlucoseTag.values()[dropDownValue].toString()

        // The progress bar stays on until onEventUpdateWellnessVital receives the result.
        activity.showProgressBar(true)

        m.kind = MeasurementKind.BloodGlucose
        sessionState.requestProcessor.acceptRequest(UpdateWellnessVital(m, sessionState.patientEventBus))
    }

    override val dateField: FMHTextInputField
        get() = baseView.binding.dateField

    override fun getItemId(): Id? {
        return itemid
    }

    override val measurementKind: MeasurementKind
        get() = MeasurementKind.BloodGlucose

    override val pageTitleType: String
        get() = activity.getString(R.string.BloodGlucose)

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventUpdateWellnessVital(request: UpdateWellnessVital) {
        // Removing the sticky event stops the same result from being delivered again when the
        // subscriber re-registers.
        sessionState.patientEventBus.removeStickyEvent(request)

        if (request.isSuccessful) super.exitAfterModifications()
        else super.displayAddItemError(request)

    }

    /**
     * The passed item stays sticky until the screen exits, so a screen restored from saved state
     * takes its item from it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(request: HealthRecordPassedItemPopulator) {
        // Only an edit whose parameter is a WellnessVital replaces existingItem; any other payload
        // is ignored.
        if (isEdit && request.parameter.parameterObject is WellnessVital) {
            existingItem = request.parameter.parameterObject as WellnessVital
            itemid = existingItem!!.id
        }
    }

    override fun setDateTimeText() {
        super.setDateTimeText()
        // The base class handles the date, and this line adds the time of day to timeField.
        baseView.binding.timeField.setText(ResourceHelpers.timeFormat.get()?.format(selectedDate.time))
    }
}
