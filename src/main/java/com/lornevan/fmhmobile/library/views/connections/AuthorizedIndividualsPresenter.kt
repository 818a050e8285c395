/*
 * Builds the authorized-individuals screen. It inflates the layout, sets up the toolbar, and feeds
 * the view model's LiveData into two lists, a loading state and several dialogs. Taps on rows in
 * the first list open the revocation screen. Taps on rows in the second list ask for confirmation
 * and then call the view model's removal. The view model keeps a reference to this presenter from
 * establishView until finish, and the no-internet retry dialog uses that reference.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientAndProxyAccess
import com.lornevan.fmhmobile.library.databinding.LayoutAuthorizedIndividualsBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class AuthorizedIndividualsPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

  /**
   * Inflated lazily on first access, so establishView and later updateForLoadingState work on the
   * same view tree.
   */
  private val binding: LayoutAuthorizedIndividualsBinding by lazy { LayoutAuthorizedIndividualsBinding.inflate(LayoutInflater.from(activity)) }
  override fun establishView(savedState: Bundle?): View = binding.run {

    activity.setSupportActionBar(toolbar.toolbar)
    activity.supportActionBar!!.apply {
      title = activity.getString(R.string.authorized_individuals)
      subtitle = sessionState.patientData.patient.displayName
      setDisplayHomeAsUpEnabled(true)
      setHomeAsUpIndicator(R.drawable.ic_activity_back)
    }

    activity.setIsInternetConnectionListener(false)
    // Because of short-circuiting, retryFailedGetAICalls only runs when loading has already
    // finished and savedState is null. Its result then decides whether the spinner shows.
    updateForLoadingState(!authorizedIndividualsVM.isFinishedLoadingAIs() ||
                    (savedState == null && authorizedIndividualsVM.retryFailedGetAICalls())) // Retry on creation, unless the configuration has changed

    // The second component of the emitted value is ignored; the spinner is cleared only once the
    // finished flag is true.
    authorizedIndividualsVM.totalAICount.observe(activity) { (isFinishedLoadingAIs, _:Int) ->
      if (isFinishedLoadingAIs)
        updateForLoadingState(false)
    }

    // Lets the retry button in showErrorDialog reach whichever presenter is currently on screen.
    authorizedIndividualsVM.currentAuthorizedIndividualsPresenter = this@AuthorizedIndividualsPresenter
    authorizedIndividualsVM.errorWithAICalls.observe(activity) { hasError ->
      if (hasError) {
        updateForLoadingState(false)
        showErrorDialog()
      }
    }

    rvAccessYourAccount.apply {
      layoutManager = LinearLayoutManager(activity)
      adapter = aiWhoAccessYourAccountAdapter
    }
    // A null result leaves the list and the empty-state text as they were.
    authorizedIndividualsVM.aiWhoAccessYourAccount.observe(activity) { result ->
      if (result != null)
        fillInfoForWhoCanAccessYourAccount(result)
    }

    rvAccountYouCanAccess.apply {
      layoutManager = LinearLayoutManager(activity)
      adapter = aiYouCanAccessAdapter
    }
    authorizedIndividualsVM.aiYouCanAccess.observe(activity) { result ->
      if (result != null)
        fillInfoForWhoseAccountYouCanAccess(result)
    }

    // The add button and the invitation-result observer are only set up for the main account.
    if (SessionState.isMainAccount()) {
      fabAddAuthIndividual.show()

      fabAddAuthIndividual.setOnClickListener {
        val intentToAddActivity =
          DynamicViewActivity.DynamicPresenter.populateBundle(activity, AddAuthorizedIndividualPresenter::class.java)
        activity.startActivity(intentToAddActivity)
      }

      authorizedIndividualsVM.sendAuthIndividualInfo.observe(activity) { result ->
        if (result.isSuccessful) {
          showDialog(
            R.string.invitation_confirmation,
            activity.getString(R.string.successful_ai_invitation_message)
          )
        } else {
          showGenericErrorDialog()
        }
      }
    }

    // Any emitted value triggers the generic error dialog; its content is not read.
    authorizedIndividualsVM.removeAuthorizedIndividualError.observe(activity) { _ ->
      showGenericErrorDialog()
    }

    root
  }

  /**
   * Rows here are people who can access your account; tapping one opens the revocation screen.
   */
  private val aiWhoAccessYourAccountAdapter =
    AuthorizedIndividualsAdapter(this::launchRevocationOfAuthorizationActivity)

  /**
   * Sends the preferred name, full name and proxy patient id (as a string) under the companion
   * keys.
   */
  internal fun launchRevocationOfAuthorizationActivity(authIndividual: PatientAndProxyAccess) {
    Intent(activity, RevocationOfAuthorizationActivity::class.java).apply {
      putExtra(AI_DISPLAY_NAME, authIndividual.patient.personName.preferredFirstNameAndLastNameString)
      putExtra(AI_FULL_NAME, authIndividual.patient.personName.fullName)
      putExtra(AI_ID, authIndividual.proxy.patientId.toString())
      activity.startActivity(this)
    }
  }

  /**
   * Rows here are accounts you can access; tapping one asks for confirmation before removal.
   */
  private val aiYouCanAccessAdapter =
    AuthorizedIndividualsAdapter(this::showConfirmationDialogForRemove)

  /**
   * Only "Yes" calls the view model; "No" has a null listener, so it just closes the dialog.
   */
  internal fun showConfirmationDialogForRemove(authIndividual: PatientAndProxyAccess) {
    FMHAlertDialog.cast(
      FMHAlertDialog.Builder(activity)
        .setMessage(
          activity.getString(
            R.string.remove_auth_individual_message,
            authIndividual.patient.personName.preferredFirstNameAndLastNameString
          )
        )
        .setPositiveButton(R.string.yes) { _, _ ->
          authorizedIndividualsVM.removeAuthorizedIndividual(authIndividual)
        }
        .setNegativeButton(R.string.no, null)
    )
      .showDialog(activity.supportFragmentManager)
  }

  /**
   * Built on first use from the activity and sessionState.
   */
  private val authorizedIndividualsVM by lazy { AuthorizedIndividualsViewModel.buildAuthorizedIndividualsViewModel(activity, sessionState) }

  private fun showDialog(titleRes: Int, message: CharSequence?) {
    (FMHAlertDialog.Builder.shortCutSimple(
      activity,
      activity.supportFragmentManager,
      activity.getString(titleRes),
      message,
      null
    ))
  }

  /**
   * Offline, it offers a retry that re-enables loading through the view model's registered
   * presenter, which is null after finish, and then retries the failed calls. Online, it shows an
   * HTML warning instead.
   */
  private fun showErrorDialog() {
    if (!BaseApplication.getApp().isInternetAvailable) {
      FMHAlertDialog.cast(
        FMHAlertDialog.Builder(activity)
          .setTitle(R.string.no_internet_title)
          .setMessage(R.string.no_internet_message)
          .setPositiveButton(R.string.retry) { _, _ ->
            authorizedIndividualsVM.currentAuthorizedIndividualsPresenter?.updateForLoadingState(
              true
            )
            authorizedIndividualsVM.retryFailedGetAICalls()
          }
      )
        .showDialog(activity.supportFragmentManager)
    } else {
      showDialog(
        R.string.warning,
        Html.fromHtml(activity.getString(R.string.auth_individual_warning_message), Html.FROM_HTML_MODE_COMPACT)
      )
    }
  }

  private fun showGenericErrorDialog() = showDialog(R.string.error_title,
    Html.fromHtml(activity.getString(R.string.generic_error_contact_support), Html.FROM_HTML_MODE_COMPACT))

  /**
   * The progress bar and the content are always toggled opposite to each other.
   */
  private fun updateForLoadingState(isLoading: Boolean) {
    activity.showProgressBar(isLoading)
    binding.content.run {
      if (isLoading) hide(this) else show(this)
    }
  }

  /**
   * A failed result and an empty result are treated the same: the list is hidden and the "no
   * accounts have access" text is shown. The adapter keeps any earlier data.
   */
  private fun fillInfoForWhoCanAccessYourAccount(result: RepositoryWebRequest<List<PatientAndProxyAccess>>) {
    binding.run {
      if (result.isSuccessful && result.responseCache.isNotEmpty()) {
        aiWhoAccessYourAccountAdapter.setData(result.responseCache)
        show(rvAccessYourAccount)
        hide(tvNoAccountsHaveAccess)
      } else {
        hide(rvAccessYourAccount)
        show(tvNoAccountsHaveAccess)
      }
    }
  }

  /**
   * Uses the same success-and-non-empty rule as fillInfoForWhoCanAccessYourAccount, but for the
   * second list and its empty-state text.
   */
  private fun fillInfoForWhoseAccountYouCanAccess(result: RepositoryWebRequest<List<PatientAndProxyAccess>>) {
    binding.run {
      if (result.isSuccessful && result.responseCache.isNotEmpty()) {
        aiYouCanAccessAdapter.setData(result.responseCache)
        show(rvAccountYouCanAccess)
        hide(tvCannotAccessAnyAccount)
      } else {
        hide(rvAccountYouCanAccess)
        show(tvCannotAccessAnyAccount)
      }
    }
  }

  /**
   * Clears the registration so a later retry does not update this presenter's views.
   */
  override fun finish() {
    authorizedIndividualsVM.currentAuthorizedIndividualsPresenter = null
  }

  override fun onBackPressed() {
    activity.finish()
  }

  /**
   * Nothing is stored; establishView only checks whether savedState is null to decide whether to
   * retry on creation.
   */
  override fun saveToBundle(bundle: Bundle) {}

  /**
   * Intent extra keys used by launchRevocationOfAuthorizationActivity.
   */
  companion object {
    const val AI_DISPLAY_NAME = "aiDisplayName"
    const val AI_FULL_NAME = "aiFullName"
    const val AI_ID = "aiId"
  }
}
