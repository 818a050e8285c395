/*
 * Shares one AudioCentral among several holders, each identified by a token. The first obtain
 * creates it from the application context, and the last matching release tears it down.
 */
package com.mibevo.lmi.audio

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AudioCentralManager {
    private val tokens = arrayListOf<Any>()
    private var central: AudioCentral? = null

    fun obtain(context: Context, token: Any): AudioCentral {
        synchronized(tokens) {
            tokens.add(token)
            // Each call adds its token, and the same token may appear more than once. Two obtains
            // with one token need two releases before the central is freed.
            return central ?: AudioCentral(context.applicationContext).also {
                central = it
            }
        }
    }

    fun release(token: Any) {
        synchronized(tokens) {
            if (tokens.remove(token)) {
                if (tokens.isEmpty()) {
                    central?.release()
                    central = null
                }
            }
        }
    }
}
