/*
 * Collects an email address, checks it, and asks the view model to email the items whose IDs came
 * in the launching intent. onFMHCreate builds the layout, lets the subclass fill the info header,
 * and then observes the view model's result. On a result it sets RESULT_OK or RESULT_EMAIL_FAILED
 * and finishes. The launching screen registers createActivityResultLauncher, and its callback
 * passes that code to handleResult, which shows a sent or failed dialog.
 */
package com.lornevan.fmhmobile.library.views.documents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.ModalDialogFragments
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.databinding.ActivityEmailItemBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.utility.dismissKeyboard

/**
 * Subclasses must put ITEM_IDS into the intent, because the send handler asserts that the list is
 * present with !!.
 */
abstract class EmailItemActivity : BaseActivity() {

    companion object {

        /**
         * The key for extras which contain the IDs of the items which should be emailed.
         */
        protected const val ITEM_IDS = "ids"

        /**
         * Extra key for the item name, which only subclass headers read.
         */
        protected const val NAME = "name"

        protected const val SOURCE = "source"

        const val EMAIL_ITEM_ACTIVITY = 111

        /**
         * Custom result code for a failed send. It differs from RESULT_OK (-1) and RESULT_CANCELED
         * (0), so handleResult can tell the three outcomes apart.
         */
        private const val RESULT_EMAIL_FAILED = 2

        /** Creates the launcher which manages the results of an email item activity.  */
        @JvmStatic
        fun createActivityResultLauncher(
            launchingActivity: FragmentActivity
        ): ActivityResultLauncher<Intent> {
            // registerForActivityResult must run before the launching activity reaches STARTED, so
            // call this during its creation.
            return launchingActivity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                handleResult(result.resultCode, launchingActivity)
            }
        }

        /** Handle a result from an email activity.  */
        @JvmStatic
        fun handleResult(resultCode: Int, launchingActivity: FragmentActivity) {
            // A cancelled result, such as when the user leaves without sending, falls to the else
            // branch and shows nothing.
            when (resultCode) {
                Activity.RESULT_OK -> showEmailSentDialog(launchingActivity)
                RESULT_EMAIL_FAILED -> showEmailFailedDialog(launchingActivity)
                else -> {
                    // Do nothing
                }
            }
        }

        private fun showEmailSentDialog(activity: FragmentActivity) {
            FMHAlertDialog.cast(
                FMHAlertDialog.Builder(activity)
                    .setMessage(R.string.email_sent)
                    .setPositiveButton(R.string.ok, null)
            ).showDialog(activity.supportFragmentManager)
        }

        /**
         * The message string resource holds HTML, which HtmlCompat renders as formatted text
         * rather than raw tags.
         */
        private fun showEmailFailedDialog(activity: FragmentActivity) {
            FMHAlertDialog.cast(
                FMHAlertDialog.Builder(activity)
                    .setMessage(
                        HtmlCompat.fromHtml(
                            activity.getString(R.string.generic_error_contact_support),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    )
                    .setPositiveButton(R.string.ok, null)
            ).showDialog(activity.supportFragmentManager)
        }
    }

    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes. A
     * send that is still running then delivers to the recreated activity's observer.
     */
    private val viewModel: EmailItemActivityViewModel by viewModels()

    /**
     * Assigned at the start of onFMHCreate, before any other member reads it.
     */
    private lateinit var binding: ActivityEmailItemBinding

    override fun onFMHCreate(savedInstanceState: Bundle?) {
        binding = ActivityEmailItemBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setTitle(getTitleStringResId())
            actionBar.setHomeAsUpIndicator(R.drawable.x)
        }

        showBackButton(true)

        // Set up the info header with appropriate subclass fields.
        setUpInfoHeader(binding.infoHeader)

        binding.tvWhere.setText(getWhereToStringResId())

        // The OR of the text class and the email variation requests an email-style keyboard.
        // IME_ACTION_DONE gives the keyboard a Done key.
        binding.tifEmail.edField.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.tifEmail.edField.imeOptions = EditorInfo.IME_ACTION_DONE

        binding.btnSend.setOnClickListener {
            // Trimming stops stray spaces from failing the pattern check. Null text stays null,
            // and isEmailValid rejects it.
            val email = binding.tifEmail.edField.text?.toString()?.trim()
            // Throws if the launching intent lacks ITEM_IDS. EmailDocumentActivity.createIntent
            // supplies a one-element list.
            val ids = intent.getStringArrayListExtra(ITEM_IDS)!!

            if (isEmailValid(email)) {
                dismissKeyboard(this)
                ModalDialogFragments.showTrueModalLoadingFragment(
                        supportFragmentManager, resources.getString(R.string.network_email_sent)
                )
                // isEmailValid returns true only for non-blank text, so email is non-null here.
                viewModel.emailItem(email!!, ids)
            } else {
                // Invalid input marks the field with an error, focuses it, and reopens the
                // keyboard so the user can correct it.
                binding.tifEmail.edField.error = getString(R.string.invalid_email)
                binding.tifEmail.edField.requestFocus()
                val imm = getSystemService(InputMethodManager::class.java)
                imm.showSoftInput(binding.tifEmail.edField, 0)
            }
        }

        // The observer follows this activity's lifecycle. Every result, success or failure, ends
        // the screen.
        viewModel.emailItemResultLiveData.observe(this) { result ->

            if (result.isSuccessful()) {
                setResult(RESULT_OK)
            } else {
                setResult(RESULT_EMAIL_FAILED)

                // When the result carries no failure, a Throwable is built that records the
                // application's networkDown flag.
                Util.logFMHException(
                        result.failure
                                ?: Throwable(
                                        "EmailItemActivity: Unknown error while sending email. " +
                                                "Is network down? " + BaseApplication.getApp().networkDown
                                )
                )
            }

            // Finishing returns to the launching screen, where the registered launcher receives
            // the result code set above.
            finish()
        }
    }

    /**
     * Returns R string ID for the screen title.
     */
    abstract fun getTitleStringResId(): Int

    abstract fun getWhereToStringResId(): Int

    /**
     * Set up the info header view, which sits at the top of the screen and
     * displays information about the item that is being emailed.
     *
     *
     * Activity subclasses inflate and fill the header with whatever they need.
     *
     * @param container An empty view group that the activity should programmatically add
     * its content views to.
     */
    abstract fun setUpInfoHeader(container: ViewGroup)

    override fun onInternetUnavailable() {}

    private fun isEmailValid(email: String?): Boolean {
        return !(email.isNullOrBlank()
                || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
    }

    override fun getActivityNameForAnalytics(): String {
        // This names EmailItemActivity for every subclass, because it reads the base class. The
        // empty fallback covers a null simpleName.
        return EmailItemActivity::class.simpleName ?: ""
    }
}
