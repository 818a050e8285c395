/*
 * Runs a screen for adding or changing the patient's mobile phone number. It copies flags and an
 * optional number from the launching intent into a ChangeMobileViewModel, builds the view, and
 * wires up the country spinner and the entry field. On Continue, the entered digits are prefixed
 * with the selected country's dial code and validated, and only a valid number is stored on the
 * view model and sent with sendCode. The observer of the view model's result offers a retry on
 * failure and opens the verify screen on success, whose RESULT_OK then finishes this activity.
 * Both the back button and the toolbar home button open a confirm-cancel dialog.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing.mobile

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.activity.result.contract.ActivityResultContracts
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerAdapter
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem
import com.lornevan.fmhmobile.library.databinding.ViewDemographicMobileInfoBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.PhoneUtil
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import kotlin.math.max

class EditMobileInfoPresenter(activity: BaseActivity) :
    DynamicViewActivity.DynamicPresenter<View>(activity), AdapterView.OnItemSelectedListener {
    private lateinit var binding: ViewDemographicMobileInfoBinding
    /**
     * Spinner position of the chosen country, updated by onItemSelected and used for the initial
     * selection; it stays 0 unless a change-number flow finds the stored number's country.
     */
    private var mobileCC = 0
    private var tempNumber: String? = null
    /**
     * Registered as a field so the launcher exists before the activity starts. Only RESULT_OK from
     * the verify screen closes this screen; any other result leaves it open.
     */
    private val startForResult = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            activity.finish()
        }
    }
    /**
     * Built lazily on first use, which happens in establishView once sessionState is available.
     */
    private val mobileVM: ChangeMobileViewModel by lazy {
        ChangeMobileViewModel.buildDemographicsViewModel(activity, sessionState)
    }

    override fun finish() {}
    override fun establishView(savedState: Bundle?): View {
        binding = ViewDemographicMobileInfoBinding.inflate(LayoutInflater.from(activity))

        // Each flag falls back to false when its extra is absent; the comm_prefs key is a literal
        // rather than a companion constant.
        mobileVM.isActionItem = activity.intent.getBooleanExtra(IS_ACTION_ITEM, false)
        mobileVM.twoFactorAuth = activity.intent.getBooleanExtra(TWO_FACTOR_AUTH, false)
        mobileVM.changeMobilePhone =
            activity.intent.getBooleanExtra(CHANGE_MOBILE_PHONE, false)
        mobileVM.commPrefs = activity.intent.getBooleanExtra("comm_prefs", false)

        activity.setSupportActionBar(binding.toolbar.toolbar)
        if (mobileVM.changeMobilePhone) {
            activity.setTitle(R.string.change_mobile_phone)
        } else {
            activity.setTitle(R.string.add_mobile_phone)
        }

        if (null != activity.supportActionBar) {
            activity.supportActionBar?.setHomeButtonEnabled(true)
            activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.x)
            activity.supportActionBar?.setDisplayShowHomeEnabled(true)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        val person = sessionState.patientData.patient
        // The non-null assertion throws if no patient is loaded, while missing contact information
        // just leaves the current number null.
        val cci = person!!.contactInformation
        val number = cci?.cellularTelephoneNumber

        // a number passed in the intent takes precedence over the stored one
        mobileVM.formattedNumberString = if (!activity.intent?.getStringExtra(NEW_MOBILE_NUMBER)
                .isNullOrEmpty())
                activity.intent!!.getStringExtra(
                    NEW_MOBILE_NUMBER
                ) else number?.toString()
        val emptyCountry = TelephoneSpinnerItem.emptyCountry()
        activity.showProgressBar(false)
        binding.edMobileEntry.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    DemographicsActivity.closeKeyboard(activity, binding.edMobileEntry)
                }
            }

        // Sets up textView fields and spinners
        if (mobileVM.changeMobilePhone) {
            binding.tvMobilePhoneInfoHeader.hide()
            binding.tvChangeMobileInfo.show()
            binding.tvCurrentMobileLabel.show()
            binding.tvCurrentMobile.show()
            binding.tvCurrentMobile.text = mobileVM.formattedNumberString
            if (null != number && null != number.isoCode) {
                emptyCountry.iso2 = number.isoCode
            }
            // indexOf returns -1 when the stored country is not in MOBILE_COUNTRY_LIST, and max
            // turns that into 0, the first entry; a found entry at index 5 stays 5.
            mobileCC = max(0, TelephoneSpinnerAdapter.MOBILE_COUNTRY_LIST.indexOf(emptyCountry))
        }
        // The listener is attached before setSelection so that the selection callback keeps
        // mobileCC in step with the spinner.
        binding.spinnerMobilephone.onItemSelectedListener = this
        val mobileAdapter = TelephoneSpinnerAdapter(
            activity,
            R.layout.spinner_country_item,
            activity.layoutInflater,
            binding.spinnerMobilephone,
            R.color.greyColor,
            true
        )

        binding.spinnerMobilephone.adapter = mobileAdapter
        binding.spinnerMobilephone.setSelection(mobileCC)
        // Fires with the outcome of each sendCode call; the progress bar is hidden either way.
        mobileVM.startValidationLiveData.observe(activity){req ->
            activity.showProgressBar(false)
            if (!req.isSuccessful) {
                val errMsg = activity.getString(R.string.err_sending_code)
                // Choosing retry shows progress and resends the code; declining leaves the user on
                // this screen with the entry unchanged.
                RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, req, errMsg){ doRetry ->
                    if (doRetry) {
                        activity.showProgressBar(true)
                        mobileVM.sendCode()
                    }
                }
            }
            else {
                val intent = populateBundle(activity, VerifyMobileInfoPresenter::class.java)
                // Launching through startForResult routes the verify screen's result to the
                // callback registered above.
                startForResult.launch(intent)
            }
        }
        // Sets up button listener
        binding.btnContinue.setOnClickListener{
            activity.showProgressBar(true)
            tempNumber = binding.edMobileEntry.text.toString()
            val countryItem =
                binding.spinnerMobilephone.selectedItem as TelephoneSpinnerItem
            // For dial code 1 and an entry of 5551234567 this gives "+1 5551234567", which is the
            // full international form the validator receives.
            val formattedNumber = "+" + countryItem.dialCode + " " + tempNumber
            val phoneNumberValid = PhoneUtil.validatePhoneNumber(formattedNumber)
            // Cleared first so that a rejected entry does not leave an earlier valid number on the
            // view model.
            mobileVM.mobileNumberString = null
            if (phoneNumberValid) {
                mobileVM.mobileNumberString = tempNumber
                mobileVM.mobileCC = countryItem
                // Parsing uses the trimmed entry together with the country item, whereas
                // validation used the untrimmed text.
                mobileVM.mobileTelephoneNumber = PhoneUtil.parsePhoneNumber(tempNumber!!.trim(), countryItem)
            }
            // On failure the progress bar is hidden, an error is shown on the field and focus
            // returns to it, and no code is sent.
            if (!phoneNumberValid) {
                activity.showProgressBar(false)
                binding.tilMobileEntry.editText?.error = activity.getString(R.string.err_valid_phone_required)
                binding.edMobileEntry.requestFocus()
            }
            if (phoneNumberValid) {
                mobileVM.sendCode()
            }
        }
        return binding.root
    }

    override fun saveToBundle(bundle: Bundle) {

    }

    private fun showCancelDialog() {
        if (mobileVM.changeMobilePhone) {
            // The change message embeds the current number so the user sees which number would be
            // kept.
            val ssb = SpannableStringBuilder(
                activity.getString(
                    R.string.confirm_cancel_change_mobile_verification,
                    mobileVM.formattedNumberString
                )
            )
            // The bold span covers the first occurrence of the number in the message text and is
            // skipped when there is no number to find.
            if (!mobileVM.formattedNumberString.isNullOrEmpty()) {
                val styleSpan = StyleSpan(Typeface.BOLD)
                ssb.setSpan(
                    styleSpan,
                    ssb.indexOf((mobileVM.formattedNumberString)!!),
                    ssb.indexOf((mobileVM.formattedNumberString)!!) + mobileVM.formattedNumberString!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The dialog is not cancelable, so the user must choose: going back only dismisses it,
            // while closing dismisses it and calls returnWhenceYouCame.
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                    .setTitle(R.string.cancel_mobile_verification)
                    .setMessage(ssb)
                    .setCancelable(false)
                    .setPositiveButton(R.string.no_go_back){ dialog,_ ->
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.yes_close){ dialog,_ ->
                        dialog.dismiss()
                        mobileVM.returnWhenceYouCame(activity)
                    }).showDialog(activity.supportFragmentManager)
        } else {
            // The add flow has no existing number, so a fixed message is shown with the same two
            // choices.
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                .setTitle(R.string.cancel_mobile_verification)
                .setMessage(R.string.confirm_cancel_add_mobile_verification)
                .setCancelable(false)
                .setPositiveButton(R.string.no_go_back){ dialog,_ ->
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.yes_close){ dialog,_ ->
                    dialog.dismiss()
                    mobileVM.returnWhenceYouCame(activity)
                }).showDialog(activity.supportFragmentManager)
        }
    }

    override fun onBackPressed() {
        showCancelDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true consumes the home press so that the cancel dialog replaces the
            // default up navigation.
            android.R.id.home -> {
                showCancelDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // Only the mobile spinner updates mobileCC, because the listener receives callbacks from
        // any AdapterView it is attached to.
        if (parent == binding.spinnerMobilephone) {
            mobileCC = position
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onResume() {
        super.onResume()
        // Focus returns to the number entry on every resume.
        binding.edMobileEntry.requestFocus()
    }

    companion object {
        /**
         * Left public so that callers can set it when launching this screen, while the other keys
         * are private.
         */
        const val CHANGE_MOBILE_PHONE = "change_mobile_phone"
        private const val IS_ACTION_ITEM = "is_action_item"
        private const val TWO_FACTOR_AUTH = "two_factor_auth"
        private const val NEW_MOBILE_NUMBER = "new_mobile_number"
    }
}
