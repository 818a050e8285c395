/*
 * Shows a screen telling the user that the chosen appointment slot could not be booked, either as
 * a generic failure or as a conflict that names the slot's time and date in bold. establishView
 * must run before viewEstablished: it locks the screen through the appointment view model and sets
 * the failure flag that viewEstablished branches on. Each of the three choice links clears one
 * selection in that view model, starts the matching step again and finishes this activity, so the
 * next screen starts without the rejected choice.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.ViewApptScheduleconflictBinding

class SchedulingConflictPresenter constructor(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {
    /**
     * Lazy, so it is first built when establishView locks the screen.
     */
    private val navm by lazy {
        NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState)
    }
    private val binding by lazy {
        ViewApptScheduleconflictBinding.inflate(LayoutInflater.from(activity))
    }
    /**
     * Read only by viewEstablished, so establishView has to run first for it to hold the intent's
     * value.
     */
    private var didFail = false
    override fun saveToBundle(bundle: Bundle) { /** UNUSED for this presenter (so far) */ }
    override fun finish() { /** UNUSED for this presenter (so far) */ }

    override fun establishView(savedInstanceState: Bundle?): View {
        navm.lockScreen(activity)
        // The FAILURE extra picks the screen: true shows the generic scheduling error, absent or
        // false shows the conflict for the current slot.
        didFail = activity.intent.getBooleanExtra(FAILURE, false)
        return binding.root
    }

    @SuppressLint("StringFormatInvalid")
    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)

        activity.setSupportActionBar(binding.toolbar.toolbar)
        val actionBar = activity.supportActionBar

        if (didFail) {
            actionBar?.apply {
                setTitle(R.string.scheduling_error)
                setDisplayShowHomeEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
            binding.tvMessage.text = activity.getText(R.string.scheduling_failure)
        }
        else {
            actionBar?.apply {
                setTitle(R.string.scheduling_conflict)
                setDisplayShowHomeEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }

            // Both texts come from the current slot's date, are placed into the conflict message,
            // and are then found again by indexOf so they can be bolded.
            val eventDateTime = ResourceHelpers.textStyleDateFormatter.get()!!.format(this.navm.currApptSlot!!.slotDate!!.time)
            val eventTimeNoZone = ResourceHelpers.dateToStringTimeOnlyNoZone(this.navm.currApptSlot!!.slotDate!!)

            val strBuilder = SpannableStringBuilder(activity.getString(R.string.appt_conflict, eventTimeNoZone, eventDateTime))
            if (this.navm.currApptSlot != null) {
                val boldSpanTime = StyleSpan(Typeface.BOLD)
                // indexOf returns the first match, so if the time text is 9:00 AM and first
                // appears at index 30, the span covers 30 to 37 and does not grow when text is
                // typed at either edge.
                strBuilder.setSpan(boldSpanTime, strBuilder.indexOf(eventTimeNoZone), strBuilder.indexOf(eventTimeNoZone) + eventTimeNoZone.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val boldSpanDateAndTime = StyleSpan(Typeface.BOLD)
                strBuilder.setSpan(boldSpanDateAndTime, strBuilder.indexOf(eventDateTime), strBuilder.indexOf(eventDateTime) + eventDateTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.tvMessage.text = strBuilder
        }

        // Hides the progress indicator once either message is in place.
        activity.showProgressBar(false)

        binding.tvPickDiffDatetime.setOnClickListener {
            // Clears both the chosen slot and the loaded slot list before ChooseWhenWherePresenter
            // opens, then finishes this activity instead of leaving it underneath the new one.
            navm.selectAppointmentSlot(null)
            navm.clearAppointmentSlots()

            val intent = DynamicViewActivity.DynamicPresenter.populateBundle(activity, ChooseWhenWherePresenter::class.java)
            activity.startActivity(intent)
            activity.finish()

        }

        binding.tvPickDiffProvider.setOnClickListener {
            // Only the provider is cleared before the wizard is relaunched with 2, and finishing
            // this screen keeps Back from returning to the conflict.
            navm.selectProvider(null)
            AppointmentWizardPresenter.launchAppointmentSchedule(activity, 2)

            activity.finish()
        }

        binding.tvPickDiffType.setOnClickListener {
            // Follows the same pattern as the provider link, but clears the appointment type and
            // relaunches the wizard with 1.
            navm.selectAppointmentType(null)
            AppointmentWizardPresenter.launchAppointmentSchedule(activity, 1)

            activity.finish()
        }
    }

    override fun onBackPressed() {
        // Drops the rejected slot before the base back handling runs, then finishes this activity
        // explicitly.
        navm.selectAppointmentSlot(null)

        activity.doBackPressed()
        activity.finish()
    }



}
