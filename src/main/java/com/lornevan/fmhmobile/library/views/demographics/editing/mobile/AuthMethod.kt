/*
 * Source-only annotation whose companion holds two-factor method names; the presenter compares a
 * server-reported method against SMS.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing.mobile

@Retention(AnnotationRetention.SOURCE)
annotation class AuthMethod {
    companion object {
        const val App: String = "smart-phone QR Authentication App"
        const val SMS: String = "SMS"
        const val Email: String = "Email"
        const val None: String = "None"
    }
}
