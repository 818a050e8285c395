/*
 * Builds a settings screen that shows the patient's email and mobile phone status above a list of
 * notification options supplied by a view model. The patient, the current email and the unverified
 * email are read from sessionState at construction and again on every resume, so the buttons
 * reflect edits made in the screens this presenter opens. The view model fills the list through a
 * LiveData source. It asks for user decisions through event LiveData whose payload is a callback,
 * and the presenter's dialog buttons call that callback with the user's answer. Adding a phone
 * goes through an activity-result launcher that reports whether the cell phone is now validated.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.j256.ormlite.dao.Dao
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.GenericActivity
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.databinding.LayoutCommunicationPrefBinding
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.UnswipeableLayoutManager
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsEmailInfoFragment
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.EditMobileInfoPresenter

class CommunicationPreferencesPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {
    companion object {
        const val COMM_PREFS = "comm_prefs"
    }

    /**
     * Inflated lazily on first access, which happens in establishView; onResume also reads it when
     * it updates the email and phone rows.
     */
    private val binding: LayoutCommunicationPrefBinding by lazy { LayoutCommunicationPrefBinding.inflate(LayoutInflater.from(activity)) }

    /**
     * The viewModels delegate scopes the model to the activity, so it outlives this presenter
     * across configuration changes.
     */
    private val viewModel: CommunicationPreferencesViewModel by activity.viewModels { CommunicationPreferencesViewModelFactory() }
    private val dataAdapter = DataAdapter()

    private lateinit var patient: Patient
    private lateinit var currentEmail: String

    private var unverifiedEmail: String? = null

    /**
     * Set only by launchAddMobilePhoneActivity and replaced on each launch; it stays null for
     * launches from the phone button, so their results are dropped.
     */
    private var onAddMobilePhoneResult: ((Boolean) -> Unit)? = null
    /**
     * Registered as a field initializer, during construction, because registerForActivityResult
     * must run before the activity is started. The outcome comes from the session's validation
     * flag, not from the returned intent, and a null flag counts as false.
     */
    private val startAddMobilePhoneActivityForResult = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onAddMobilePhoneResult?.invoke(sessionState.patientData.patient.communicationPreferences.mIsCellPhoneValidated == true)
    }

    /**
     * Fills the lateinit fields so that establishView can use patient before the first onResume.
     */
    init {
        patient = sessionState.patientData.patient
        currentEmail = patient.contactInformation.emailAddress
        unverifiedEmail = patient.communicationPreferences.mUnVerifiedEmailAddress
    }

    override fun establishView(savedState: Bundle?): View {
        activity.showProgressBar(false)

        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_activity_back)
        activity.supportActionBar!!.title = activity.getString(R.string.communication_preferences)
        activity.setActionBarSubTitle(patient.displayName)
        activity.showBackButton(true)

        val daoPatient: Dao<Patient?, Int?> = FMHDBHelper.getInstance().getDao(Patient::class.java)
        // More than one stored Patient row makes the primary user note visible. With zero or one
        // row it keeps its layout visibility.
        if (daoPatient.queryForAll().size > 1) {
            binding.primaryUserNote.visibility = View.VISIBLE
        }

        binding.rvNotifications.setLayoutManager(UnswipeableLayoutManager(activity))
        binding.rvNotifications.adapter = dataAdapter
        // Each emission replaces the adapter data, and the progress bar is hidden once the first
        // list arrives.
        viewModel.itemsDataSource.observe(activity) {
            dataAdapter.setData(it)
            binding.progressBar.hide()
        }

        setUpDialogEventObservers()

        setUpData()

        return binding.root
    }

    override fun finish() {
        // No-op
    }

    /**
     * Back ends the activity directly; finish above does nothing.
     */
    override fun onBackPressed() {
        activity.finish()
    }

    /**
     * Re-reads the session because the email and phone editors started from here may have changed
     * the patient.
     */
    override fun onResume() {
        super.onResume()
        patient = sessionState.patientData.patient
        currentEmail = patient.contactInformation.emailAddress
        unverifiedEmail = patient.communicationPreferences.mUnVerifiedEmailAddress
        checkPatientEmailStatus()
        checkPatientPhoneStatus()
    }

    override fun saveToBundle(bundle: Bundle) {
        // No-Op
    }

    private fun checkPatientEmailStatus() {
        binding.userEmail.text = currentEmail
        // When the displayed address equals the unverified one it still needs verification, so the
        // label reads Verify. A null unverified address always takes the Change branch. Both
        // branches open the same editor; only the label differs.
        if (currentEmail == unverifiedEmail) {
            binding.btnChangeEmail.text = activity.getString(R.string.verify_email)
            binding.btnChangeEmail.setOnClickListener { launchEditDemographicsEmailInfoFragment() }
        } else {
            binding.btnChangeEmail.text = activity.getString(R.string.change_email)
            binding.btnChangeEmail.setOnClickListener { launchEditDemographicsEmailInfoFragment() }
        }
    }

    private fun checkPatientPhoneStatus() {
        // A null validation flag is treated like false and shows Add mobile phone.
        if (patient.communicationPreferences.mIsCellPhoneValidated == true) {
            val contactInformation = patient.contactInformation
            val mobilePhone = contactInformation.cellularTelephoneNumber.toString()
            binding.btnChangePhone.text = activity.getString(R.string.change_mobile_phone)
            binding.userPhoneNumber.text = mobilePhone
            binding.btnChangePhone.setOnClickListener {
                // Changing a number uses plain startActivity with the extra change_mobile_phone,
                // so no result callback runs; onResume refreshes the row afterward.
                val intent = populateBundle(activity, EditMobileInfoPresenter::class.java)
                intent.putExtra(COMM_PREFS, true)
                intent.putExtra("change_mobile_phone", true)
                activity.startActivity(intent)
            }
        } else {
            binding.btnChangePhone.text = activity.getString(R.string.add_mobile_phone)
            binding.btnChangePhone.setOnClickListener {
                launchAddMobilePhoneActivity()
            }
        }
    }

    /**
     * With the default null callback the launcher's result is ignored. The add-phone prompt passes
     * its callback so the view model learns whether validation succeeded.
     */
    private fun launchAddMobilePhoneActivity(onAddMobilePhoneResult: ((Boolean) -> Unit)? = null) {
        this.onAddMobilePhoneResult = onAddMobilePhoneResult
        val intent = populateBundle(activity, EditMobileInfoPresenter::class.java)
        intent.putExtra(COMM_PREFS, true)
        startAddMobilePhoneActivityForResult.launch(intent)
    }

    private fun launchEditDemographicsEmailInfoFragment() {
        val args = Bundle()
        args.putBoolean(COMM_PREFS, true)
        // Hosts the email editor fragment inside GenericActivity, passing the same COMM_PREFS flag
        // the phone editor receives.
        GenericActivity.startActivityWithFragment(activity, EditDemographicsEmailInfoFragment::class.java.getCanonicalName(), args, null)
    }

    private fun setUpData() {
        // The lambda shows a generic data error dialog. Yes calls setUpData again to retry, with
        // no limit on attempts, and No just closes the dialog.
        viewModel.setUpData {
            val errorDialog = FMHAlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(activity.getString(R.string.err_generic_data_error)))
                .setPositiveButton(R.string.yes) { _, _ ->
                    setUpData()
                }
                .setNegativeButton(R.string.no, null)
            FMHAlertDialog.cast(errorDialog).showDialog(activity.getSupportFragmentManager())
        }
    }

    private fun setUpDialogEventObservers() {
        // Each event carries a Boolean callback: OK answers true and No answers false.
        viewModel.errorSavingEvent.observe(activity) { onYes ->
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity).setTitle(R.string.error_title)
                .setMessage(R.string.err_tou_communications_)
                .setPositiveButton(R.string.ok) { _, _ ->
                    onYes(true)
                }
                .setNegativeButton(R.string.no) { _, _ ->
                    onYes(false)
                }).showDialog(activity.getSupportFragmentManager())
        }

        viewModel.showProvisionOfConsentEvent.observe(activity) { onYes ->
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity).setTitle(R.string.provision_of_consent)
                .setMessage(R.string.consent_dialog_message)
                .setPositiveButton(R.string.yes) { _, _ ->
                    onYes(true)
                }
                .setNegativeButton(R.string.no) { _, _ ->
                    onYes(false)
                }).showDialog(activity.getSupportFragmentManager())
        }

        // Do this later answers false at once. Add mobile phone defers the answer until the phone
        // activity returns, and the launcher then reports the session's validation flag.
        viewModel.promptAddMobilePhoneEvent.observe(activity) { onPositiveResult ->
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                .setTitle(R.string.no_mobile_phone)
                .setMessage(R.string.add_phone_for_notification)
                .setPositiveButton(R.string.add_mobile_phone) { _, _ ->
                    launchAddMobilePhoneActivity(onPositiveResult)
                }
                .setNegativeButton(R.string.dothislater) { _, _ ->
                    onPositiveResult(false)
                })
                .showDialog(activity.supportFragmentManager)
        }

        viewModel.notifyPushAvailabilityEvent.observe(activity) { event ->
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                .setTitle(event.titleRes)
                .setMessage(event.messageRes)
                .setPositiveButton(event.positiveButtonRes) { dialog, which ->
                    event.positiveButtonClickHandler(dialog, which)
                }.apply {
                    // The negative button is added only when the event supplies a label resource,
                    // so some availability notices have a single button.
                    event.negativeButtonRes?.let {
                        setNegativeButton(it) { dialog, which ->
                            event.negativeButtonClickHandler(dialog, which)
                        }
                    }
                })
                .showDialog(activity.supportFragmentManager)
        }
    }
}
