package com.lornevan.fmhmobile.library.views.videovisit.data.models

import com.google.gson.annotations.SerializedName

/**
 * [HubConnection] model for SignalR WebSocket connection details
 *
 * @param mAvailableTransports List of [Transports] available for SignalR
 * @param mNegotiateVersion Version of the SignalR supply
 * @property mConnectionId Connection ID of current session
 */
data class HubConnection(
    @SerializedName("accessToken") val mAccessToken: String,
    @SerializedName("availableTransports") val mAvailableTransports: @JvmSuppressWildcards List<Transports>,
    @SerializedName("negotiateVersion") val mNegotiateVersion: Int,
    @SerializedName("connectionId") val mConnectionId: String? = null,
    @SerializedName("url") val mUrl: String? = null
)
