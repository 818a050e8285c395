/*
 * A Gson-mapped name and value pair for one portal setting. The companion holds setting names to
 * match against settingName, with English and Spanish variants of the availability text.
 */
package com.lornevan.fmhmobile.library.views.support

import com.google.gson.annotations.SerializedName

data class PortalSettingsDTO(
    @SerializedName("SettingName") val settingName: String,
    @SerializedName("SettingValue") val settingValue: String
) {
    companion object {
        const val SUPPORT_PHONE_NUMBER = "SupportPhoneNumber"
        const val SUPPORT_DAYS_AVAILABLE_EN = "SupportDaysHoursOfAvailability_en"
        const val SUPPORT_DAYS_AVAILABLE_ES = "SupportDaysHoursOfAvailability_es"
    }
}
