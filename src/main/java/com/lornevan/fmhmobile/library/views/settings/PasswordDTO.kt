/*
 * Holds a new and an existing password, both empty by default.
 */
package com.lornevan.fmhmobile.library.views.settings

data class PasswordDTO(val mPassword: String = "", val mExistingPassword: String = "")
