/*
 * Holds the connection details for a video session. The host, token, room and session fields
 * serialize, while the @Transient fields are marked transient and so are skipped by Gson by
 * default.
 */
package com.lornevan.fmhmobile.library.views.videovisit.data.models

import kotlin.jvm.Transient

class VideoSessionConnection {
    var mhost: String = ""
    var mtoken: String? = null
    var mroomKey: String? = null
    var mroomPin: String? = null
    var msessionId: String? = null
    /**
     * This is a val that defaults to empty, so only reflective deserialization can set it.
     */
    val mUserName: String = ""
    @Transient
    var mTelemedAuthToken: String = ""
    @Transient
    var mOnDemandId: String = ""
    @Transient
    var mTelemedBaseUrl: String = ""
    var name: String = ""
    @Transient
    var providerEnded:Boolean = false

    fun getHost(): String {
        return mhost
    }

    fun getUserName(): String {
        return mUserName
    }

    fun getOnDemandId() : String {
        return mOnDemandId
    }

    fun getTelemedAuthToken() : String {
        return mTelemedAuthToken
    }
}
