/*
 * Marker for notification type strings, kept only in source.
 */
package com.lornevan.fmhmobile.library.views.notification.request.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotificationType {
}
