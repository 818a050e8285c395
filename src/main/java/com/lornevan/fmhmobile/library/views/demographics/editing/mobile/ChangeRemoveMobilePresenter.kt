/*
 * Drives a screen that shows a mobile number and lets the user change or remove it. Change opens
 * EditMobileInfoPresenter with the displayed number. Remove first fetches the two-factor method.
 * On failure it shows a toast. For SMS it hands off to RemoveTwoFactorMobilePresenter. Otherwise
 * it asks for confirmation and then calls mobileVM.removeMobileNumber. After a successful removal
 * it clears the number in ChangeMobileViewModel. If the patient has connections, an
 * UploadConnectionsDialog calls back into onDialogFinished; otherwise demographics are updated
 * with an empty list. Either way the user returns through returnWhenceYouCame.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing.mobile

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.databinding.ActivityDemographicsChangeremoveMobileBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.dialogs.UploadConnectionsDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivityViewModel
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler

class ChangeRemoveMobilePresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity),
    UploadConnectionsDialog.UploadConnectionsDialogCallback {
    /**
     * Assigned in establishView; the click listeners read it later, so accessing it before
     * establishView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityDemographicsChangeremoveMobileBinding

    /**
     * Intent extra keys; NEW_MOBILE_NUMBER is read here and also written when launching the edit
     * screen.
     */
    private val MOBILE_NUMBER = "mobile_number"
    private val NEW_MOBILE_NUMBER = "new_mobile_number"

    /**
     * Created on first access from the activity and session state; establishView is the first
     * place that touches it.
     */
    val mobileVM: ChangeMobileViewModel by lazy {
        ChangeMobileViewModel.buildDemographicsViewModel(activity, this.sessionState)
    }
    private val demoActivityVM: DemographicsActivityViewModel by lazy {
        DemographicsActivityViewModel.buildDemographicsViewModel(activity, sessionState)
    }

    /**
     * Builds the view: sets up the toolbar, shows the current (or newly entered) mobile number
     * and wires the change and remove buttons.
     */
    override fun establishView(savedState: Bundle?): View {
        binding = ActivityDemographicsChangeremoveMobileBinding.inflate(LayoutInflater.from(activity))

        // Set the toolbar as the action bar
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.setTitle(R.string.mobile_phone)

        // Set on every view build and reset to false only after a successful removal.
        mobileVM.changeMobilePhone = true

        // Copies the formatted number into the activity-level demographics view model.
        demoActivityVM.formattedMobileNumber = mobileVM.formattedNumberString

        activity.showProgressBar(false)
        // A newly entered number takes precedence: if the new-number extra is missing or empty,
        // the original mobile_number extra is shown instead.
        val intentString = activity.intent?.getStringExtra(NEW_MOBILE_NUMBER)
        if (intentString != null && !intentString.isEmpty()) {
            binding.tvMobileNumber.text = activity.intent?.getStringExtra(NEW_MOBILE_NUMBER)
        }else {
            binding.tvMobileNumber.text = activity.intent?.getStringExtra(MOBILE_NUMBER)
        }

        // Passes whatever number is currently displayed plus a change flag, so the edit screen
        // starts from the number the user sees.
        binding.btnChange.setOnClickListener {
            val bundle =
                populateBundle(activity, EditMobileInfoPresenter::class.java).apply {
                    putExtra(NEW_MOBILE_NUMBER, binding.tvMobileNumber.text.toString())
                    putExtra("change_mobile_phone", true)
                }
            activity.startActivity(bundle)
        }

        binding.btnRemove.setOnClickListener {
            // The spinner stays visible until the two-factor method request delivers a result to
            // the observer.
            activity.showProgressBar(true)
            // Get the two-factor method to decide how the number has to be removed
            mobileVM.getTwoFactorMethodLiveData.observe(activity) { methodReq: RepositoryWebRequest<TwoFactorResponse> ->
                activity.showProgressBar(false)
                // A failed lookup only shows a toast; the screen stays open so the user can tap
                // remove again.
                if (!methodReq.isSuccessful) {
                    Toast.makeText(activity, R.string.err_two_factor, Toast.LENGTH_LONG)
                        .show()
                    return@observe
                } else if (methodReq.responseCache.mMethod == AuthMethod.Companion.SMS) {
                    // With SMS two-factor, removal is handled on a separate screen and this
                    // presenter shows no confirmation dialog.
                    val bundle =
                        populateBundle(
                            activity,
                            RemoveTwoFactorMobilePresenter::class.java
                        )
                    activity.startActivity(bundle)
                    // Returning here stops the SMS case from falling through to the confirmation
                    // dialog.
                    return@observe
                }

                // Non-SMS two-factor method: confirm before removing the number
                FMHAlertDialog.cast(
                    FMHAlertDialog.Builder(activity)
                        .setTitle(R.string.remove_mobile_header)
                        .setMessage(R.string.remove_mobile_warning)
                        .setPositiveButton(R.string.remove_mobile_number) { _: DialogInterface?, _: Int ->
                            mobileVM.removeMobileNumber()

                            // Listen for result from mobileVM.getRemoveMobileLiveData()
                            mobileVM.removeMobileLiveData.observe(
                                activity
                            ) { response: RepositoryWebRequest<Boolean>? ->
                                if (!response!!.isSuccessful) {
                                    // On failure the user can retry, which calls
                                    // removeMobileNumber again and delivers its result to this
                                    // same observer. Cancelling closes the activity.
                                    RetrofitErrorHandler.handleErrorWithRetryPrompt(
                                        activity,
                                        response,
                                        activity.getString(
                                            R.string.err_mobile_remove
                                        )
                                    ) { usersDecision: Boolean ->
                                        if (usersDecision) {
                                            // User has voted to retry the remove mobile call
                                            mobileVM.removeMobileNumber()
                                        } else {
                                            // User has canceled
                                            activity.finish()
                                        }
                                    }
                                    // Skips the success handling below when removal failed.
                                    return@observe
                                }
                                // PHONE REMOVED
                                mobileVM.mobileNumberString = null
                                // Clears the stored number and leaves change mode only once the
                                // server has confirmed the removal.
                                mobileVM.mobileTelephoneNumber = null
                                mobileVM.changeMobilePhone = false
                                // A null or empty connection list skips the upload dialog and goes
                                // straight to updating and returning.
                                val ids = SessionState.getPatient().connections
                                if(ids != null && !ids.isEmpty()) {
                                    // Passes this presenter as the callback, so the user's choice
                                    // arrives in onDialogFinished, which updates demographics and
                                    // navigates back.
                                    UploadConnectionsDialog.createShow(
                                        activity, this,
                                        activity.getString(R.string.send),
                                        activity.getString(R.string.dont_send),
                                        activity.getString(R.string.remove_mobile_success),
                                        true
                                    )
                                } else {
                                    //Patient has not connections...
                                    //Here we want to pass an empty list to updateDemographicsData.
                                    mobileVM.updateDemographicsData(activity, ArrayList(), false)
                                    // RETURN TO WHENCE YOU CAME
                                    mobileVM.returnWhenceYouCame(activity)
                                }
                            }
                        }
                        .setNegativeButton(R.string.cancel, null)
                ).showDialog(activity.supportFragmentManager)
            }
        }
        // Returned as this presenter's view.
        return binding.root
    }

    /**
     * Nothing is saved; the displayed number is rebuilt from the intent extras each time
     * establishView runs.
     */
    override fun saveToBundle(bundle: Bundle) {

    }

    /**
     * Left empty; closing is done through activity.finish in onBackPressed and returnWhenceYouCame.
     */
    override fun finish() {

    }

    /**
     * Back closes the activity directly, without any confirmation.
     */
    override fun onBackPressed() {
        activity.finish()
    }

    /**
     * Post-upload callback
     *
     * @param selectedIds
     * - list of demographics fields to be uploaded.
     * @param wasCanceled
     * - true if the user canceled the upload dialog
     */
    override fun onDialogFinished(selectedIds: List<Id?>, wasCanceled: Boolean) {
        // we should remove the mobile phone from connections
        mobileVM.updateDemographicsData(activity, selectedIds.filterNotNull().toMutableList(), wasCanceled)
        // RETURN TO WHENCE YOU CAME
        mobileVM.returnWhenceYouCame(activity)
    }
}
