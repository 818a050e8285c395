/*
 * A final class that declares no fields, methods or constructors.
 */
package com.lornevan.fmhmobile.library.views.videovisit.screenshare;

public final class ScreenShareHelper {
}
