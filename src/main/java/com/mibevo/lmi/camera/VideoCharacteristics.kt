/*
 * Reads Camera2 characteristics for a CameraX camera and turns its stream configuration into a
 * lazy sequence of video capabilities. Each property is read once at construction: required keys
 * throw when missing, and optional ones get defaults. iterateVideoCapabilities walks YUV_420_888
 * sizes without stall, converting each auto-exposure FPS range to a nanosecond frame-duration
 * range clamped by the size's minimum frame duration.
 */
package com.mibevo.lmi.camera

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Range
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.CameraInfo
import com.mibevo.lmi.utils.orEmpty
import java.util.concurrent.TimeUnit
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

@ExperimentalCamera2Interop
class VideoCharacteristics(val info: CameraInfo) {
    val info2: Camera2CameraInfo = Camera2CameraInfo.from(info)

    private fun <T> get(key: CameraCharacteristics.Key<T>): T {
        // Throws IllegalStateException naming the key when the camera does not report it.
        return info2.getCameraCharacteristic(key) ?: error("${key.name} missing")
    }

    private fun <T> getOrNull(key: CameraCharacteristics.Key<T>): T? {
        return info2.getCameraCharacteristic(key)
    }

    /**
     * Construction fails if the camera reports no stream configuration map.
     */
    val configMap: StreamConfigurationMap = get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
    val lensFacing: Int = getOrNull(CameraCharacteristics.LENS_FACING) ?: 0
    val flashAvailable: Boolean = getOrNull(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
    val sensorOrientation: Int = getOrNull(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
    val autoFocusModes: IntArray = getOrNull(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES).orEmpty()
    val autoExposureFpsRanges: Array<Range<Int>> = getOrNull(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) ?: emptyArray()
    val opticalStabilization: IntArray = getOrNull(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION).orEmpty()
    val digitalStabilization: IntArray = getOrNull(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES).orEmpty()

    /**
     * Read again on each access, and throws if the capabilities key is absent.
     */
    val hasMonochromeCapability: Boolean
        get() = get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES).orEmpty()
            .contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MONOCHROME)

    /**
     * Lists the YUV_420_888 capabilities of all non-stalling output sizes,
     * one per auto-exposure FPS range.
     */
    fun iterateVideoCapabilities(): Sequence<VideoCapability> = sequence {
        for (format in configMap.outputFormats.orEmpty()) {
            if (format != ImageFormat.YUV_420_888) continue
            // Formats the pixel-format table cannot name are skipped; YUV_420_888 maps to I420.
            val formatName = pixelFormatToString(format) ?: continue
            for (size in configMap.getOutputSizes(format) ?: emptyArray()) {
                if (configMap.getOutputStallDuration(format, size) > 0) continue
                val minFrameDuration = configMap.getOutputMinFrameDuration(format, size)
                for (range in autoExposureFpsRanges) {
                    // The upper FPS bound gives the shortest frame: 30 fps is 1,000,000,000 / 30 =
                    // 33,333,333 ns, and a lower bound of 15 gives 66,666,666 ns.
                    var minDuration = TimeUnit.SECONDS.toNanos(1) / range.upper
                    val maxDuration = TimeUnit.SECONDS.toNanos(1) / range.lower

                    // If the device reports a minimum frame duration, skip slower ranges and clamp to it
                    if (minFrameDuration > 0) {
                        // With a minimum frame duration of 50,000,000 ns, range 15-30 is kept with
                        // its minimum raised to 50,000,000, while range 30-30 (max 33,333,333) is
                        // dropped.
                        if (maxDuration < minFrameDuration) continue
                        if (minDuration < minFrameDuration) minDuration = minFrameDuration
                    }

                    // Values are produced only as the caller consumes the sequence.
                    yield(
                        VideoCapability(
                            size.width, size.height, formatName, minDuration, maxDuration
                        )
                    )
                }
            }
        }
    }
}
