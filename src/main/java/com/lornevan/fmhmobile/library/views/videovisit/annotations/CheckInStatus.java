/*
 * Source-retained annotation whose string constants are the check-in status values; with SOURCE
 * retention it is used only for compile-time checks and is absent at runtime.
 */
package com.lornevan.fmhmobile.library.views.videovisit.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CheckInStatus {
    String UNKNOWN ="unknown", AUDIOVIDEOSETTINGS ="audioVideoSettings", TERMSOFSERVICE ="termsOfService", CONTACTINFO ="contactInformation",
            ATTACHMENTS ="attachments", REASONFORVISIT ="reasonForVisit", ORGANIZATION ="organization";
}
