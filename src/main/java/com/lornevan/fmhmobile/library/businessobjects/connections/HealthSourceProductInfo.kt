/*
 * Both fields may be null, and HealthSource filters such entries out before display.
 */
package com.lornevan.fmhmobile.library.businessobjects.connections

import com.google.gson.annotations.SerializedName

data class HealthSourceProductInfo(@SerializedName("Name") val name: String?,
                                   @SerializedName("AdditionalInformation") val additionalInfo: String?)
