/*
 * Mutable holder for a Salesforce authorization reply, with every field nullable and null until
 * set.
 */
package com.lornevan.fmhmobile.library.views.support.model.data

class SalesForceAuthorizationResponse {
    var access_token: String? = null
    var signature: String? = null
    var instance_url: String? = null
    var issued_at: String? = null
    var token_type: String? = null
    var id: String? = null
}
