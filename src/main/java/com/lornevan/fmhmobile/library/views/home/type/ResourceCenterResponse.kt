/*
 * Gson reads the list of entries from the JSON key "Results".
 */
package com.lornevan.fmhmobile.library.views.home.type

import com.google.gson.annotations.SerializedName

data class ResourceCenterResponse(
    @SerializedName("Results") val results: List<ResourceCenterItem>,
)
