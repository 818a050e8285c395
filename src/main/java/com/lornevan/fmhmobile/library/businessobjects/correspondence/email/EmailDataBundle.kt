/*
 * Bundles one email's id, current message, message history and attachments, each of which Gson
 * reads from the capitalized JSON key named in its annotation.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email

import com.google.gson.annotations.SerializedName
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.views.email.data.Attachment

data class EmailDataBundle(
    @SerializedName("Id")
    val id: Id,

    @SerializedName("CurrentMessage")
    val currentMessage: Message,

    @SerializedName("MessageHistory")
    val messageHistory: MessageHistory,

    @SerializedName("Attachments")
    val attachments: List<Attachment>
)
