/*
 * Turns one CameraX camera, picked by its id, into a source of YUV frames that go to native code
 * through the `native` handle. start launches a worker coroutine in VideoManager.scope. The worker
 * builds an ImageAnalysis use case with Camera2 capture options, binds it on the main thread, and
 * passes each frame from a buffered channel to nativeFrameReceived with a rotation worked out from
 * the sensor and the display. Torch requests are stored in a state flow that the running worker
 * collects. start and stop lock the instance to replace or cancel the single job in videoState.
 */
package com.mibevo.lmi.camera

import android.content.Context
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Size
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage
import com.mibevo.lmi.utils.CustomLifecycleOwner
import com.mibevo.lmi.utils.collectInScope
import com.mibevo.lmi.utils.trackDisplayRotation
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ExperimentalCamera2Interop
class VideoRecorder(
    private val context: Context,
    private val deviceId: String,
    private val native: Long
) {

    companion object : Loggable.Tag("VideoRecorder")

    private val provider = globalProvider
    private val lifecycle = CustomLifecycleOwner()

    /**
     * Starts Off and can be set while no worker runs; since it is a StateFlow, a worker that
     * starts collecting it first receives the latest value.
     */
    private val cameraTorchMode = MutableStateFlow(CameraTorchMode.Off)

    /**
     * Read and written only inside synchronized(this) in start and stop; it is null after stop or
     * before the first start.
     */
    private var videoState: VideoState? = null

    /**
     * Nothing is ever added, so this is always an empty array.
     */
    val pictureCapabilities = emptyArray<VideoCapability>()

    internal val characteristics: VideoCharacteristics
    private val cameraPosition: CameraPosition

    val facing: Int
    val torchAvailable: Boolean
    val name: String

    /**
     * Throws IllegalArgumentException when no camera reported by the provider has cameraId equal
     * to deviceId.
     */
    init {
        printLogMessage(LogLevel.Info, "$logTag: init: deviceId = $deviceId")

        val all = provider.availableCameraInfos.map { VideoCharacteristics(it) }
        characteristics = all.getOrNull(all.indexOfFirst { it.info2.cameraId == deviceId }) ?: throw IllegalArgumentException("init: camera not found, deviceId = $deviceId")

        // When showAllSupportedCameras is false, distinctBy on lensFacing keeps only the first
        // camera of this facing, so the list holds one entry and name carries no number.
        val cameraList = all.asSequence()
            .filter { it.lensFacing == characteristics.lensFacing }
            .distinctBy { if (showAllSupportedCameras) it else it.lensFacing }
            .toList()

        // Index of this camera among the cameras facing the same way
        val position = cameraList.asSequence().takeWhile { it.info2.cameraId != deviceId }.count()

        cameraPosition = CameraPosition.fromAndroid(characteristics.lensFacing)
        facing = cameraPosition.jniValue

        torchAvailable = characteristics.info.hasFlashUnit()
        // With two back cameras listed and this one second, position is 1, so name becomes
        // "$cameraPosition 2".
        name = if (cameraList.size <= 1) cameraPosition.toString() else "$cameraPosition ${position + 1}"
    }

    private fun createImageAnalysis(args: StartArgs): ImageAnalysis {
        // On a sensor mounted at 90 or 270 degrees, a 1280x720 request becomes a target of
        // Size(720, 1280), matching the sensor's orientation.
        val size = when (characteristics.info.sensorRotationDegrees % 180) {
            0 -> Size(args.width, args.height)
            else -> Size(args.height, args.width)
        }

        // With STRATEGY_BLOCK_PRODUCER the camera waits for a free image, up to queue depth 6,
        // instead of dropping frames when the analyzer falls behind.
        val builder = ImageAnalysis.Builder()
            .setImageQueueDepth(6)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .setTargetResolution(size)

        val extender = Camera2Interop.Extender(builder)
            .setCaptureRequestOption(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            .setCaptureRequestOption(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO)

        val bufferSize = Size(args.width, args.height)
        val frameInterval = args.frameInterval
        // frameInterval is in nanoseconds, so 33_333_333 gives 1_000_000_000 / 33_333_333 = 30
        // fps.
        val desiredFps: Int = (TimeUnit.SECONDS.toNanos(1) / frameInterval).toInt()

        val limit: Long = characteristics.configMap.getOutputMinFrameDuration(pixelFormatFromString(args.format), bufferSize)
        // The frame duration can't be shorter than the sensor's minimum for this format and size,
        // so the larger of the two is used.
        val actualMinFrameDuration = max(args.frameInterval, limit)

        // Prefer the AE range whose upper bound is closest to the desired fps, lowest lower bound first
        characteristics.autoExposureFpsRanges
            .groupBy { abs(it.upper - desiredFps) }
            .entries.minByOrNull { it.key }?.value.orEmpty()
            .minByOrNull { it.lower }?.let {
                // For ranges [15,30], [30,30] and [24,24] at 30 fps, the first two both have
                // distance 0, and [15,30] wins by its lower bound. setCaptureRequestOption returns
                // the extender, so the run block below is reached only when no AE ranges exist.
                extender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, it)
            } ?: run {
                // This manual frame duration is set only when no AE fps range was chosen and the
                // sensor reports a nonzero minimum duration.
                if (limit != 0L) {
                    extender.setCaptureRequestOption(CaptureRequest.SENSOR_FRAME_DURATION, actualMinFrameDuration)
                }
            }

        // Continuous-video focus is preferred, then plain auto focus; if neither is supported, the
        // AF mode is left at its default.
        if (characteristics.autoFocusModes.contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            extender.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
        } else if (characteristics.autoFocusModes.contains(CaptureRequest.CONTROL_AF_MODE_AUTO)) {
            extender.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
        }

        // Optical stabilization turns digital stabilization off explicitly; digital is enabled
        // only when optical is not supported.
        if (characteristics.opticalStabilization.contains(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON)) {
            extender.setCaptureRequestOption(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON)
            extender.setCaptureRequestOption(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF)
        } else if (characteristics.digitalStabilization.contains(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON)) {
            extender.setCaptureRequestOption(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON)
        }

        return builder.build()
    }

    private fun handleImageReceived(image: ImageProxy, displayRotation: Int) {
        val sensorRotation = characteristics.info.sensorRotationDegrees
        // A back sensor at 90 on a display at 0 gives (0 - 90 + 360) % 360 = 270. A front sensor
        // at 270 on a display at 90 gives (720 - 270 - 90) % 360 = 0.
        val rotation = if (cameraPosition == CameraPosition.Front) {
            (720 - sensorRotation - displayRotation) % 360
        } else {
            (displayRotation - sensorRotation + 360) % 360
        }

        val bundle = VideoFrame(image, rotation, rotation)
        nativeFrameReceived(native, bundle)
    }

    private external fun nativeFrameReceived(native: Long, bundle: VideoFrame)
    private external fun nativeNotifyDisconnected(native: Long)
    private external fun nativeNotifyError(native: Long, desc: String)

    /**
     * Closing the channel first makes any later trySend from the analyzer fail, so the analyzer
     * closes those images itself. Each image still buffered is then closed here, and close errors
     * are ignored.
     */
    private fun releasePendingImages(imageChannel: Channel<ImageProxy>) {
        imageChannel.close()
        while (true) {
            val image = imageChannel.tryReceive().getOrNull() ?: break
            runCatching { image.close() }
        }
    }

    private suspend fun worker(scope: CoroutineScope, args: StartArgs) {
        val imageAnalysis = createImageAnalysis(args)

        val imageChannel = Channel<ImageProxy>(capacity = Channel.BUFFERED)
        // The analyzer runs on the main thread and never suspends. When the buffer is full or the
        // channel is closed, the frame is closed at once so its buffer returns to ImageAnalysis.
        imageAnalysis.setAnalyzer(Dispatchers.Main.asExecutor()) { image ->
            val result = imageChannel.trySend(image)
            if (!result.isSuccess) {
                runCatching { image.close() }
            }
        }

        try {
            // This stateIn overload suspends until the first rotation arrives, so
            // displayRotation.value always holds a real value in the loop below.
            val displayRotation = context.trackDisplayRotation().stateIn(scope)

            // CameraX binding has to happen on the main thread, hence the switch.
            val camera = withContext(Dispatchers.Main) {
                provider.bindToLifecycle(lifecycle, characteristics.info.cameraSelector, imageAnalysis)
            }

            // This collector is a child of the worker's scope, so it stops when the worker is
            // cancelled.
            cameraTorchMode.collectInScope(scope) { torchMode ->
                camera.cameraControl.enableTorch(torchMode.enabled)
            }

            // The channel is closed only in finally, so this loop ends through cancellation or an
            // exception thrown while handling a frame.
            for (image in imageChannel) {
                handleImageReceived(image, displayRotation.value)
            }
        } finally {
            // finally also runs after cancellation. Unbinding is handed to the main thread, and
            // its failure is logged rather than thrown.
            Scheduler.runOnMainThread {
                try {
                    provider.unbind(imageAnalysis)
                } catch (e: Exception) {
                    printLogMessage(LogLevel.Error, "$logTag: unbind failed\n${e.message}\n${Log.getStackTraceString(e)}")
                }
            }

            releasePendingImages(imageChannel)
        }
    }

    fun getVideoCapabilities() = characteristics.iterateVideoCapabilities().toList().toTypedArray()

    fun getTorchMode() = CameraTorchMode.fromAndroidValue(characteristics.info.torchState.value).jniValue

    fun setTorchMode(value: Int) {
        cameraTorchMode.value = CameraTorchMode.fromJniValue(value)
    }

    /**
     * Always returns true; failures show up later through nativeNotifyError.
     */
    fun start(format: String, width: Int, height: Int, frameInterval: Long): Boolean {
        printLogMessage(LogLevel.Info, "$logTag: start: format = $format, width = $width, height = $height, frameInterval = $frameInterval")
        val newArgs = StartArgs(format, width, height, frameInterval)
        synchronized(this) {

            // Same arguments with a live job means the stream is already running as requested, so
            // nothing restarts.
            if (videoState?.args == newArgs && videoState?.job?.isActive == true) {
                return true
            }

            // The old job is cancelled without waiting for it to finish before the new one
            // launches.
            videoState?.job?.cancel()

            val job = VideoManager.scope.launch {
                printLogMessage(LogLevel.Debug, "$logTag: worker started")
                try {
                    // coroutineScope gives worker a scope whose children, the rotation state and
                    // the torch collector, are cancelled along with it.
                    coroutineScope { worker(this, newArgs) }
                } catch (e: CancellationException) {
                    printLogMessage(LogLevel.Debug, "$logTag: worker finished")
                } catch (e: Exception) {
                    printLogMessage(LogLevel.Error, "$logTag: worker crashed\n${e.message}\n${Log.getStackTraceString(e)}")
                    nativeNotifyError(native, e.message.orEmpty())
                }
            }

            videoState = VideoState(job, newArgs)
        }
        return true
    }

    fun stop() {
        printLogMessage(LogLevel.Info, "$logTag: stop")
        synchronized(this) {
            // Safe to call when nothing was started, because every access is null-safe.
            videoState?.job?.cancel()
            videoState = null
        }
    }

    /**
     * Being a data class gives the value equality that start uses to spot a repeated request.
     */
    data class StartArgs(
        val format: String,
        val width: Int,
        val height: Int,
        val frameInterval: Long
    )

    private class VideoState(val job: Job, val args: StartArgs)
}
