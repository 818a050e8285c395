/*
 * Calls the patient deletion service and returns true once it comes back; it keeps no cache.
 */
package com.lornevan.fmhmobile.library.activities.login.request

import com.lornevan.fmhmobile.library.services.requests.GetWebRequest

class DeleteAccountRequest: GetWebRequest<Boolean>() {
    override fun doGet(): Boolean {
        getFMHRestService().deletePatient()
        return true
    }

    override fun clearCache() {
        // do nothing
    }
}
