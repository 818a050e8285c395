/*
 * Lists the display strings for three multifactor methods as constants on a source-only
 * annotation.
 */
package com.lornevan.fmhmobile.library.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MultifactorAuthMethod {
    String Email = "Email", TextMessage = "SMS Text Message", QRAuth = "smart-phone QR Authentication App";
}
