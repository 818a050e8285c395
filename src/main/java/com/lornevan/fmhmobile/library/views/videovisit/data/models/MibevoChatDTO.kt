/*
 * Models a chat control message that carries an FMH user id. The one-string constructor fills in
 * type CONTROL, subtype FMH_USER_IDENTITY and the id. getFmhUserIdString reads that id back out.
 */
package com.lornevan.fmhmobile.library.views.videovisit.data.models

import android.util.Log
import com.google.gson.annotations.SerializedName
import com.lornevan.fmhmobile.library.utility.Util

data class MibevoChatDTO(
    private val type: Companion.ChatType?,
    private val subType: Companion.ChatSubType?,
    private val content: Companion.FmhUserId?) {

    constructor(fmhUserId: String) : this(Companion.ChatType.CONTROL, Companion.ChatSubType.FMH_USER_IDENTITY, Companion.FmhUserId(fmhUserId))

    companion object {
        data class FmhUserId(val fmhUserId: String)

        enum class ChatType(val type: String) {
            /**
             * Gson writes and reads this constant as "control", not as its enum name.
             */
            @SerializedName("control")
            CONTROL("control")
        }
        enum class ChatSubType(val subType: String) {
            @SerializedName("fmhUserIdentity")
            FMH_USER_IDENTITY("fmhUserIdentity")
        }
    }

    fun getFmhUserIdString(): String? {
        // Returns null unless type, subtype and content are all present; their values are not
        // checked.
        return if(type != null && subType != null && content != null) {
            // Deserialized messages may still carry a null id despite the declared type
            if(content.fmhUserId == null) {
                Util.logWithExtras(Log.ERROR, "MibevoChatDTO", "Expected FMH user id in chat message, found null", null)
            }
            content.fmhUserId
        } else {
            null
        }
    }
}
