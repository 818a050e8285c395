/*
 * One language's title and description for an entry, chosen by matching its language string.
 */
package com.lornevan.fmhmobile.library.views.home.type

import com.google.gson.annotations.SerializedName

data class ResourceCenterTranslation(
    @SerializedName("Language") val language: String,
    @SerializedName("Title") val title: String,
    @SerializedName("Description") val description: String,
)
