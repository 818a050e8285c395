/*
 * Holds a support topic parsed from the Name and Url keys and compared for list diffing.
 */
package com.lornevan.fmhmobile.library.views.support.model

import com.google.gson.annotations.SerializedName
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback

data class SupportTopicDTO(
    @SerializedName("Name")
    val name: String,

    @SerializedName("Url")
    val url: String
): MappedDiffUtilCallback.DiffComparable {
    override fun areItemsTheSame(other: Any?): Boolean{
        // Rows match by name.
        return (other as? SupportTopicDTO)?.name == name
    }

    /**
     * Matched rows always count as unchanged, even when the url differs.
     */
    override fun areContentsTheSame(other: Any?) = true
}
