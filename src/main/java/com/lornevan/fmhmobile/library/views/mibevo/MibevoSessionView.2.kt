package com.lornevan.fmhmobile.library.views.mibevo

import com.lornevan.fmhmobile.library.R
import com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraPosition

/**
 * Front and back map to their own messages; any other camera position falls back to the generic
 * switched-camera string.
 */
fun LocalCameraPosition.toStringRes() = when (this) {
  LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Front -> R.string.switched_to_front_camera
  LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Back -> R.string.switched_to_back_camera
  else -> R.string.switched_camera
}
