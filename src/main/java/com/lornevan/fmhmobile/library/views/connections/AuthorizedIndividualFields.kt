package com.lornevan.fmhmobile.library.views.connections

import android.content.Context
import android.util.Patterns
import com.google.android.material.textfield.TextInputLayout
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem
import com.lornevan.fmhmobile.library.utility.PhoneUtil
import com.lornevan.fmhmobile.library.views.connections.AddAuthorizedIndividualPresenter.Companion.AccessType
import com.lornevan.fmhmobile.library.views.connections.AddAuthorizedIndividualPresenter.Companion.CanadianProvinces
import com.lornevan.fmhmobile.library.views.connections.AddAuthorizedIndividualPresenter.Companion.Country
import com.lornevan.fmhmobile.library.views.connections.AddAuthorizedIndividualPresenter.Companion.RelationshipType
import com.lornevan.fmhmobile.library.views.connections.AddAuthorizedIndividualPresenter.Companion.State
import com.lornevan.fmhmobile.library.views.connections.AddAuthorizedIndividualPresenter.Companion.UkCounty
import com.lornevan.fmhmobile.library.views.connections.AuthorizedIndividualsViewModel.AuthorizedIndividualSavedInfo

/**
 * <AuthorizedIndividualFields> is a custom class that handles all the AI fields logic.
 *
 * @param tilFirstName A TIL representing the first name ET contained within a TIL
 * @param tilLastName A TIL representing the last name ET contained within a TIL
 * @param relationshipDropdown A DropDown representing the relationship dropdown
 * @param tilEmailAddress A TIL representing the email ET contained within a TIL
 * @param countryCodeDropdown A DropDown representing the telephone country code dropdown
 * @param tilTelephoneNumber A TIL representing the telephone ET contained within a TIL
 * @param countryDropdown A DropDown representing the Country dropdown
 * @param tilAddressLineOne A TIL representing the address line one ET contained within a TIL
 * @param tilAddressLineTwo A TIL representing the address line two ET contained within a TIL
 * @param tilCity A TIL representing the city ET contained within a TIL
 * @param stateDropdown A DropDown representing the State dropdown
 * @param tilZipCode A TIL representing the ZipCode ET contained within a TIL
 * @param tilInvitationCode A TIL representing the invitation code ET contained within a TIL
 */
