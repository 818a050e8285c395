/*
 * Drives the mood entry screen: it builds an EditMoodView, keeps the chosen mood as a lowercase
 * key in moodSelection, and on save turns it into a MoodVital sent as an add request. In edit
 * mode, onEvent fills existingItem from a sticky bus event, and a first setupView copies its date
 * and mood. That event must have arrived before setupView for the screen to be prefilled. Icepick
 * keeps moodSelection across recreation, and setupView reapplies it through itemSelected with
 * force so the matching icon is activated again.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatImageView

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.MoodVital
import com.lornevan.fmhmobile.library.custom.FMHTextInputField
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.utility.setToMidnight
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator
import com.lornevan.fmhmobile.library.views.myhealth.request.AddHealthRecordItemRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

import icepick.State

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditMoodPresenter(activity: BaseActivity) : BaseEditMeasurementPresenter<EditMoodView, MoodVital>(activity) {

    /**
     * JvmField exposes a plain field for the Icepick save and restore code. "Unknown" means no
     * choice: itemSelected ignores it, and dismissKeyboard tests for it.
     */
    @JvmField
    @State
    var moodSelection: String = "Unknown"

    override fun provideView(): EditMoodView {
        return EditMoodView(activity)
    }

    override fun setupView(view: EditMoodView) {
        view.presenter = this

        // Only a first setup of an edit, with no cachedState, copies from existingItem; otherwise
        // the moodSelection already held, such as one restored by Icepick, is kept.
        if (isEdit && cachedState == null) {
            setupWithExistingItem()
        }

        // force re-activates the icon even when the selection equals moodSelection, as it does
        // right after loading or restoring. With "Unknown" nothing changes.
        itemSelected(moodSelection, true)
        setDateTimeText()
        dismissKeyboard(view)
    }

    private fun dismissKeyboard(view: EditMoodView?) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is toggled only when a view exists, no mood is chosen yet and showSoftInput
        // reports that its request was accepted.
        if (view != null && moodSelection == "Unknown" && imm.showSoftInput(view, 0)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    /**
     * Keys must match those EditMoodView.onSelectMood produces; any other value, "Unknown"
     * included, gives null, and callers then skip the icon.
     */
    private fun getMoodView(mood: String): AppCompatImageView? {
        when (mood) {
            "angry" -> return baseView.ivAngry
            "anxious" -> return baseView.ivAnxious
            "excited" -> return baseView.ivExcited
            "happy" -> return baseView.ivHappy
            "ok" -> return baseView.ivOk
            "sad" -> return baseView.ivSad
        }
        return null
    }

    private fun setupWithExistingItem() {
        val existingItem = existingItem
        if (existingItem != null) {
            selectedDate.time = existingItem.mResultDate

            // A null stored mood falls back to the sentinel, so no icon is activated.
            moodSelection = existingItem.mMood ?: "Unknown"
        }
    }

    override fun finalizeSaveItem() {
        val moodVital = MoodVital()

        val existingItem = existingItem

        // An edit keeps the existing item's id; a new entry gets a fresh Id().
        moodVital.id = if (isEdit && existingItem != null) existingItem.id else Id()
        moodVital.name = "Mood"
        moodVital.mResultDate = selectedDate.time
        // If the formatter getter yields null, mResultDateWithOffset stays null.
        moodVital.mResultDateWithOffset = ResourceHelpers.dateFormatEmptyHoursUTC.get()?.format(selectedDate.time)
        moodVital.mMood = moodSelection

        activity.showProgressBar(true)
        sessionState.requestProcessor.acceptRequest(AddHealthRecordItemRequest.create(sessionState.patientEventBus, "MoodVitals", moodVital))
    }

    override val dateField: FMHTextInputField
        get() = baseView.dateField

    override fun getItemId(): Id? {
        return existingItem?.id
    }

    override val measurementKind: MeasurementKind
        get() = MeasurementKind.Mood

    override val pageTitleType: String
        get() = activity.getString(R.string.Mood)
    override val useUtc: Boolean
        get() = true

    /**
     * Example: with moodSelection "happy", selecting "sad" deactivates the happy icon, activates
     * sad, stores "sad" and enables save. Selecting "sad" again without force does nothing.
     */
    fun itemSelected(selection: String, force: Boolean = false) {
        if (selection != "Unknown"
                && (selection != moodSelection || force)) {

            val oldSelectionView = getMoodView(moodSelection)
            val newSelectionView = getMoodView(selection)

            oldSelectionView?.isActivated = false
            newSelectionView?.isActivated = true

            moodSelection = selection
            baseView.btnSave.isEnabled = true
        }
    }

    override fun supportsTime(): Boolean {
        return false
    }

    /**
     * Moods carry only a date (supportsTime is false), so the time part is reset after the base
     * picks its maximum.
     */
    override fun setDateToMax() {
        super.setDateToMax()

        selectedDate.setToMidnight()
    }

    /**
     * A sticky subscription still receives an item posted before registration. Removing the event
     * once consumed stops it from being delivered again. The cast to GenericParameterObject throws
     * if the parameter is another type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(request: HealthRecordPassedItemPopulator) {
        if (isEdit && (request.parameter as GenericParameterObject).parameterObject is MoodVital) {

            sessionState.patientEventBus.removeStickyEvent(request)

            existingItem = (request.parameter as GenericParameterObject).parameterObject as MoodVital
        }
    }
}
