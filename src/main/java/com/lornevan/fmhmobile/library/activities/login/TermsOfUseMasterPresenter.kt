package com.lornevan.fmhmobile.library.activities.login

import android.content.Intent
import android.os.Bundle

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.pin.PinActivity
import com.lornevan.fmhmobile.library.views.DeleteAccountPresenterHost

/**
 * Asks a patient who has not accepted the current terms of use to accept them. Declining leads
 * through the choices of exporting the health record, deleting the account or deciding later;
 * accepting leads to the communication preferences and then into the app.
 */
class TermsOfUseMasterPresenter(activity: BaseActivity) : DeleteAccountPresenterHost(activity) {

    companion object {
        const val PG_TERMS = 0
        const val PG_VERIFY_DECLINE = 1
        const val PG_REALLY_DECLINE = 2
        const val PG_EXPORT = 3
        const val PG_DELETE_ACCT = 4
        const val PG_COMMUNICATION = 5

        /**
         * Response codes of the pages.
         */
        const val RSP_VIEW_TERMS = 0
        const val RSP_REALLY_DECLINE = 1
        const val RSP_DECLINE = 2
        const val RSP_DELETE_ACCT = 3
        const val RSP_EXPORT = 4
        const val RSP_DONE = 5
        const val RSP_LOGOUT = 6
        const val RSP_ACCEPTED = 7
    }

    override fun establishMasterView(savedState: Bundle?): TermsOfUseMasterView {
        activity.title = activity.getString(R.string.termsOfServiceHeaderLabel)
        // Only a fresh start picks the first page; a restored state keeps its saved page.
        if (savedState == null) {
            page = PG_TERMS
        }
        return TermsOfUseMasterView(activity)
    }

    override fun swapPresenter(page: Int, goingBack: Boolean, bundle: Bundle?): DynamicViewActivity.DynamicPresenter<*> {
        val setup: (Triple<Int?, Int?, Int?>, String?, (Int) -> Unit) -> Unit =
            { labels, barLabel, onClick -> setupButtons(labels, barLabel, onClick) }
        return when (page) {
            PG_VERIFY_DECLINE -> VerifyDeclinePresenter(this, setup)
            PG_REALLY_DECLINE -> ReallyDeclineTermsOfUse(this, setup)
            PG_EXPORT -> ExportHealthRecordPresenter(this, setup)
            PG_DELETE_ACCT -> DeleteAccountPresenter(this, setup)
            PG_COMMUNICATION -> CommunicationTOUPresenter(this, setup)
            else -> TermsDocPresenter(this, setup)
        }
    }

    override fun subPresenterResponse(response: Int) {
        when (response) {
            RSP_VIEW_TERMS -> goToPage(PG_TERMS, false)
            RSP_REALLY_DECLINE -> goToPage(PG_REALLY_DECLINE, false)
            RSP_DECLINE -> goToPage(PG_VERIFY_DECLINE, false)
            RSP_DELETE_ACCT -> goToPage(PG_DELETE_ACCT, false)
            RSP_EXPORT -> goToPage(PG_EXPORT, false)
            RSP_ACCEPTED -> goToPage(PG_COMMUNICATION, false)
            RSP_DONE -> {
                PinActivity.NonCommonLogin = null
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
            RSP_LOGOUT -> BaseActivity.logout(activity, true)
        }
    }

    /**
     * Puts each button on its own row, for labels too long to share one.
     */
    fun showButtonsStackedVertically() {
        baseView.binding.flow.setMaxElementsWrap(1)
    }

}