class AuthorizedIndividualFields(
    val context: Context,
    val authorizedIndividualInfo: AuthorizedIndividualSavedInfo,
    private val tilFirstName: TextInputLayout,
    private val tilLastName: TextInputLayout,
    private val relationshipDropdown: FMHMaterialDropDown,
    private val tilEmailAddress: TextInputLayout,
    private val countryCodeDropdown: FMHMaterialDropDown,
    private val tilTelephoneNumber: TextInputLayout,
    private val countryDropdown: FMHMaterialDropDown,
    private val tilAddressLineOne: TextInputLayout,
    private val tilAddressLineTwo: TextInputLayout,
    private val tilCity: TextInputLayout,
    private val stateDropdown: FMHMaterialDropDown,
    private val tilStateOrCountrySubdivision: TextInputLayout,
    private val tilZipCode: TextInputLayout,
    private val tilInvitationCode: TextInputLayout
) {

    companion object {
        private const val MIN_LENGTH_OF_INVITATION_CODE = 4
    }

    /**
     * Validates each field, shows an error on any that fails, and writes every value, or "" or
     * null on failure, into authorizedIndividualInfo. Required fields are always all checked, so
     * every failing field gets its error at once rather than stopping at the first. Returns true
     * only when everything needed for the given access type is present.
     */
    fun checkAndSaveAIInfoInputs(
        accessType: AccessType
    ): Boolean {

        // isOptionalInfoValid starts false, so a non-READ_ONLY check can only pass through the
        // combined recomputation near the end.
        var isRequiredInfoValid = true
        var isOptionalInfoValid = false

        // First Name
        if (tilFirstName.editText?.text.isNullOrBlank()) {
            tilFirstName.error = context.getString(R.string.please_enter_a_first_name)
            authorizedIndividualInfo.firstName = ""
            isRequiredInfoValid = false
        } else {
            authorizedIndividualInfo.firstName = tilFirstName.editText!!.text.toString()
        }

        // Last Name
        if (tilLastName.editText?.text.isNullOrBlank()) {
            tilLastName.error = context.getString(R.string.please_enter_a_last_name)
            authorizedIndividualInfo.lastName = ""
            isRequiredInfoValid = false
        } else {
            authorizedIndividualInfo.lastName = tilLastName.editText!!.text.toString()
        }

        // Relationship
        if (!relationshipDropdown.userDidSelect) {
            relationshipDropdown.error = context.getString(R.string.please_select_relationship)
            authorizedIndividualInfo.relationshipType = null
            isRequiredInfoValid = false
        } else {
            // getOrNull turns a selection outside the enum range into null instead of throwing,
            // while userDidSelect still counts as a valid pick.
            authorizedIndividualInfo.relationshipType =
                RelationshipType.values().getOrNull(relationshipDropdown.getSelection())
        }

        // Email
        if (tilEmailAddress.editText?.text.isNullOrBlank()
            || !Patterns.EMAIL_ADDRESS.matcher(tilEmailAddress.editText?.text.toString())
                .matches()
        ) {
            tilEmailAddress.error = context.getString(R.string.err_email_failed_regex)
            authorizedIndividualInfo.email = ""
            isRequiredInfoValid = false
        } else {
            authorizedIndividualInfo.email = tilEmailAddress.editText!!.text.toString()
        }

        /*
         * If the access type is READ_ONLY
         * we don't need to care about optional inputs
         */
        if (accessType == AccessType.READ_ONLY) {
            // For READ_ONLY the method returns here, so the phone, address, country, state and zip
            // values from a previous call stay in authorizedIndividualInfo unchanged.
            return isRequiredInfoValid
        }

        // Country Code - from dropdown
        authorizedIndividualInfo.countryCode = countryCodeDropdown.getSelectedItem() as? TelephoneSpinnerItem

        //Phone Number
        if (tilTelephoneNumber.editText?.text.isNullOrBlank()
            || !PhoneUtil.validatePhoneNumber(
                tilTelephoneNumber.editText!!.text.toString(),
                authorizedIndividualInfo.countryCode?.iso2
            )
        ) {
            tilTelephoneNumber.error = context.getString(R.string.please_enter_valid_telephone_number)
            authorizedIndividualInfo.telephoneNumber = ""
            isOptionalInfoValid = false
        } else {
            authorizedIndividualInfo.telephoneNumber = tilTelephoneNumber.editText!!.text.toString()
        }

        // Address Line One
        if (tilAddressLineOne.editText?.text.isNullOrBlank()) {
            tilAddressLineOne.error = context.getString(R.string.please_enter_street_address)
            authorizedIndividualInfo.addressLineOne = ""
            isOptionalInfoValid = false
        } else {
            authorizedIndividualInfo.addressLineOne = tilAddressLineOne.editText!!.text.toString()
        }

        // Address Line Two
        if (tilAddressLineTwo.editText?.text.isNullOrBlank()) {
            // Address line two has no error and never affects the result; a blank entry is saved
            // as "".
            authorizedIndividualInfo.addressLineTwo = ""
        } else {
            authorizedIndividualInfo.addressLineTwo = tilAddressLineTwo.editText!!.text.toString()
        }

        // City
        if (tilCity.editText?.text.isNullOrBlank()) {
            tilCity.error = context.getString(R.string.please_enter_city)
            authorizedIndividualInfo.city = ""
            isOptionalInfoValid = false
        } else {
            authorizedIndividualInfo.city = tilCity.editText!!.text.toString()
        }

        // Country - from dropdown
        authorizedIndividualInfo.country = Country.values().getOrNull(countryDropdown.getSelection())

        // State - from dropdown
        when (authorizedIndividualInfo.country) {
            Country.UNITED_STATES -> {
                authorizedIndividualInfo.state =
                    State.values().getOrNull(stateDropdown.getSelection())
            }
            Country.CANADA -> {
                authorizedIndividualInfo.state =
                    CanadianProvinces.values().getOrNull(stateDropdown.getSelection())
            }
            Country.UNITED_KINGDOM -> {
                authorizedIndividualInfo.state =
                    UkCounty.values().getOrNull(stateDropdown.getSelection())
            }
            else -> {
                authorizedIndividualInfo.state = null
            }
        }

        // Zip Code
        if (tilZipCode.editText?.text.isNullOrBlank()) {
            // With no country the error is set to null, which clears the message while the zip is
            // still saved as "".
            tilZipCode.error = authorizedIndividualInfo.country?.let {
                context.getString(it.toZipCodeErrorRes())
            }
            authorizedIndividualInfo.zipCode = ""
            isOptionalInfoValid = false
        } else {
            authorizedIndividualInfo.zipCode = tilZipCode.editText!!.text.toString()
        }

        // Since State is needed only for certain countries, verify
        // the other fields are not null / empty before returning.
        isOptionalInfoValid = authorizedIndividualInfo.countryCode != null
            && !authorizedIndividualInfo.telephoneNumber.isNullOrBlank()
            && authorizedIndividualInfo.country != null
            && !authorizedIndividualInfo.addressLineOne.isNullOrBlank()
            && !authorizedIndividualInfo.city.isNullOrBlank()
            && (authorizedIndividualInfo.state != null || authorizedIndividualInfo.country?.isStateOptionAvailable() == false)
            && !authorizedIndividualInfo.zipCode.isNullOrBlank()

        return isRequiredInfoValid && isOptionalInfoValid
    }

    fun checkInvitationCodeIsValid(): Boolean {
        val code = tilInvitationCode.editText?.text?.toString()

        // A code shorter than 4 characters, such as "abc", is rejected. On failure the saved
        // invitationCode is left unchanged.
        if (code.isNullOrBlank() || code.length < MIN_LENGTH_OF_INVITATION_CODE) {
            tilInvitationCode.error = context.getString(R.string.invitation_code_invalid)
            return false
        }
        authorizedIndividualInfo.invitationCode = code
        return true
    }
}
