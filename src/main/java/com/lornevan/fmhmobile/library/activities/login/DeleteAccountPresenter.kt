/*
 * Shows the delete-account confirmation page, which sends a DeleteAccountRequest only once the
 * user has typed the upper-cased text of R.string.delete. Its buttons are set up through
 * setupCallback. Cancel and a successful deletion are reported to the host with codes that depend
 * on whether the host is a DeleteAccountMasterPresenter. The request's result arrives on the
 * patient event bus in onEvent, which either reports success to the host or hands the failure to
 * errorViewModel.
 */
package com.lornevan.fmhmobile.library.activities.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.Snackbar
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.login.request.DeleteAccountRequest
import com.lornevan.fmhmobile.library.databinding.ViewDeleteAcctBinding
import com.lornevan.fmhmobile.library.views.DeleteAccountPresenterHost

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeleteAccountPresenter(
    val masterPresenter: DeleteAccountPresenterHost,
    val setupCallback: (
        Triple<Int?, Int?, Int?>,
        String?,
        ((Int) -> Unit)
    ) -> Unit
) : DynamicViewActivity.DynamicPresenter<ConstraintLayout>(masterPresenter.activity) {
    override fun finish() {}
    override fun saveToBundle(bundle: Bundle) {}
    /**
     * Lazy, so the layout is inflated on first use. establishView and the positive-button handler
     * share this one binding, which is how the typed text is read later.
     */
    private val binding by lazy {
        ViewDeleteAcctBinding.inflate(LayoutInflater.from(activity))
    }

    override fun establishView(savedState: Bundle?) = binding.root

    override fun viewEstablished(view: ConstraintLayout?) {
        super.viewEstablished(view)
        // The first two slots label the positive and negative buttons. The listener receives a
        // DialogInterface button constant, and any value other than the two handled ones does
        // nothing.
        setupCallback(
            Triple(R.string.deleteacct, R.string.cancel, null), null
        ) { which ->
            when (which) {
                // A DeleteAccountMasterPresenter host gets FINISH_CANCEL; any other host gets
                // RSP_REALLY_DECLINE.
                DialogInterface.BUTTON_NEGATIVE ->
                    masterPresenter.subPresenterResponse(
                        if (masterPresenter is DeleteAccountMasterPresenter)
                            DeleteAccountMasterPresenter.FINISH_CANCEL
                        else TermsOfUseMasterPresenter.RSP_REALLY_DECLINE
                    )
                DialogInterface.BUTTON_POSITIVE -> {
                    val fieldVal = binding.edDelete.text.toString()
                    // The comparison is exact and case-sensitive. If R.string.delete were
                    // "Delete", typing "DELETE" sends the request, while "delete" or "DELETE "
                    // shows the snackbar.
                    val deletePrompt = resources.getString(R.string.delete).uppercase()
                    if (fieldVal.contentEquals(deletePrompt)) {
                        // The request is submitted by class with the patient event bus, and its
                        // result comes back to onEvent below.
                        sessionState.requestProcessor.acceptRequest(
                            DeleteAccountRequest::class.java,
                            sessionState.patientEventBus
                        )
                    } else {
                        // The snackbar is anchored on baseView, which must be a View for this cast
                        // to succeed.
                        Snackbar.make(
                            baseView as View,
                            R.string.err_type_delete,
                            Snackbar.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
        }
    }

    /**
     * This subscription is not sticky, unlike the communications step, so a result posted while
     * this presenter is unregistered is not delivered here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: DeleteAccountRequest) {
        if (request.isSuccessful) {
            // A DeleteAccountMasterPresenter host gets FINISH_SUCCESS; any other host gets
            // RSP_LOGOUT.
            masterPresenter.subPresenterResponse(
                if (masterPresenter is DeleteAccountMasterPresenter)
                    DeleteAccountMasterPresenter.FINISH_SUCCESS
                else TermsOfUseMasterPresenter.RSP_LOGOUT
            )
        } else {
            // On failure, this presenter, the request and the fail_delete_failed text go to
            // errorViewModel, and the host receives no response code.
            errorViewModel.handleErrorWithRetry(
                this,
                request,
                txtRes = R.string.fail_delete_failed
            )
        }
    }
}
