/*
 * Plays float PCM through a streaming AudioTrack set up for voice-communication speech, with its
 * buffer at the platform's minimum size for the format. Construction takes audio focus through the
 * shared AudioCentralManager entry. start() begins playback and follows the current audio route,
 * write() pushes blocking writes, and release() gives everything back once. Writes only reach the
 * track between start() and release().
 */
package com.mibevo.lmi.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import android.util.Log
import com.mibevo.lmi.LogLevel.Debug
import com.mibevo.lmi.LogLevel.Error
import com.mibevo.lmi.LogLevel.Warning
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class AudioOutputStream(context: Context, sampleRate: Int, stereo: Boolean) {

    private val handle: AudioTrack

    private val started = AtomicBoolean(false)
    private val released = AtomicBoolean(false)
    /**
     * Initialized before init, which uses it to take focus; release() hands the entry back.
     */
    private val central = AudioCentralManager.obtain(context, this)

    private inner class RoutingListener : AudioTrack.OnRoutingChangedListener {
        override fun onRoutingChanged(audioTrack: AudioTrack?) {
            val device = handle.routedDevice
            printLogMessage(Debug, "$logTag: onRoutingChanged: device = ${device?.id}")
        }
    }

    init {
        val format = AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_PCM_FLOAT)
            .setSampleRate(sampleRate)
            .setChannelMask(if (stereo) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO)
            .build()

        val audioAttributes = AudioAttributes.Builder().run {
            // The enforced-audibility flag is set only up to API 33 and is left out on later
            // versions.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION")
                setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
            }
            setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            build()
        }

        val bufferSizeInBytes = AudioTrack.getMinBufferSize(
            format.sampleRate,
            format.channelMask,
            format.encoding
        )

        handle = AudioTrack.Builder()
            .setAudioAttributes(audioAttributes)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .setAudioFormat(format)
            .setBufferSizeInBytes(bufferSizeInBytes)
            .build()

        handle.addOnRoutingChangedListener(RoutingListener(), null)
        central.audioFocus.lock(this) { }
        printLogMessage(Debug, "$logTag: created")
    }

    internal fun onAudioRouteChanged(route: AudioRoute?) {
        printLogMessage(Debug, "$logTag: onAudioRouteChanged: route = ${route}")
        // A null route, or an output device that is not a sink, leaves no preferred device, so the
        // system picks the output.
        handle.preferredDevice = route?.outputDevice?.handle?.takeIf { it.isSink }
    }

    fun release() {
        // Runs once; the track is released before focus, the route listener and the shared entry
        // are given back.
        if (released.compareAndSet(false, true)) {
            printLogMessage(Debug, "$logTag: release")
            handle.release()
            central.audioFocus.unlock(this)
            central.unregisterAudioRouteListener(this)
            AudioCentralManager.release(this)
        }
    }

    fun start() {
        if (started.compareAndSet(false, true)) {
            printLogMessage(Debug, "$logTag: start")
            handle.play()
            central.registerAudioRouteListener(this, this::onAudioRouteChanged)
            // Applies the current route once on the main thread, so playback follows it before any
            // change event arrives.
            Scheduler.runOnMainThread { onAudioRouteChanged(central.currentAudioRoute) }
        }
    }

    /**
     * Writes buffer.capacity() bytes, blocking until the track accepts them. A negative result, a
     * call outside start() and release(), or a throw is only logged, so the caller gets no failure
     * signal.
     */
    fun write(buffer: ByteBuffer) {
        try {
            if (started.get() && !released.get()) {
                val result = handle.write(buffer, buffer.capacity(), AudioTrack.WRITE_BLOCKING)
                if (result < 0)
                    printLogMessage(Error, "$logTag: write: state = ${handle.state}, result = $result")
            } else {
                printLogMessage(Warning, "$logTag: write: invalid state")
            }
        } catch (e: Throwable) {
            printLogMessage(
                Error,
                "$logTag: write: unexpected exception\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }

    companion object : Loggable.Tag("AudioOutputStream")
}
