package com.lornevan.fmhmobile.library.views.videovisit.screenshare

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrame
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Captures the device screen through a media projection. The user's consent comes back from the
 * intent of createScreenCaptureIntent; with it, handleScreenCaptureResult gives the captured frames,
 * and onError is called when there is no consent or the capture cannot start.
 */
class DeviceScreenShareSource(private val activity: Activity, private val onError: () -> Unit) {

    private val projectionManager: MediaProjectionManager
        get() = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

    fun createScreenCaptureIntent(): Intent = projectionManager.createScreenCaptureIntent()

    /**
     * Returns null when the capture cannot start. The projection must be asked for while a
     * foreground service of the media projection type runs, so callers wait for it first.
     */
    fun handleScreenCaptureResult(result: ActivityResult): Flow<VirtualVideoFrame>? {
        val data = result.data
        val projection = try {
            if (result.resultCode == Activity.RESULT_OK && data != null)
                projectionManager.getMediaProjection(result.resultCode, data) else null
        } catch (e: SecurityException) {
            Util.logFMHException(e)
            null
        }
        if (projection == null) {
            onError()
            return null
        }
        return frames(projection)
    }

    /**
     * Mirrors the screen into an image reader while the flow is collected; the projection stops
     * when collection ends, and collection ends when the user stops the projection.
     */
    private fun frames(projection: MediaProjection): Flow<VirtualVideoFrame> = callbackFlow {
        val metrics = activity.resources.displayMetrics
        val handler = Handler(Looper.getMainLooper())
        val reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2)
        reader.setOnImageAvailableListener({ imageReader ->
            imageReader.acquireLatestImage()?.use { image ->
                val plane = image.planes[0]
                val pixels = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
                trySend(VirtualVideoFrame(pixels, image.width, image.height, plane.rowStride, image.timestamp))
            }
        }, handler)
        projection.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() {
                channel.close()
            }
        }, handler)
        val display = projection.createVirtualDisplay(
            "ScreenShare", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler
        )
        awaitClose {
            display?.release()
            reader.close()
            projection.stop()
        }
    }
}
