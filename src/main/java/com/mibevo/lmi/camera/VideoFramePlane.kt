/*
 * Captures a CameraX plane's buffer, row stride and pixel stride when constructed.
 */
package com.mibevo.lmi.camera

import androidx.camera.core.ImageProxy

internal class VideoFramePlane(plane: ImageProxy.PlaneProxy) {
  val buffer = plane.buffer
  val rowStride = plane.rowStride
  val pixelStride = plane.pixelStride
}
