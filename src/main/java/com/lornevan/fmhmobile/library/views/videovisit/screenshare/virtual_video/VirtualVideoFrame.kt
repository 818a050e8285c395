package com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video

/**
 * One captured picture: RGBA pixels, rowStride bytes a row, stamped in nanoseconds.
 */
class VirtualVideoFrame(
    val pixels: ByteArray,
    val width: Int,
    val height: Int,
    val rowStride: Int,
    val timestampNanos: Long
)
