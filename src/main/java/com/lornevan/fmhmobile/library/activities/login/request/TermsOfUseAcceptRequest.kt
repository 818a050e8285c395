package com.lornevan.fmhmobile.library.activities.login.request

import com.lornevan.fmhmobile.library.services.requests.GetWebRequest

class TermsOfUseAcceptRequest: GetWebRequest<Void>() {
    override fun doGet(): Void? {
        // Passes the service result straight through (a Void call answers null); no cache
        // clearing is overridden here.
        return getFMHRestService().acceptTermsOfUse()
    }
}
