/*
 * Runs the screen where the user types the code sent to a new or changed mobile number, then saves
 * that number. establishView inflates the layout, picks the title from mobileVM.changeMobilePhone
 * and builds numberString from the view model's dial code and telephone parts; viewEstablished
 * then bolds that string in the instructions and wires the buttons to the view model. A result on
 * completeValidationLiveData shows an error, saves at once when the patient has no connections, or
 * opens UploadConnectionsDialog, whose onDialogFinished callback submits the update. The back key
 * and the home arrow both lead to one confirmation dialog.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing.mobile

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber
import com.lornevan.fmhmobile.library.databinding.ViewDemographicVerifyBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.dialogs.UploadConnectionsDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivityViewModel

class VerifyMobileInfoPresenter(activity: BaseActivity): DynamicViewActivity.DynamicPresenter<View>(activity), UploadConnectionsDialog.UploadConnectionsDialogCallback {

    private lateinit var binding: ViewDemographicVerifyBinding
    /**
     * Built on first access, which is in establishView, through the factory using the activity and
     * sessionState.
     */
    private val mobileVM: ChangeMobileViewModel by lazy {
        ChangeMobileViewModel.buildDemographicsViewModel(activity, sessionState)
    }
    private val demoActivityVM : DemographicsActivityViewModel by lazy {
        DemographicsActivityViewModel.buildDemographicsViewModel(activity, sessionState)
    }
    /**
     * Set in establishView and read in viewEstablished, so establishView has to run first or the
     * read throws.
     */
    private lateinit var numberString: String
    /**
     * True only between a tap on resend and the next successful start-validation result, so the
     * resent toast appears for resends alone.
     */
    private var resendCode = false
    private var mobileCC: String? = null
    private var mobileTeleNum: TelephoneNumber? = null

    override fun establishView(savedState: Bundle?): View {
        binding = ViewDemographicVerifyBinding.inflate(LayoutInflater.from(activity))
        activity.setSupportActionBar(binding.toolbar.toolbar)
        if (mobileVM.changeMobilePhone)
            activity.setTitle(R.string.change_mobile_phone)
        else
            activity.setTitle(R.string.add_mobile_phone)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeButtonEnabled(true)
        activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.x)
        activity.supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.edVerifyCode.requestFocus()
        activity.showProgressBar(false)

        this.mobileCC = mobileVM.mobileCC?.dialCode
        this.mobileTeleNum = mobileVM.mobileTelephoneNumber

        // Example: dial code "1", area "555", exchange "123" and last four "4567" give "+1
        // 555-123-4567".
        this.numberString =
            "+${mobileCC} ${mobileVM.mobileTelephoneNumber?.areaCode}-${mobileVM.mobileTelephoneNumber?.exchange}-${mobileVM.mobileTelephoneNumber?.lastFour}"

        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        val text = activity.getString(R.string.verify_mobile_info, numberString)
        val spannableText = SpannableStringBuilder(text)
        // Shares the formatted number with the activity view model; both cancel paths in
        // showCancelDialog set it back to null.
        demoActivityVM.formattedMobileNumber = numberString
        // The bold span starts at the first occurrence of numberString in the localized text and
        // covers its length.
        spannableText.setSpan(StyleSpan(Typeface.BOLD), spannableText.indexOf(numberString),
            spannableText.indexOf(numberString) + numberString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvVerifyMobileInfo.text = spannableText

        binding.btnCancel.setOnClickListener { activity.finish() }
        binding.btnDone.setOnClickListener {
            val verificationCode = binding.edVerifyCode.text.toString()
            // An empty code only sets an inline error and sends nothing. Otherwise the error is
            // cleared, verification starts, and the progress bar stays up until the completion
            // observer hides it.
            if (verificationCode.isEmpty()){
                binding.edVerifyCode.error = activity.getString(R.string.verification_code_missing)
            } else {
                binding.edVerifyCode.error = null
                mobileVM.verifyCode(verificationCode)
                activity.showProgressBar(true)
            }
        }

        mobileVM.completeValidationLiveData.observe(activity, Observer {isSuccess ->
            activity.showProgressBar(false)
            // A failed request means the code could not be checked, which is reported apart from a
            // wrong code.
            if(!isSuccess.isSuccessful) {
                // Handle Request failure
                binding.edVerifyCode.error = activity.getString(R.string.cant_check_verification_code)
            } else {
                // Handle Request success
                if(isSuccess.responseCache!!){
                    // True when the patient has at least one connection, so the user is offered to
                    // send the new number to them.
                    val connectionsRemain =
                        !SessionState.getPatient().connections.isNullOrEmpty()
                    if(connectionsRemain) {
                        if (mobileVM.changeMobilePhone)
                            UploadConnectionsDialog.createShow(activity,
                                this,
                                activity.getString(R.string.send),
                                activity.getString(R.string.dont_send),
                                activity.getString(R.string.mobile_change_success),
                                true
                            )
                        else {
                            // Marks the number as existing from here on, so later checks of
                            // changeMobilePhone, such as in showCancelDialog, take the change
                            // path.
                            mobileVM.changeMobilePhone = true
                            UploadConnectionsDialog.createShow(activity,
                                this,
                                activity.getString(R.string.send),
                                activity.getString(R.string.dont_send),
                                activity.getString(R.string.mobile_add_success),
                                true)
                        }
                    }else{
                        // With no connections, the update is saved with an empty id list and the
                        // screen returns without any dialog.
                        mobileVM.changeMobilePhone = true
                        mobileVM.updateDemographicsData(activity, arrayListOf<Id>(), false)
                        mobileVM.returnWhenceYouCame(activity)
                    }

                } else {
                    // The request worked but responseCache was false, which this screen shows as a
                    // wrong code.
                    binding.edVerifyCode.error = activity.getString(R.string.verification_code_wrong)
                }
            }
        })
        // Toasts only when resendCode is set, then clears the flag so a later send shows no toast.
        mobileVM.startValidationLiveData.observe(activity, Observer {isSuccess ->
            if(isSuccess!!.isSuccessful) {
                if (resendCode) {
                    Toast.makeText(activity, R.string.verification_code_resent, Toast.LENGTH_LONG).show()
                    resendCode = false
                }
            }
        })

        // The flag is set before sendCode so the start-validation observer sees it when the result
        // arrives.
        binding.tvResendCode.setOnClickListener {
            resendCode = true
            mobileVM.sendCode()
        }
    }

    /**
     * In the change flow the message bolds formattedNumberString when it is not null or empty; the
     * add flow uses a fixed message. Both dialogs can't be dismissed by tapping outside. "Go back"
     * only closes the dialog, and "close" clears the shared number and leaves through
     * returnWhenceYouCame.
     */
    private fun showCancelDialog() {
        if(mobileVM.changeMobilePhone){
            val spannableText = SpannableStringBuilder(activity.getString(R.string.confirm_cancel_change_mobile_verification, mobileVM.formattedNumberString))
            if(!mobileVM.formattedNumberString.isNullOrEmpty()) spannableText.setSpan(StyleSpan(Typeface.BOLD),
                spannableText.indexOf(mobileVM.formattedNumberString!!), spannableText.indexOf(mobileVM.formattedNumberString!!) + mobileVM.formattedNumberString!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                .setTitle(R.string.cancel_mobile_verification)
                .setMessage(spannableText)
                .setCancelable(false)
                .setPositiveButton(R.string.no_go_back){ d, _ -> d.dismiss() }
                .setNegativeButton(R.string.yes_close){ d, _ ->
                    d.dismiss()
                    demoActivityVM.formattedMobileNumber = null
                    mobileVM.returnWhenceYouCame(activity)
                })
                .showDialog(activity.supportFragmentManager)
        } else {
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                .setTitle(R.string.cancel_mobile_verification)
                .setMessage(R.string.confirm_cancel_add_mobile_verification)
                .setCancelable(false)
                .setPositiveButton(R.string.no_go_back){ d, _ -> d.dismiss() }
                .setNegativeButton(R.string.yes_close){ d, _ ->
                    d.dismiss()
                    demoActivityVM.formattedMobileNumber = null
                    mobileVM.returnWhenceYouCame(activity)
                })
                .showDialog(activity.supportFragmentManager)
        }
    }

    override fun onBackPressed() {
        showCancelDialog()
    }

    /**
     * Left empty; leaving the screen goes through returnWhenceYouCame or the cancel button's
     * activity.finish().
     */
    override fun finish() {
        // Nothing
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow opens the cancel dialog and consumes the event; other items go to the
        // superclass.
        if (item.itemId == android.R.id.home){
            showCancelDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun saveToBundle(bundle: Bundle) {
        // Nothing
    }

    /**
     * Called by UploadConnectionsDialog with the connections the user picked; wasCanceled is not
     * read here. The observer on letProvidersKnowNewInfo is added after the submit call. On
     * success it shows a toast and returns; on failure it shows an error toast and stays on the
     * screen.
     */
    override fun onDialogFinished(
        selectedIds: List<Id>,
        wasCanceled: Boolean
    ) {
        this.activity.showProgressBar(true)
        // Logs a save event for the demographics category with value 0.
        AnalyticsHandler.instance().trackEvent("Normal", "demographics", "save", 0L)
        mobileVM.submitUpdateDemographicsData(selectedIds)
        mobileVM.letProvidersKnowNewInfo.observe(activity, Observer { success ->
            activity.showProgressBar(false)
            if(!success!!.isSuccessful){
                Toast.makeText(activity, R.string.demographics_save_error, Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, R.string.mobile_phone_updated_successfully, Toast.LENGTH_LONG).show()
                mobileVM.returnWhenceYouCame(activity)
            }
        })
    }

}
