/*
 * Maps torch on/off between the integer codes used over JNI and CameraX TorchState values, and
 * falls back to Off for unknown or null codes.
 */
package com.mibevo.lmi.camera

import androidx.camera.core.TorchState

enum class CameraTorchMode(val jniValue: Int, val androidValue: Int) {
    Off(0, TorchState.OFF),
    On(1, TorchState.ON);

    val enabled: Boolean
        get() = this == On

    companion object {
        fun fromJniValue(value: Int?) = values().firstOrNull { it.jniValue == value } ?: Off
        fun fromAndroidValue(value: Int?) = values().firstOrNull { it.androidValue == value } ?: Off
    }
}
