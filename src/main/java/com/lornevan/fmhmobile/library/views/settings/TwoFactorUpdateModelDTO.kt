package com.lornevan.fmhmobile.library.views.settings

/**
 * DTO representation of a model that is used to update the
 * two-factor authentication status of the current user.
 * @param mMethod value sent describing the authentication method being attempted
 * @param mAppCode value sent that represents an authentication value
 */
data class TwoFactorUpdateModelDTO(val mMethod: String, val mAppCode: String?) {

}
