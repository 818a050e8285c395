/*
 * Shows the terms document in a web view loaded from the app's schema and host plus a fixed path,
 * with agree and decline buttons. Declining is reported straight to the master presenter. Agreeing
 * shows a progress bar and submits a TermsOfUseAcceptRequest through the session's request
 * processor, using the patient event bus. The result comes back on that bus to onEventAcceptTOU.
 * On success it reports acceptance; on failure it offers a retry, and refusing the retry logs out.
 */
package com.lornevan.fmhmobile.library.activities.login

import android.app.Dialog
import android.os.Bundle

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicWebView
import com.lornevan.fmhmobile.library.activities.login.request.TermsOfUseAcceptRequest
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TermsDocPresenter(val masterPresenter: TermsOfUseMasterPresenter, private val setupCallback: (Triple<Int, Int, Int?>, String?, (dialogInterface: Int) -> Unit) -> Unit) : DynamicViewActivity.DynamicPresenter<DynamicWebView>(masterPresenter.activity) {

    override fun establishView(savedState : Bundle?): DynamicWebView {
        val uri = String.format("%s://%s/%s", BaseApplication.getSchema(), BaseApplication.getHost(), "UseDocuments/TermsOfUse/iOS/2/2")
        return DynamicWebView(activity, uri)
    }

    override fun viewEstablished(view: DynamicWebView?) {
        super.viewEstablished(view)
        baseView.getTvIntro().show()
        // Agreeing does not advance the flow directly. It starts an accept request, and the
        // outcome arrives in onEventAcceptTOU. Declining sends response RSP_DECLINE.
        setupCallback(Triple(R.string.i_agree, R.string.i_decline, null), null) {
            when (it) {
                //on positive
                Dialog.BUTTON_POSITIVE -> {
                    activity.showProgressBar(true)
                    sessionState.requestProcessor.acceptRequest(TermsOfUseAcceptRequest::class.java, sessionState.patientEventBus)
                }
                //on negative
                Dialog.BUTTON_NEGATIVE -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_DECLINE)
            }
        }
    }

    override fun finish() {}
    override fun saveToBundle(bundle: Bundle) {}

    /**
     * MAIN thread mode makes the bus deliver the result on the main thread, so the progress bar
     * and dialog calls below run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAcceptTOU(req : TermsOfUseAcceptRequest) {
        if (req.isSuccessful) {
            // The sticky event is removed only on success, so a subscriber registering later is
            // not handed the same success again.
            sessionState.patientEventBus.removeStickyEvent(req)
            activity.showProgressBar(false)
            masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_ACCEPTED)
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, req, activity.getString(R.string.failed_to_accepttou)) { retry ->
                if (retry) {
                    activity.showProgressBar(true)
                    // Retrying repeats the request sent by the agree button, so its result comes
                    // back to this method again.
                    sessionState.requestProcessor.acceptRequest(TermsOfUseAcceptRequest::class.java, sessionState.patientEventBus)
                } else masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_LOGOUT)
            }
        }
    }
}
