/*
 * Uses the deprecated listener-based calls. It asks for lasting focus gain on the voice-call
 * stream, and abandons focus with the same listener instance it was requested with.
 */
package com.mibevo.lmi.audio

import android.media.AudioManager

@Suppress("DEPRECATION")
internal class AudioFocusApi1(private val manager: AudioManager) : AudioFocusApi {
    override fun request(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusApi.RequestLock {
        return object : AudioFocusApi.RequestLock {
            /**
             * The property initializer runs when the lock object is built, so the system request
             * happens inside request() and its result is fixed from then on.
             */
            override val result = manager.requestAudioFocus(
                listener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN
            )

            override fun abandon(): Int {
                return manager.abandonAudioFocus(listener)
            }
        }
    }
}
