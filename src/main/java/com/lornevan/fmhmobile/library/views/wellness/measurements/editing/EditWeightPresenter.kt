/*
 * Backs the weight entry screen. On first creation it picks pounds or kilograms from the patient's
 * display preference, and in edit mode it fills the view from a Vital delivered by a sticky event.
 * The save button stays enabled only while the field holds a positive number. On save, the value
 * is checked against 0 to 1500 in the shown unit, metric input is stored in grams, and a
 * SimplifiedWeight is sent as an AddHealthRecordItemRequest while a progress bar shows.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import android.os.Bundle
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital
import com.lornevan.fmhmobile.library.businessobjects.measurements.BaseMeasurement
import com.lornevan.fmhmobile.library.custom.FMHTextInputField
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator
import com.lornevan.fmhmobile.library.views.myhealth.request.AddHealthRecordItemRequest
import com.lornevan.fmhmobile.library.views.myhealth.request.SimplifiedWeight
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import icepick.State
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val MAX_ERROR_WEIGHT = 1500
private const val MAX_WEIGHT = 1500.0
private const val MIN_ERROR_WEIGHT = 0
private const val MIN_WEIGHT = 0.0
private const val UNITS_GRAMS = "g"
private const val UNITS_POUNDS = "lb"

class EditWeightPresenter(activity: BaseActivity) : BaseEditMeasurementPresenter<EditWeightView, Vital>(activity) {

	//region State

	@State
	@JvmField
	var isSystemOfMeasureEnglish: Boolean = true

	//endregion

	//region Overridden Presenter Methods

	override fun provideView() : EditWeightView {
		return EditWeightView(activity)
	}

	override fun setupView(view: EditWeightView) {
		view.presenter = this
		setTextWatcher()

		val textRes = if (isSystemOfMeasureEnglish) R.string.abbrev_pounds else R.string.abbrev_kilograms
		view.weightField.setSuffixText(activity.getString(textRes))

		// Fields are filled only when there is no cached state, so restored values are kept.
		// Otherwise an edit copies the existing item and a new entry starts at the current time.
		if (isEdit && cachedState == null) {
			setupWithExistingItem()
		} else if (cachedState == null) {
			selectedDate.time = Date()
		}

		setDateTimeText()
	}

	override fun establishView(savedState: Bundle?): EditWeightView {

		if(savedState == null) {
			// The preference is read only when there is no saved state; after recreation the
			// @State value is restored instead. Any missing link in the preference chain falls
			// back to pounds.
			this.isSystemOfMeasureEnglish = sessionState?.patientData?.patient?.patientAccessDisplayPreferences?.isWeightEnglish ?: true
		}

		return super.establishView(savedState)
	}

	private fun setTextWatcher() {
		baseView.weightField.setAfterTextChangedListener {
			// Text that doesn't parse, such as an empty field or a lone ".", counts as 0.0, so
			// save stays disabled until a weight above zero is typed.
			val weight = try {
				baseView.weightField.text.toDouble()
			} catch (e: NumberFormatException) {
				0.0
			}

			baseView.btnSave.isEnabled = (weight > MIN_WEIGHT)
		}
	}

	private fun setupWithExistingItem() {
		val item = existingItem
		if (item != null) {
			selectedDate.time = item.mResultDate

			val value = if (isSystemOfMeasureEnglish) item.mMeasurement!!.totalPounds else item.mMeasurement!!.totalKilograms
            baseView.weightField.text = String.format(Locale.US, "%.1f", value!!)
			baseView.commentsField.text = item.description
		}
	}

	override fun finalizeSaveItem() {
		val existingItem = this.existingItem

		var totalMeasurement = baseView.weightField.text.toDouble()
		// Metric input is kept in grams: 72.5 kg becomes 72500.0, and setTotalKilograms divides
		// back to 72.5. Pounds pass through unchanged.
		if (!isSystemOfMeasureEnglish) { totalMeasurement *= 1000 }



		val measurement = BaseMeasurement().apply {
			value = totalMeasurement.toString()
			numericValue = totalMeasurement
			setDecimalPrecision(1)
			setHasNumericValue(true)
			if (isSystemOfMeasureEnglish) {
				setUnits(UNITS_POUNDS)
				measurementSystem = "English"
				setTotalPounds(totalMeasurement)
			} else {
				setUnits(UNITS_GRAMS)
				measurementSystem = "Metric"
				setTotalKilograms(totalMeasurement / 1000)
			}
		}

		// Reusing the existing id makes the request target the stored item; a new entry gets a
		// fresh Id.
		val id = if (isEdit && existingItem != null) {
			existingItem.id
		} else { Id() }

		val transferItem = SimplifiedWeight(id).apply {
			setDate(selectedDate.time)
			mDescription = baseView.commentsField.text
			mMeasurement = measurement
		}

		activity.showProgressBar(true)
		sessionState.requestProcessor.acceptRequest(AddHealthRecordItemRequest.create(sessionState.patientEventBus,  "WeightVitals", transferItem))
	}

	//endregion

	//region Abstract Overrides

	override val dateField: FMHTextInputField get() = baseView.dateField

	override fun getItemId(): Id? { return existingItem?.id }

	override val measurementKind: MeasurementKind get() = MeasurementKind.Weight

	override val pageTitleType: String get() = activity.getString(R.string.Weight)

	//endregion


	//region Subscribers

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	@Suppress("Unused")
	fun onEvent(request: HealthRecordPassedItemPopulator) {
		// The sticky event is used only in edit mode, and only a Vital payload becomes the
		// existing item.
		if (isEdit) {
			val parameterObject = (request.parameter as GenericParameterObject).parameterObject
			if (parameterObject is Vital) {
				existingItem = parameterObject
			}
		}
	}

	//endregion

	//region Public Methods

	override fun setDateTimeText() {
		super.setDateTimeText()

        val format = ResourceHelpers.timeFormat.get()
        // Fills the time field from the shared time formatter; if get() returns null, the text is
        // set to null.
        baseView.timeField.text = format?.format(selectedDate.time)
	}

	override fun validateMeasurement(): Boolean {
		val weight = baseView.weightField.text.toDouble()
        // The range is inclusive and is checked in the shown unit before any gram conversion, so 0
        // and 1500 both pass.
        val isValid = (weight in MIN_WEIGHT..MAX_WEIGHT)
        if (!isValid) {
            var cleanErrorMsg = String.format(activity.getString(R.string.hrValidValueBetween), MIN_ERROR_WEIGHT, MAX_ERROR_WEIGHT)
            // Splits the error message at the last space at or before index 20 and moves the rest
            // to a second line.
            val spaceIndex: Int = cleanErrorMsg.lastIndexOf(' ', 20)
            cleanErrorMsg = cleanErrorMsg.substring(0, spaceIndex) + "\n" + cleanErrorMsg.substring(spaceIndex + 1)
            baseView.weightField.edField.error = cleanErrorMsg
            baseView.weightField.requestFocus()
        }

		return (baseView.weightField.text.toDouble() in MIN_WEIGHT..MAX_WEIGHT)
	}

	//endregion
}
