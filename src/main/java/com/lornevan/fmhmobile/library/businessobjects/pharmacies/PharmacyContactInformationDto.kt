package com.lornevan.fmhmobile.library.businessobjects.pharmacies

import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber

data class PharmacyContactInformationDto(
        val mCity: String? = null,
        val mLine1: String? = null,
        val mLine2 : String? = null,
        val mLine3: String? = null,
        val mState: String? = null,
        val mZipCode: String? = null,
        val mDistance: String? = null,
        val mLocation: GeoCoordinate? = null,
        val mLongPhoneNumberDisplay: String? = null,
        val mPharmacyName: String? = null,
        val mShortPhoneNumberDisplay: String? = null
) {
    fun getAddress() : String? {
        val address = Address()
        // The state reaches Address only as a name string on a new State.
        val state = State()
        state.nameString = mState

        address.city = mCity
        address.line1 = mLine1
        address.line2 = mLine2
        address.zipCode = mZipCode
        address.state = state

        return address.toString(true)
    }

    // The number is only split; no TelephoneNumber is built from it, so this always yields null.
    fun getTelephoneNumber(): TelephoneNumber? {
        try {
            mLongPhoneNumberDisplay?.split(' ',  '-' )
        }
        catch (t: Throwable) {

        }

        return null
    }

    fun getLocation(): GeoCoordinate? = mLocation

    fun getPharmacyName() : String? = mPharmacyName

    fun getStringPhoneNumber() : String? = mLongPhoneNumberDisplay

    override fun toString(): String {
        // with returns the last append's builder, so toString runs on the assembled text; for
        // address text X and phone "555-0100" the result is X, a newline, then 555-0100.
        return with(StringBuilder()) {
            append(getAddress())
            // The newline is added only when a long phone display exists.
            if (getStringPhoneNumber() != null) append("\n")
            append(getStringPhoneNumber())
        }.toString()
    }
}
