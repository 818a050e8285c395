/*
 * Application class that adds nothing to BaseApplication's behavior.
 */
package com.calrolix.fmhmobile.play;

import com.lornevan.fmhmobile.library.BaseApplication;

public class PlayApplication extends BaseApplication {
}
