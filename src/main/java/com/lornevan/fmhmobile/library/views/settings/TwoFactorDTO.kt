package com.lornevan.fmhmobile.library.views.settings

import android.content.Context
import androidx.annotation.StringRes
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.AuthMethod

/**
 * The patient's two-factor preferences: the method as the portal's number, and the key to enter
 * in an authenticator app. Every field has a default so Gson can build it with no arguments.
 */
data class TwoFactorDTO(val mMethodEnum: Int = 0, val mAppKey: String = "") {

    /**
     * In the portal's order, so ordinal is the number the portal sends; the dropdown lists the
     * methods in this order too.
     */
    enum class Method(@StringRes val stringRes: Int, private val backEndName: String) {
        NONE(R.string.none, AuthMethod.None),
        EMAIL(R.string.email, AuthMethod.Email),
        SMS(R.string.text_msg, AuthMethod.SMS),
        APP(R.string.two_factor_method_app, AuthMethod.App);

        fun toStringForBE() = backEndName

        companion object {
            /**
             * An unknown number counts as no two-factor method.
             */
            fun methodFromInt(value: Int): Method = values().getOrElse(value) { NONE }

            /**
             * Matches the label shown in the dropdown; an unknown label gives NONE.
             */
            fun methodFromString(label: String, context: Context): Method =
                values().firstOrNull { context.getString(it.stringRes) == label } ?: NONE
        }
    }
}
