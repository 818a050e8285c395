package com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video

/**
 * The most frames a second a virtual video stream sends on.
 */
enum class VirtualVideoFrameRate(val framesPerSecond: Int) {
    High(30),
}
