/*
 * Holds an email recipient and a list of clinical item ids, which Gson writes under the
 * capitalized JSON keys.
 */
package com.lornevan.fmhmobile.library.views.documents.request

import com.google.gson.annotations.SerializedName

data class EmailData(
    @SerializedName("Recipient")
    val recipient: String,

    @SerializedName("ClinicalItemIds")
    val clinicalItemIds: List<String>
)
