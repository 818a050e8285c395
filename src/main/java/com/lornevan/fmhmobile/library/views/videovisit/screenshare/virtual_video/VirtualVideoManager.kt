package com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video

import com.lornevan.fmhmobile.library.views.videovisit.screenshare.ConnectorScope
import java.util.concurrent.TimeUnit

/**
 * Opens virtual video streams on the scope's connector, one source at a time.
 */
class VirtualVideoManager(private val connectorScope: ConnectorScope) {

    fun createStream(type: VirtualVideoType, frameRate: VirtualVideoFrameRate): Stream {
        return Stream(connectorScope, "${connectorScope.endpointFormat}-${type.name}", frameRate)
    }

    class Stream internal constructor(
        private val connectorScope: ConnectorScope,
        name: String,
        frameRate: VirtualVideoFrameRate
    ) {
        private val minFrameGapNanos = TimeUnit.SECONDS.toNanos(1) / frameRate.framesPerSecond
        private var lastSentNanos = Long.MIN_VALUE / 2

        init {
            connectorScope.mibevoConnector.addVirtualVideoSource(name)
        }

        /**
         * Frames that come faster than the frame rate are dropped.
         */
        fun sendFrame(frame: VirtualVideoFrame) {
            if (frame.timestampNanos - lastSentNanos < minFrameGapNanos) return
            lastSentNanos = frame.timestampNanos
            val rowBytes = frame.width * 4
            // Padded rows are packed tight, since the connector takes width times four bytes a row.
            val pixels = if (frame.rowStride == rowBytes) frame.pixels else ByteArray(rowBytes * frame.height).also {
                for (row in 0 until frame.height) System.arraycopy(frame.pixels, row * frame.rowStride, it, row * rowBytes, rowBytes)
            }
            connectorScope.mibevoConnector.sendVirtualVideoFrame(pixels, frame.width, frame.height)
        }

        fun destroy() {
            connectorScope.mibevoConnector.removeVirtualVideoSource()
        }
    }
}
