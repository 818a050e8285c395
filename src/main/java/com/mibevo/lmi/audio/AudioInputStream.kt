/*
 * Captures float PCM from the microphone through AudioRecord, trying a list of sample rates until
 * one record builds and keeping the rate that worked. Construction obtains a shared
 * AudioCentralManager entry, takes audio focus and can attach noise suppression, echo cancellation
 * and gain control to the record's session. start() begins recording and subscribes to route
 * changes, read() pulls blocking reads into the caller's buffer, and release() tears everything
 * down once. read() only returns data between start() and release().
 */
package com.mibevo.lmi.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresPermission
import com.mibevo.lmi.LogLevel.Debug
import com.mibevo.lmi.LogLevel.Error
import com.mibevo.lmi.LogLevel.Warning
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class AudioInputStream(
    context: Context,
    sampleRate: Int,
    private val stereo: Boolean,
    private val enableAEC: Boolean,
    private val enableAGC: Boolean,
    private val enableNS: Boolean,
) {
    /**
     * Assigned in init from the first candidate rate whose record built; read, start and release
     * all act on it.
     */
    private val handle: AudioRecord
    /**
     * The rate actually in use, which can differ from the constructor argument when that rate
     * failed to build.
     */
    private val sampleRate: Int

    private var noiseSuppressor: NoiseSuppressor? = null
    private var acousticEchoCanceler: AcousticEchoCanceler? = null
    private var automaticGainControl: AutomaticGainControl? = null

    /**
     * Each flag flips once through compareAndSet, so repeated start() or release() calls do
     * nothing after the first.
     */
    private val started = AtomicBoolean(false)
    private val released = AtomicBoolean(false)
    /**
     * Initialized before init runs, so every failure path in init has to hand this reference back
     * through AudioCentralManager.release.
     */
    private val central = AudioCentralManager.obtain(context, this)

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    private fun tryCreate(sampleRate: Int): AudioRecord {
        val format = AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_PCM_FLOAT)
            .setSampleRate(sampleRate)
            .setChannelMask(if (stereo) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO)
            .build()

        val bufferSizeInBytes = AudioRecord.getMinBufferSize(
            format.sampleRate,
            format.channelMask,
            format.encoding
        )

        val instance = AudioRecord.Builder()
            .setAudioFormat(format)
            .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
            .setBufferSizeInBytes(bufferSizeInBytes)
            .build()

        // Effects attach to the record's audio session and start disabled, so each is enabled here;
        // when the device lacks one, the field stays null and capture goes on without it.
        if (enableNS) {
            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(instance.audioSessionId)?.apply { enabled = true }
            }
        }

        if (enableAEC) {
            if (AcousticEchoCanceler.isAvailable()) {
                acousticEchoCanceler = AcousticEchoCanceler.create(instance.audioSessionId)?.apply { enabled = true }
            }
        }

        if (enableAGC) {
            if (AutomaticGainControl.isAvailable()) {
                automaticGainControl = AutomaticGainControl.create(instance.audioSessionId)?.apply { enabled = true }
            }
        }

        instance.addOnRoutingChangedListener(RoutingListener(), null)
        // Focus is only taken once a record has built, and release() gives it back.
        central.audioFocus.lock(this) { }
        return instance
    }

    init {
        // The requested rate is tried first, then the fixed fallbacks in this order; if the
        // requested rate repeats a fallback, that rate is tried again only after the first attempt
        // threw.
        val candidates = mutableListOf(sampleRate, 32000, 16000, 48000, 44100, 24000, 8000)
        if (Build.MODEL.startsWith("SM-T865")) {
            // 32 kHz capture is skipped on this device model
            candidates.removeAll { it == 32000 }
        }
        // Checked before any build, so a missing permission fails with its own message instead of
        // every candidate failing in turn.
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            printLogMessage(Error, "$logTag: init: RECORD_AUDIO is not granted")
            AudioCentralManager.release(this)
            throw Exception("RECORD_AUDIO is not granted")
        }
        // The sequence is lazy, so tryCreate runs only until one candidate succeeds, and any throw
        // is swallowed before the next rate is tried. For example, if a requested 22050 throws and
        // 32000 builds, that record and 32000 are kept and the remaining rates are never tried.
        val instance = candidates.asSequence()
            .map { rate -> Pair(runCatching { tryCreate(rate) }.getOrNull(), rate) }
            .firstOrNull { it.first != null }?.run { Pair(first as AudioRecord, second) }
        if (instance == null) {
            AudioCentralManager.release(this)
            throw Exception("failed to crate input stream")
        }
        printLogMessage(Debug, "$logTag: created")
        handle = instance.first
        this.sampleRate = instance.second
    }

    private inner class RoutingListener : AudioRecord.OnRoutingChangedListener {
        override fun onRoutingChanged(audioRecord: AudioRecord?) {
            // Reads the routed device from the stored record rather than the callback argument,
            // and only logs it.
            val device = handle.routedDevice
            printLogMessage(Debug, "$logTag: onRoutingChanged: device = ${device?.id}")
        }
    }

    /**
     * Prefers the route's input device; without one (the built-in microphone keeps no handle) the
     * preference is cleared, so the system routes capture to the route now in force.
     */
    internal fun onAudioRouteChanged(route: AudioRoute?) {
        printLogMessage(Debug, "$logTag: onAudioRouteChanged: route = ${route}")
        // For example, a route whose input handle is an output-only device also yields null, which
        // clears the preference.
        handle.preferredDevice = route?.inputDevice?.handle?.takeIf { it.isSource }
    }

    fun release() {
        // Effects are released ahead of the record whose session they attach to; then focus, the
        // route listener and the shared manager entry are handed back.
        if (released.compareAndSet(false, true)) {
            printLogMessage(Debug, "$logTag: release")
            noiseSuppressor?.release()
            acousticEchoCanceler?.release()
            automaticGainControl?.release()
            handle.release()
            central.audioFocus.unlock(this)
            central.unregisterAudioRouteListener(this)
            AudioCentralManager.release(this)
        }
    }

    fun start() {
        if (started.compareAndSet(false, true)) {
            printLogMessage(Debug, "$logTag: start")
            handle.startRecording()
            central.registerAudioRouteListener(this, this::onAudioRouteChanged)
            // The current route is applied once on the main thread, so capture follows it even if
            // no change event ever arrives.
            Scheduler.runOnMainThread { onAudioRouteChanged(central.currentAudioRoute) }
        }
    }

    /**
     * Fills the buffer from position 0 up to its full capacity, blocking until the record
     * delivers. Returns the record's result, or -1 when the stream is not started, is already
     * released, or the call throws; failures are logged and never rethrown.
     */
    fun read(buffer: ByteBuffer): Int {
        var result = -1
        try {
            if (started.get() && !released.get()) {
                buffer.position(0)
                result = handle.read(buffer, buffer.capacity(), AudioRecord.READ_BLOCKING)
                // Zero or negative counts are logged as errors but are still returned to the
                // caller.
                if (result <= 0)
                    printLogMessage(Error, "$logTag: read: state = ${handle.state}, result = $result")
            } else {
                printLogMessage(Warning, "$logTag: read: invalid state")
            }
        } catch (e: Throwable) {
            printLogMessage(
                Error,
                "$logTag: read: unexpected exception\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
        return result
    }

    companion object : Loggable.Tag("AudioInputStream")
}
