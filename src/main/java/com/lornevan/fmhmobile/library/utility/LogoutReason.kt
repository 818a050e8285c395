/*
 * Pairs a logout title with a logout message as one immutable value.
 */
package com.lornevan.fmhmobile.library.utility

data class LogoutReason(
    val logoutTitle: String,
    val logoutMessage: String,
)
