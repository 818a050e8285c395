package com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video

/**
 * What a virtual video source shows.
 */
enum class VirtualVideoType {
    ScreenShare,
}
