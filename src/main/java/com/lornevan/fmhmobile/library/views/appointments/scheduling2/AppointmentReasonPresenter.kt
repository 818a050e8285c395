/*
 * Shows a text field filled with the reason already held in the shared appointment view model, and
 * writes the trimmed text back when Done is tapped. A blank entry keeps the screen open and shows
 * an error. Back closes the screen without saving.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.ViewAppointmentReasonBinding

/**
 * Step where the user writes the reason for the appointment; done stores it in the view model and
 * closes the step.
 */
class AppointmentReasonPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {
    private val navm by lazy { NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState) }
    private val binding by lazy { ViewAppointmentReasonBinding.inflate(LayoutInflater.from(activity)) }

    override fun establishView(savedState: Bundle?): View {
        navm.lockScreen(activity)
        binding.tvReason.setText(navm.currReason)
        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar?.apply {
            setTitle(R.string.add_reason)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        activity.showProgressBar(false)

        binding.btnDone.setOnClickListener {
            // Trimming first makes text of only spaces count as blank. For example, three spaces
            // become an empty string and show the required-text error.
            val reason = binding.tvReason.text?.toString()?.trim().orEmpty()
            if (reason.isBlank()) {
                binding.tilReason.error = activity.getString(R.string.err_appt_request_txt_required)
            } else {
                binding.tilReason.error = null
                // Only a non-blank reason reaches the view model, so this screen never overwrites
                // currReason with empty text.
                navm.currReason = reason
                activity.finish()
            }
        }
    }

    override fun saveToBundle(bundle: Bundle) {}

    override fun finish() {}

    override fun onBackPressed() {
        // Back leaves currReason as it was and drops any unsaved edits.
        activity.finish()
    }
}
