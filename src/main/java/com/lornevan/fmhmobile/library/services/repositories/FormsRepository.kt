/*
 * Singleton repository that fetches a filled form as a raw ResponseBody from the forms API and
 * wraps the call in a RepositoryWebRequest. Because it is built with FORMS, headers() draws its
 * Authorization value from the session's form token.
 */
package com.lornevan.fmhmobile.library.services.repositories

import com.lornevan.fmhmobile.library.services.FormsApi
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import okhttp3.ResponseBody

object FormsRepository : BaseRepository(ApiDef.FORMS) {

    /**
     * Read once when the object is first initialised, so this reference keeps whatever the session
     * held at that moment.
     */
    private val formsApi: FormsApi = SessionState.getInstance().formsApi

    suspend fun getForm(orgId: String, formId: String, orgIdRep: String, authToken: String,
                 json: String): RepositoryWebRequest<ResponseBody> {
        // headers() is called without a token, so the session form token fills Authorization,
        // while the authToken argument reaches the API as a separate parameter.
        return RepositoryWebRequest.create(formsApi
                .getFormHTMLFilled(
                        orgId,
                        formId,
                        orgIdRep,
                        authToken,
                        json,
                        headers()
                ))
    }
}
