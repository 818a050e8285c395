/*
 * Holds one banner's text, severity and display flags; message2 and message3 are optional extra
 * texts set after construction.
 */
package com.lornevan.fmhmobile.library.views.banner

class Banner @JvmOverloads constructor(
    val type: String,
    val message: String,
    val severity: Int,
    val isLoading: Boolean = false,
    val isDismissible: Boolean = false,
    val hideIcon: Boolean = false
) {
    var message2: String? = null
    var message3: String? = null
}
