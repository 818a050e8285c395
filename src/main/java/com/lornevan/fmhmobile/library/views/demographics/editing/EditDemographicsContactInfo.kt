/*
 * Lets the user edit the home and work phone numbers on the patient copy held by
 * DemographicsActivity, with each number paired to a country spinner. On first creation, the
 * fields and spinner positions are filled from that copy and remembered as the originals. After
 * recreation, the four positions come back from the saved bundle instead. Spinner moves are
 * tracked through onItemSelected, and Done validates both numbers, then writes back only those
 * whose text or country changed before going back. While resumed, the fragment is registered with
 * the session event bus.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView

import com.google.android.material.textfield.TextInputLayout
import com.google.common.base.Strings
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerAdapter
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem
import com.lornevan.fmhmobile.library.databinding.FragmentDemographicsEditContactVerifiedBinding
import com.lornevan.fmhmobile.library.dialogs.ChangeEmailDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.PhoneUtil
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity

import kotlin.math.max

class EditDemographicsContactInfo : BaseEditContactFragment(), AdapterView.OnItemSelectedListener {
    lateinit var dialog: ChangeEmailDialog
    private lateinit var demographicsActivity: DemographicsActivity
    /**
     * Current spinner positions for each number; they stay 0, the first country entry, when no
     * number was loaded.
     */
    private var homeCCSelection = 0
    private var workCCSelection = 0
    /**
     * Positions as loaded; savePatientData compares against these so that a country change alone
     * still counts as an edit.
     */
    private var originalHomeCCSelection = 0
    private var originalWorkCCSelection = 0
    private val DIALOG_EMAIL_TAG = "dialog_change_email"
    private val BUNDLE_HOME_CC = "bundle_home_cc"
    private val BUNDLE_WORK_CC = "bundle_work_cc"

    private val BUNDLE_ORIGINAL_HOME_CC = "bundle_original_home_cc"
    private val BUNDLE_ORIGINAL_WORK_CC = "bundle_original_work_cc"

    lateinit var binding : FragmentDemographicsEditContactVerifiedBinding
    override fun onFMHCreateView(inflater: LayoutInflater, container: ViewGroup,
            savedInstanceState: Bundle?): View? {
        binding = FragmentDemographicsEditContactVerifiedBinding.inflate(inflater)

        demographicsActivity = activity as DemographicsActivity

        // A null bundle means a fresh start, so values are read from the patient copy; otherwise
        // the saved positions are used and the copy is not reread.
        if(savedInstanceState == null) {
            val patient = demographicsActivity.patientClone
            val contactInfo = patient?.contactInformation

            if (contactInfo != null) {
                val homeDefault = TelephoneSpinnerItem.emptyCountry()

                patient!!.communicationPreferences.mUnVerifiedEmailAddress.equals(
                    contactInfo.emailAddress,
                    ignoreCase = false
                )

                if(contactInfo.homeTelephoneNumber != null && !TextUtils.isEmpty(contactInfo.homeTelephoneNumber.toString())) {
                    val phone = contactInfo.homeTelephoneNumber.toString()
                    binding.edHomePhone.setOriginalText(phone)
                    if(contactInfo.homeTelephoneNumber.isoCode != null)
                        homeDefault.iso2 = contactInfo.homeTelephoneNumber.isoCode
                    // indexOf gives -1 when no COUNTRY_LIST entry equals the item, and max turns
                    // that into 0, so an unlisted code selects the first entry.
                    homeCCSelection = max(0, TelephoneSpinnerAdapter.COUNTRY_LIST.indexOf(homeDefault))
                }

                if(contactInfo.workTelephoneNumber != null && !TextUtils.isEmpty(contactInfo.workTelephoneNumber.toString())) {
                    val phone = contactInfo.workTelephoneNumber.toString()
                    binding.edWorkPhone.setOriginalText(phone)
                    val workDefault = TelephoneSpinnerItem.emptyCountry()
                    if(contactInfo.workTelephoneNumber.isoCode != null)
                        workDefault.iso2 = contactInfo.workTelephoneNumber.isoCode
                    workCCSelection = max(0, TelephoneSpinnerAdapter.COUNTRY_LIST.indexOf(workDefault))
                }
                // Both assignments sit inside the contact check, so without contact info the
                // originals stay 0, equal to the current positions.
                originalHomeCCSelection = homeCCSelection
                originalWorkCCSelection = workCCSelection
            }
        } else {
            // On recreation, any change email dialog still held by the fragment manager is found
            // by its tag and reattached to the dialog field.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            (requireActivity().supportFragmentManager.findFragmentByTag(DIALOG_EMAIL_TAG) as? ChangeEmailDialog)?.let { dialog = it }
            homeCCSelection = savedInstanceState.getInt(BUNDLE_HOME_CC)
            workCCSelection = savedInstanceState.getInt(BUNDLE_WORK_CC)
            originalHomeCCSelection = savedInstanceState.getInt(BUNDLE_ORIGINAL_HOME_CC)
            originalWorkCCSelection = savedInstanceState.getInt(BUNDLE_ORIGINAL_WORK_CC)
        }
        //configure telephone spinners
        binding.spinnerHomephone.onItemSelectedListener = this
        binding.spinnerWorkphone.onItemSelectedListener = this
        val adapter = TelephoneSpinnerAdapter(activity, R.layout.spinner_country_item, activity.layoutInflater, binding.spinnerHomephone, R.color.greyColor)
        val workphoneAdapter = TelephoneSpinnerAdapter(activity, R.layout.spinner_country_item, activity.layoutInflater, binding.spinnerWorkphone, R.color.greyColor)
        binding.spinnerHomephone.adapter = adapter
        binding.spinnerWorkphone.adapter = workphoneAdapter
        // Selections are applied only after the adapters are set; if the listener fires for them,
        // it only stores the same positions again.
        binding.spinnerHomephone.setSelection(homeCCSelection)
        binding.spinnerWorkphone.setSelection(workCCSelection)

        binding.btnCancel.setOnClickListener { v: View? -> activity.onBackPressed() }
        // Saving and leaving happen only when both numbers pass; otherwise the error set by
        // isPhoneNumberValid stays on screen.
        binding.btnDone.setOnClickListener { v: View? ->
            if (isFormValid) {
                savePatientData()
                activity.onBackPressed()
            }
        }
        return binding.root
    }

    override fun onFMHResume() {
        // The check keeps the fragment from registering twice when it resumes again.
        if (!SessionState.getEventBus().isRegistered(this)) {
            SessionState.register(this)
        }
        super.onFMHResume()
    }

    /**
     * Both spinners share this listener, so the parent view decides which position field is
     * updated.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (parent == binding.spinnerHomephone) {
            homeCCSelection = position
        } else if (parent == binding.spinnerWorkphone) {
            workCCSelection = position
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onPause() {
        // The instance is checked first, so nothing is unregistered when there is no session
        // instance.
        if (SessionState.getInstance() != null && SessionState.getEventBus().isRegistered(this)) {
            SessionState.unregister(this)
        }
        super.onPause()
    }

    /**
     * The originals are saved as well; if they were lost, a restored screen would compare against
     * 0 and could report a wrong change.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(BUNDLE_HOME_CC, homeCCSelection)
        outState.putInt(BUNDLE_WORK_CC, workCCSelection)
        outState.putInt(BUNDLE_ORIGINAL_HOME_CC, originalHomeCCSelection)
        outState.putInt(BUNDLE_ORIGINAL_WORK_CC, originalWorkCCSelection)
        super.onSaveInstanceState(outState)
    }

    /**
     * The work number is checked only when the home number passes, so one tap marks at most one
     * field, and the keyboard is closed on failure.
     */
    private val isFormValid: Boolean
        /**
         * Validates the form and returns true if valid; false otherwise
         */
        private get() {
            val validHome = isPhoneNumberValid(binding.tilHomePhone, binding.spinnerHomephone.selectedItem as TelephoneSpinnerItem)
            val validWork = validHome && isPhoneNumberValid(binding.tilWorkPhone, binding.spinnerWorkphone.selectedItem as TelephoneSpinnerItem)
            if (!(validHome && validWork)) {
                DemographicsActivity.closeKeyboard(activity, binding.edHomePhone)
            }
            return validHome && validWork
        }

    private fun savePatientData() {
        val patient = demographicsActivity.patientClone
        val contactInfo = patient!!.contactInformation
        // A number is rewritten only when its text differs from what setOriginalText loaded or its
        // country moved; both phones record the same change key.
        if (binding.edHomePhone.hasTextChanged() || homeCCSelection != originalHomeCCSelection) {
            demographicsActivity.addDemographicChange("ContactInformationPhone")
            val home = binding.edHomePhone.text.toString()
            // Trimming every character up to a space removes leading and trailing spaces and
            // control characters before parsing with the selected country.
            val formattedHome = home.trim { it <= ' ' }
            val homeNbr = PhoneUtil.parsePhoneNumber(
                formattedHome, binding.spinnerHomephone.selectedItem as TelephoneSpinnerItem
            )
            contactInfo.homeTelephoneNumber = homeNbr
        }
        if (binding.edWorkPhone.hasTextChanged() || workCCSelection != originalWorkCCSelection) {
            demographicsActivity.addDemographicChange("ContactInformationPhone")
            val work = binding.edWorkPhone.text.toString()
            val formattedWork = work.trim { it <= ' ' }
            val workNbr = PhoneUtil.parsePhoneNumber(
                formattedWork, binding.spinnerWorkphone.selectedItem as TelephoneSpinnerItem
            )
            contactInfo.workTelephoneNumber = workNbr
        }
        // The edited patient is assigned back to the activity so that later screens see these
        // numbers.
        demographicsActivity.patientClone = patient
    }

    /**
     * An empty field counts as valid and is marked valid; a non-empty one is trimmed and checked
     * against the selected spinner item's iso2, and on failure it gets the phone error text.
     */
    fun isPhoneNumberValid(textInput: TextInputLayout, telephoneSpinner: TelephoneSpinnerItem): Boolean {
        val phone = textInput.editText!!.text.toString()
        if (!Strings.isNullOrEmpty(phone)) {
            val valid = PhoneUtil.validatePhoneNumber(phone.trim(), telephoneSpinner.iso2)
            if (!valid) {
                demographicsActivity.invalidate(textInput, getString(R.string.demographics_phone_error))
                return false
            }
        }
        demographicsActivity.validate(textInput)
        return true
    }
}
