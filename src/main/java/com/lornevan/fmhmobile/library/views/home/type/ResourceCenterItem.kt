/*
 * Holds one resource center entry that Gson fills from JSON keys such as "Link" and
 * "Translations", keeping per-language translations plus a separate English one used as a
 * fallback.
 */
package com.lornevan.fmhmobile.library.views.home.type

import com.google.gson.annotations.SerializedName

data class ResourceCenterItem(
    @SerializedName("BriefOrgName") val orgName: String,
    @SerializedName("Name") val title: String,
    @SerializedName("Translations") val translations: List<ResourceCenterTranslation>,
    @SerializedName("Link") val link: String,

    @SerializedName("SSOConfigurationId") val ssoConfigurationId: String?,
    @SerializedName("AllowAuthorizedIndividual") val allowAuthorizedIndividual: Boolean,

    @SerializedName("Id") val id: String,
    @SerializedName("OrganizationId") val organizationId: String,
    @SerializedName("EnglishTranslation") val englishTranslation: ResourceCenterTranslation,
    ) {
    /**
     * Each call makes a new wrapper with displayMore false, so the row starts collapsed.
     */
    fun withDisplayMoreFlag() : ResourceCenterItemWithDisplayMoreFlag {
        return ResourceCenterItemWithDisplayMoreFlag(this, false)
    }
}
