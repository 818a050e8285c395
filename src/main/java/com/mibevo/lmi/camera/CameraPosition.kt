package com.mibevo.lmi.camera

import androidx.camera.core.CameraSelector

enum class CameraPosition(val jniValue: Int, val androidValue: Int) {
    Front(0, CameraSelector.LENS_FACING_FRONT),
    Back(1, CameraSelector.LENS_FACING_BACK),

    /* The camera is not attached to the device or referred to outside of the device
     * (android's LENS_FACING_EXTERNAL) */
    External(2, 2);

    companion object {
        /**
         * Any null or unrecognized value maps to External rather than failing, so the lookup never
         * returns null.
         */
        fun fromJniValue(value: Int?) = values().firstOrNull { it.jniValue == value } ?: External
        fun fromAndroid(value: Int?) = values().firstOrNull { it.androidValue == value } ?: External
    }
}
