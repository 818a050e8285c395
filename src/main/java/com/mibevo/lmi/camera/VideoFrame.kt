/*
 * Wraps a CameraX ImageProxy together with its orientation values, and exposes its size,
 * timestamp, format name and plane data until release closes it.
 */
package com.mibevo.lmi.camera

import androidx.camera.core.ImageProxy

internal class VideoFrame(val imageProxy: ImageProxy, val orientation: Int, val orientationRelativeToInterface: Int) {
  var mirrored = false; private set

  val format : String? = pixelFormatToString(imageProxy.format)

  /**
   * The plane wrappers are built once, when the frame is constructed.
   */
  val planes = imageProxy.planes.map { VideoFramePlane(it) }.toTypedArray()

  val height get() = imageProxy.height

  val timestamp get() = imageProxy.imageInfo.timestamp

  val width get() = imageProxy.width

  /**
   * Closes the proxy and discards anything it throws.
   */
  fun release() {
    try {
      imageProxy.close()
    } catch (e: Throwable) {}
  }
}
