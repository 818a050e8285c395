package com.lornevan.fmhmobile.library.views.settings

/**
 * One organization single sign-on login, built from the authentication type the portal lists
 * (its text contains "Single Sign On"). The same text names the type when it is removed.
 */
data class SsoOrgDTO(val description: String) {
    val orgTypeId: String
        get() = description

    val orgName: String
        get() = description.replace(SINGLE_SIGN_ON, "").trim(' ', '-', ':')

    companion object {
        private const val SINGLE_SIGN_ON = "Single Sign On"
    }
}
