/*
 * Constants naming the possible outcomes of a verification, used to mark String values such as the
 * verification response sent with a connection request; with SOURCE retention the mark exists only
 * at compile time.
 */
package com.lornevan.fmhmobile.library.views.connections.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerificationResult
{
    String Unknown = "Unknown";
    String Error = "Error";
    String Refer = "Refer";
    String Cancel = "Cancel";
    String Undefined = "undefined";
    String Decline = "Decline";
}
