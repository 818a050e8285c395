/*
 * Fetches terms-of-use data and returns only the flag saying whether new terms must be accepted.
 */
package com.lornevan.fmhmobile.library.activities.login.request

import com.lornevan.fmhmobile.library.services.requests.GetWebRequest

class TermsOfUseRequest: GetWebRequest<Boolean>() {
    override fun doGet(): Boolean {
        return getFMHRestService().termsOfUseData.mNeedToAcceptNewTou
    }

    override fun clearCache() {
        // nothing
    }
}
