/*
 * Collects the user's email and text-message choices for two notification groups during the
 * terms-of-use flow and submits them as a request. When its view is ready, the presenter registers
 * its buttons through setupCallback. A RESULT_OK press builds a CommunicationPreferences from the
 * view's four checkboxes and hands an UpdatePushNotificationRequest to the session's request
 * processor. The finished request is picked up by onEvent, which subscribes stickily on the main
 * thread and either reports completion to the TermsOfUseMasterPresenter or passes the failure to
 * errorViewModel.
 */
package com.lornevan.fmhmobile.library.activities.login

import android.app.Activity
import android.os.Bundle

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferenceType
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences
import com.lornevan.fmhmobile.library.services.requests.UpdatePushNotificationRequest

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * setupCallback takes three nullable string resource ids, a nullable String and a listener for an
 * Int result, and the host that builds this presenter supplies it.
 */
class CommunicationTOUPresenter(val masterPresenter: TermsOfUseMasterPresenter, private val setupCallback: (
    Triple<Int?, Int?, Int?>,
    String?,
    ((Int) -> Unit)
) -> Unit) : DynamicViewActivity.DynamicPresenter<CommunicationTOUView>(masterPresenter.activity) {
    override fun finish() {}
    override fun saveToBundle(bundle: Bundle) {}

    override fun establishView(savedState: Bundle?): CommunicationTOUView {
        return CommunicationTOUView(activity)
    }

    override fun viewEstablished(view: CommunicationTOUView) {
        super.viewEstablished(view)
        // Only the first resource id is filled in. The listener acts only on Activity.RESULT_OK,
        // so any other code leaves the preferences unsent.
        setupCallback(Triple(R.string.save_cnt_myacct, null, null), null) { res ->
            if (res == Activity.RESULT_OK) {
                val preferences = CommunicationPreferences()
                // None always stays in the set, and Email or TextMessage join only when their box
                // is checked. With just the third-party text box ticked, the set is {TextMessage,
                // None}.
                preferences.mThirdPartyNotifications =
                    CommunicationPreferenceType.values().filter {
                        (view.binding.cbEmail3rdParty.isChecked && it == CommunicationPreferenceType.Email) ||
                                (view.binding.cbText3rdParty.isChecked && it == CommunicationPreferenceType.TextMessage) ||
                                it == CommunicationPreferenceType.None
                    }.toHashSet()

                preferences.mFollowMyHealthNotifications =
                    CommunicationPreferenceType.values().filter {
                        (view.binding.cbEmailFmh.isChecked && it == CommunicationPreferenceType.Email) ||
                                (view.binding.cbTextFmh.isChecked && it == CommunicationPreferenceType.TextMessage) ||
                                it == CommunicationPreferenceType.None
                    }.toHashSet()
                // The request is built with the patient event bus, which is where onEvent below
                // picks up its result.
                sessionState.requestProcessor.acceptRequest(
                    UpdatePushNotificationRequest.create(
                        sessionState.patientEventBus, preferences
                    ), sessionState.patientData
                )
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: UpdatePushNotificationRequest) {
        // Removing the sticky event stops the same finished request from being delivered again
        // when a subscriber registers later.
        sessionState.patientEventBus.removeStickyEvent(request)
        if (request.isSuccessful) {
            // Tells the master presenter this step finished with response code RSP_DONE.
            masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_DONE)
        } else {
            // On failure, this presenter, the request and the communications error text are handed
            // to errorViewModel, and the master presenter gets no response code.
            errorViewModel.handleErrorWithRetry(
                this,
                request,
                activity.getString(R.string.err_tou_communications_)
            )
        }
    }
}
