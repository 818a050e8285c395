/*
 * Gson model holding an organization's id and short name from JSON.
 */
package com.lornevan.fmhmobile.library.views.videovisit.data.models

import com.google.gson.annotations.SerializedName

data class OrganizationSummaryModel(
    @SerializedName("id") val mId: String,
    @SerializedName("shortName") val mShortName: String
)
