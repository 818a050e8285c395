/*
 * Translates four-letter pixel format names to and from Android ImageFormat constants through one
 * shared lookup table.
 */
package com.mibevo.lmi.camera

import android.graphics.ImageFormat

private val pixelFormatMap = mapOf<String, Int>(
    "JPEG" to ImageFormat.JPEG,
    "NV16" to ImageFormat.NV16,
    "NV21" to ImageFormat.NV21,
    "YUY2" to ImageFormat.YUY2,
    "YV12" to ImageFormat.YV12,
    "I420" to ImageFormat.YUV_420_888,
    "I422" to ImageFormat.YUV_422_888,
    "I444" to ImageFormat.YUV_444_888,
    "PRGB" to ImageFormat.FLEX_RGB_888,
    "PRGA" to ImageFormat.FLEX_RGBA_8888
)

/**
 * Any unknown name falls back to YUV_420_888, the same constant as I420.
 */
fun pixelFormatFromString(format: String): Int {
    return pixelFormatMap[format] ?: ImageFormat.YUV_420_888
}

/**
 * A constant missing from the table yields null.
 */
fun pixelFormatToString(formatInt: Int): String? {
    return pixelFormatMap.entries.find { it.value == formatInt }?.key
}
