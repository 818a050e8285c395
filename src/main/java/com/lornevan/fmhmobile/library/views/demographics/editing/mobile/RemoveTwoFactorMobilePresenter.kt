/*
 * Lets the user remove their mobile number once they tick a required checkbox, and reports the
 * result. The Done button checks the checkbox and starts the removal through the lazily built view
 * model. The observer on removeMobileLiveData handles the result. On success it clears the view
 * model's mobile fields. It then either shows UploadConnectionsDialog, when the patient has
 * connections, or saves the demographics straight away and leaves the screen. If the dialog is
 * shown, its onDialogFinished callback submits the demographics update and observes that result.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing.mobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast


import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.databinding.ViewDemographicRemoveTwoFactorBinding
import com.lornevan.fmhmobile.library.dialogs.UploadConnectionsDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler

class RemoveTwoFactorMobilePresenter(activity: BaseActivity)
    : DynamicViewActivity.DynamicPresenter<View>(activity), UploadConnectionsDialog.UploadConnectionsDialogCallback {

    private lateinit var binding: ViewDemographicRemoveTwoFactorBinding
    /**
     * Built on first access, which happens when viewEstablished registers the observer.
     */
    private val mobileVM: ChangeMobileViewModel by lazy { ChangeMobileViewModel.buildDemographicsViewModel(activity, sessionState) }

    override fun establishView(savedState: Bundle?): View {
        binding = ViewDemographicRemoveTwoFactorBinding.inflate(LayoutInflater.from(activity))
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.setTitle(R.string.remove_mobile_number)
        activity.showProgressBar(false)
        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        // Returning false leaves the touch unconsumed, so the checkbox still toggles after taking
        // focus.
        binding.cbMustCheck.setOnTouchListener { _, _ ->
            binding.cbMustCheck.requestFocus()
            return@setOnTouchListener false
        }

        // Any toggle clears the error that the Done handler sets on an unchecked box.
        binding.cbMustCheck.setOnCheckedChangeListener { _, _ ->
            binding.cbMustCheck.error = null
        }

        binding.btnCancel.setOnClickListener {
            activity.onBackPressed()
        }

        binding.btnDone.setOnClickListener {
            // Removal starts only when the box is checked; otherwise the error is shown, focused
            // and announced.
            if (binding.cbMustCheck.isChecked) {
                binding.progressBar.show()
                mobileVM.removeMobileNumber()

            } else {
                val error = activity.getString(R.string.err_turnoff_2_auth)
                binding.cbMustCheck.error = error
                binding.cbMustCheck.requestFocus()
                // The announcement runs 300 ms after the focus request rather than at the same
                // moment.
                binding.cbMustCheck.postDelayed({
                    binding.cbMustCheck.announceForAccessibility(error)
                }, 300)
            }
        }

        // request!! throws if a null value is emitted.
        mobileVM.removeMobileLiveData.observe(activity) { request ->
            binding.progressBar.hide()
            if (request!!.isSuccessful) {
                // Clears the view model's cached number so later demographics reads no longer
                // carry it.
                mobileVM.mobileNumberString = null
                mobileVM.mobileTelephoneNumber = null
                mobileVM.changeMobilePhone = false
                // A null connections list and an empty one both take the else branch.
                if (SessionState.getPatient().connections?.isNotEmpty() == true) {
                    UploadConnectionsDialog.createShow(activity, this, activity.getString(R.string.send),
                            activity.getString(R.string.dont_send), activity.getString(R.string.remove_mobile_success), true)
                } else {
                    // With no connections, an empty selection list is saved and the screen returns
                    // without asking.
                    mobileVM.updateDemographicsData(activity, ArrayList(), false)
                    mobileVM.returnWhenceYouCame(activity)
                }
            } else {
                val errorMessage = activity.getString(R.string.err_mobile_remove)
                RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, errorMessage) { retryAttempted ->
                    if (retryAttempted) {
                        // A retry re-runs the removal, and its result comes back through this same
                        // observer.
                        mobileVM.removeMobileNumber()
                    } else {
                        // Declining the retry closes the activity.
                        activity.finish()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        activity.doBackPressed()
    }

    /**
     * The screen keeps no state across recreation.
     */
    override fun saveToBundle(bundle: Bundle) {}

    override fun finish() {}

    /**
     * selectedIds are submitted whatever the value of wasCanceled.
     */
    override fun onDialogFinished(selectedIds: List<Id>, wasCanceled: Boolean) {
        AnalyticsHandler.instance().trackEvent("Normal", "demographics", "save", 0L)

        mobileVM.submitUpdateDemographicsData(selectedIds)
        // Each call to this callback adds another observer to the same LiveData.
        mobileVM.letProvidersKnowNewInfo.observe(activity) { request ->
            if (!request!!.isSuccessful) {
                Toast.makeText(activity, R.string.demographics_save_error, Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, R.string.mobile_phone_updated_successfully, Toast.LENGTH_LONG).show()
                mobileVM.returnWhenceYouCame(activity)
            }
        }
    }
}
