/*
 * Holds secure message alert settings: English text, optional Spanish text, a show flag and an Id.
 */
package com.lornevan.fmhmobile.library.views.email.data

import com.lornevan.fmhmobile.library.businessobjects.Id

data class SecureMessageAlertSettingsDTO(
        var mSecureMessageAlertTextEnglish: String,
        var mSecureMessageAlertTextSpanish: String?,
        var mShowSecureMessageAlert: Boolean,
        var mId: Id
)
