/*
 * Stands in for the focus API when idle. It ignores the listener and hands back one shared lock
 * that reports AUDIOFOCUS_REQUEST_FAILED both as its result and from abandon.
 */
package com.mibevo.lmi.audio

import android.media.AudioManager

internal object AudioFocusAlwaysDisabled : AudioFocusApi {
    override fun request(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusApi.RequestLock {
        return lock
    }

    val lock = object : AudioFocusApi.RequestLock {
        override fun abandon(): Int {
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED
        }

        override val result = AudioManager.AUDIOFOCUS_REQUEST_FAILED
    }
}
