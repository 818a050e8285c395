/*
 * Pairs one transport name with its transfer formats, mapped from JSON by Gson.
 */
package com.lornevan.fmhmobile.library.views.videovisit.data.models

import com.google.gson.annotations.SerializedName

data class Transports (
    @SerializedName("transport") val mTransport: String,
    @SerializedName("transferFormats") val mTransferFormats: List<String>)
