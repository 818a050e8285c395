/*
 * Hosts the stand-alone delete-account screen, which has a single page backed by
 * DeleteAccountPresenter. establishMasterView titles the activity and picks the starting page, and
 * swapPresenter sets up the toolbar and subtitle before building the child presenter.
 * subPresenterResponse turns the child's FINISH_SUCCESS into a logout and its FINISH_CANCEL into
 * closing the activity.
 */
package com.lornevan.fmhmobile.library.activities.login

import android.os.Bundle

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.pin.PinActivity
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.DeleteAccountPresenterHost

class DeleteAccountMasterPresenter(activity: BaseActivity) : DeleteAccountPresenterHost(activity) {

    companion object {
        const val PG_DELETE_ACCT = 0
        const val FINISH_SUCCESS = 1
        const val FINISH_CANCEL = 2
    }

    override fun establishMasterView(savedState: Bundle?): TermsOfUseMasterView {
        activity.title = activity.getString(R.string.deleteacct)
        // Page is set only on a fresh start with no saved state. When there is saved state, page
        // is left untouched here.
        if (savedState == null) {
            page = PG_DELETE_ACCT
        }
        return TermsOfUseMasterView(activity)
    }

    override fun swapPresenter(page: Int, goingBack: Boolean, bundle: Bundle?): DynamicViewActivity.DynamicPresenter<*> =
        when (page) {
            PG_DELETE_ACCT -> {
                // The toolbar must become the support action bar first, otherwise supportActionBar
                // could be null and the !! below would throw.
                activity.setSupportActionBar(baseView.binding.toolbar.toolbar)
                activity.setActionBarSubTitle(SessionState.getPatient().displayName)
                activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                baseView.binding.tvSubtitle.show()
                baseView.binding.tvSubtitle.setText(R.string.tou_delete_subtitle)
                // The child's button setup requests are forwarded unchanged to this host's
                // setupButtons.
                DeleteAccountPresenter(this) { s, c, f -> setupButtons(s, c, f) }
            }
            else -> TODO()
        }

    override fun subPresenterResponse(response: Int) {
        when (response) {
            FINISH_SUCCESS -> {
                // On success, NonCommonLogin is cleared before logging out. Response codes other
                // than the two finish codes are ignored.
                PinActivity.NonCommonLogin = null
                BaseActivity.logout(activity, true)
            }
            FINISH_CANCEL -> {
                activity.finish()
            }
        }
    }

    /**
     * Back closes the activity directly rather than stepping back through pages.
     */
    override fun onBackPressed() {
        activity.finish()
    }

}
