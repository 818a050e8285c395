/*
 * Shows the message for a user who has declined the terms and hides the list part of the view. It
 * registers three buttons whose clicks become export, delete-account or logout responses to the
 * master presenter. After registering the buttons, it asks the master presenter to stack them
 * vertically.
 */
package com.lornevan.fmhmobile.library.activities.login

import android.app.Dialog
import android.os.Bundle

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.TextAndRecVView
import com.lornevan.fmhmobile.library.utility.hide

class ReallyDeclineTermsOfUse (val masterPresenter: TermsOfUseMasterPresenter, val setupCallback: (Triple<Int, Int, Int?>, String?, (dialogInterface: Int) -> Unit) -> Unit) : DynamicViewActivity.DynamicPresenter<TextAndRecVView>(masterPresenter.activity) {

    override fun establishView(savedState : Bundle?): TextAndRecVView {
        return TextAndRecVView(activity)
    }

    override fun viewEstablished(view: TextAndRecVView?) {
        super.viewEstablished(view)
        baseView.binding.tv.setText(R.string.tou_sorrytoseego)
        // This screen shows only the message text, so the list is hidden instead of filled.
        baseView.binding.rv.hide()
        // This dialog has three buttons. The third label is "do this later", so the else branch
        // handles the neutral button and any other code with response RSP_LOGOUT.
        setupCallback(Triple(R.string.yesexport, R.string.tou_nodelete, R.string.dothislater), null) {
            when (it) {
                //on positive
                Dialog.BUTTON_POSITIVE -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_EXPORT)
                //on negative
                Dialog.BUTTON_NEGATIVE -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_DELETE_ACCT)
                else -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_LOGOUT)
            }
        }
        // Runs only after setupCallback has been given the three labels and the click handler.
        masterPresenter.showButtonsStackedVertically()
    }

    override fun finish() {}
    override fun saveToBundle(bundle: Bundle) {}
}
