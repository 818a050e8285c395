/*
 * Source-retained int constants for banner severity, from information (0) through warning (1) to
 * alert (2).
 */
package com.lornevan.fmhmobile.library.views.banner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BannerSeverity {
    int INFORMATION = 0;
    int WARNING = 1;
    int ALERT = 2;
}
