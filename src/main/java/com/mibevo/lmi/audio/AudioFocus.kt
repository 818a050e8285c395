/*
 * Tracks audio focus shared by tagged holders. The first lock requests focus through
 * AudioFocusApi26, later locks only register a callback, and the last unlock abandons focus. Both
 * the request result and the system listener write hasFocus. Each change of hasFocus is sent on
 * the main thread to the constructor callback and to every registered callback.
 */
package com.mibevo.lmi.audio

import android.media.AudioManager
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage

class AudioFocus(manager: AudioManager, private val onFocusChanged: ((Boolean) -> Unit)) {

    private val api: AudioFocusApi = AudioFocusApi26(manager)

    /**
     * Holds the sentinel whenever no holder is registered, so the current lock always has a result
     * and an abandon to call.
     */
    private var lock: AudioFocusApi.RequestLock = AudioFocusAlwaysDisabled.lock

    var requested: Boolean = false
        private set(value) {
            if (field != value) {
                field = value
                printLogMessage(LogLevel.Debug, "$logTag: requested = $value")
            }
        }

    var hasFocus: Boolean = false
        private set(value) {
            if (field != value) {
                field = value
                printLogMessage(LogLevel.Debug, "$logTag: hasFocus = $value")
                Scheduler.runOnMainThread {
                    onFocusChanged(value)
                    // The callbacks are copied under the lock and then run outside it, so a
                    // callback can call lock or unlock without changing the map while it is being
                    // iterated.
                    synchronized(callbacks) { callbacks.values.toList() }.forEach {
                        it(value)
                    }
                }
            }
        }

    private val callbacks = hashMapOf<Any, ((Boolean) -> Unit)>()

    fun lock(tag: Any, block: ((Boolean) -> Unit)) {
        synchronized(callbacks) {
            if (callbacks.isEmpty()) {
                lock = api.request(OnAudioFocusChangeListener())
                printLogMessage(LogLevel.Debug, "$logTag: request: result = ${lock.result}")
                requested = true
                // Only GRANTED counts as focus. A delayed grant, which setAcceptsDelayedFocusGain
                // allows, stays false until the listener reports AUDIOFOCUS_GAIN.
                hasFocus = lock.result != AudioManager.AUDIOFOCUS_REQUEST_FAILED && lock.result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            }
            // Locking again with a tag that is already present replaces its callback without
            // making a new request.
            callbacks[tag] = block
            // The new holder gets the current state at once on the calling thread. The main-thread
            // dispatch queued above may deliver the same value to it again.
            block(hasFocus)
        }
    }

    fun unlock(tag: Any) {
        synchronized(callbacks) {
            // An unknown tag, or one already removed, leaves focus and the request untouched.
            if (callbacks.remove(tag) != null && callbacks.isEmpty()) {
                val result = lock.abandon()
                printLogMessage(LogLevel.Debug, "$logTag: abandon: result = $result")
                lock = AudioFocusAlwaysDisabled.lock
                requested = false
                hasFocus = false
            }
        }
    }

    private inner class OnAudioFocusChangeListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            printLogMessage(LogLevel.Debug, "$logTag: onAudioFocusChange: focusChange = $focusChange")
            // Every change other than a full gain, including transient losses and ducking, is
            // treated as having no focus.
            hasFocus = when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> true
                else -> false
            }
        }
    }

    companion object : Loggable.Tag("AudioFocus")
}
