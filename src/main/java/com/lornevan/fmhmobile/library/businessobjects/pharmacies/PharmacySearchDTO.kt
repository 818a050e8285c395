/*
 * Wraps one pharmacy search hit: its contact details, id and tags, exposed through read-only
 * properties that return the constructor values.
 */
package com.lornevan.fmhmobile.library.businessobjects.pharmacies

data class PharmacySearchDTO(
        val mContactInformation : PharmacyContactInformationDto? = null,
        val mId: String? = null,
        val mTags: List<String>? = null
) {

    val contactInformation: PharmacyContactInformationDto? get() = mContactInformation
    val id : String? get() = mId

    val tags : List<String>? get() = mTags
}
