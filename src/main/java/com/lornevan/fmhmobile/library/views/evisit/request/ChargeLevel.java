/*
 * Holds three charge-level string constants in an annotation type whose source retention keeps it
 * out of compiled class files.
 */
package com.lornevan.fmhmobile.library.views.evisit.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChargeLevel {
    String Custom = "Custom";
    String Organization = "Organization";
    String Disabled = "Disabled";
}
