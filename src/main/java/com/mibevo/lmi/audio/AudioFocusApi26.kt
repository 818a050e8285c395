/*
 * Asks for permanent focus as voice communication with speech content, accepting a delayed grant.
 * The returned lock records the immediate request result and abandons focus through the same
 * request object.
 */
package com.mibevo.lmi.audio

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

@TargetApi(android.os.Build.VERSION_CODES.O)
internal class AudioFocusApi26(private val manager: AudioManager) : AudioFocusApi {
    override fun request(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusApi.RequestLock {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        // The listener is attached to the request, so later gains and losses reach AudioFocus
        // through it.
        val request = AudioFocusRequest
            .Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAcceptsDelayedFocusGain(true)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(listener)
            .build()
        return object : AudioFocusApi.RequestLock {
            override val result = manager.requestAudioFocus(request)

            override fun abandon(): Int {
                // Abandoning needs the exact request object that was used to ask for focus, which
                // is why the lock keeps it.
                return manager.abandonAudioFocusRequest(request)
            }
        }
    }
}
