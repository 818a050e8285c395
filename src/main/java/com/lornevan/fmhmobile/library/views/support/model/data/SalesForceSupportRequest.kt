/*
 * Holds the data for a Salesforce support case. orgId, contactPhone and caseCategory may be null,
 * the rest are required, and all stay mutable.
 */
package com.lornevan.fmhmobile.library.views.support.model.data

data class SalesForceSupportRequest(
    var subject: String,
    var comments: String,
    var orgId: String?,
    var description: String,
    var contactEmail: String,
    var contactFirstName: String,
    var contactLastName: String,
    var contactPhone: String?,
    var caseCategory: List<String>?,
    var helpTicket: Boolean
)
