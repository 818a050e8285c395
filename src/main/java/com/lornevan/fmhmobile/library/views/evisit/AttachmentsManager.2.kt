package com.lornevan.fmhmobile.library.views.evisit

import com.lornevan.fmhmobile.library.views.email.data.Attachment
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper

/**
| These functions return Strings for analytics events by category & actions.
|
 */
private val AttachmentWrapper<Attachment>.analyticsCategory: String
get() = if (action == "ComposeNewMessage") "Email" else {
    if (action == "eVisit") "Evisit"
    else TODO("No Analytics Category defined for \"$action\".")
}

/**
| This method determines and returns a String that describes the specific event to be used in
| analytic reporting.
 */
private val AttachmentWrapper<Attachment>.analyticsAction: String
get() = when (action) {
    "ComposeNewMessage" -> "Compose"
    "eVisit" -> "form"
    else -> TODO("No Analytics Action defined for \"$action\".")
}
