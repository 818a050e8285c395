/*
 * Carries counts and flags that describe an email's subject and body lengths, attachments and
 * history, each filled by Gson from its named JSON key.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email

import com.google.gson.annotations.SerializedName

/**
 * Each Has flag arrives as its own key, so nothing here keeps it in step with the matching count.
 */
data class EmailMetadata(
    @SerializedName("AttachmentCount")
    val attachmentCount: Int,

    @SerializedName("CurrentMessageSubjectLength")
    val currentMessageSubjectLength: Int,

    @SerializedName("CurrentMessageBodyLength")
    val currentMessageBodyLength: Int,

    @SerializedName("HasBeenConverted")
    val hasBeenConverted: Boolean,

    @SerializedName("MessageHistoryCount")
    val messageHistoryCount: Int,

    @SerializedName("HasMessageHistory")
    val hasMessageHistory: Boolean,

    @SerializedName("HasAttachments")
    val hasAttachments: Boolean,
)
