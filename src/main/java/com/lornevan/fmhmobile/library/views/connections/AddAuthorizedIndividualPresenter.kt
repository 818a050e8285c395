/*
 * Runs a two-step screen for adding an authorized individual. Step one collects the person's
 * details and an access type, and step two shows a review of those details along with a send
 * button. One inflated binding holds both panes, and the presenter hides one pane and shows the
 * other; the onStepOne flag records which pane is current. AuthorizedIndividualFields is built
 * over the view model's authorizedIndividualInfo and the input layouts, and the review pane reads
 * the values back from that info after Next validates them. Calls run in this order: establishView
 * restores saved flags and wires the buttons, the first onResume does one-time dropdown and
 * listener setup, and saveToBundle writes the step, access type and state position for the next
 * establishView.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter
import com.lornevan.fmhmobile.library.adapters.CustomDropDownItemDisplayTextViewAdapter
import com.lornevan.fmhmobile.library.businessobjects.interfaces.StateProvinceCounty
import com.lornevan.fmhmobile.library.businessobjects.interfaces.StringConversions
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerAdapter
import com.lornevan.fmhmobile.library.databinding.LayoutAddAuthorizedIndividualBinding
import com.lornevan.fmhmobile.library.utility.PhoneUtil
import com.lornevan.fmhmobile.library.utility.clearErrorOnChanged
import com.lornevan.fmhmobile.library.utility.dismissKeyboard
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

/**
 * Overrides the DynamicPresenter hooks. All screen state lives in this instance's private fields
 * and in the view model, and the whole view tree comes from the single binding that establishView
 * returns. The companion enums supply every dropdown list, every review label and the access type
 * handed to the view model.
 */
class AddAuthorizedIndividualPresenter(activity: BaseActivity) :
    DynamicViewActivity.DynamicPresenter<View>(activity) {
    /**
     * Inflated without a parent on first access. The authIndividualInfoFields initializer below
     * reads the binding, so inflation happens while the presenter is being constructed, not later
     * in establishView.
     */
    private val binding: LayoutAddAuthorizedIndividualBinding by lazy {
        LayoutAddAuthorizedIndividualBinding.inflate(activity.layoutInflater)
    }
    /**
     * The shared instance, so the entered information and the invitation's result reach the
     * authorized individuals screen that opened this one.
     */
    private val authorizedIndividualsVM: AuthorizedIndividualsViewModel by lazy {
        // Built through the factory from the activity and getSessionState().
        // authIndividualInfoFields reads authorizedIndividualInfo in its initializer, so this lazy
        // runs during construction, and the session state must already be available at that point.
        AuthorizedIndividualsViewModel.buildAuthorizedIndividualsViewModel(activity, getSessionState())
    }
    /**
     * Eager, unlike the two lazies above: run executes at construction and reads both the binding
     * and the view model right away. The layouts are passed by position, so their order must match
     * AuthorizedIndividualFields' constructor. If two arguments of the same type were swapped, the
     * code would still compile but would validate and save the wrong field.
     */
    private val authIndividualInfoFields = binding.run {
        AuthorizedIndividualFields(
            activity,
            authorizedIndividualsVM.authorizedIndividualInfo,
            tilFirstName,
            tilLastName,
            relationshipDropdown,
            tilEmailAddress,
            countryCodeDropdown,
            tilTelephoneNumber,
            countryDropdown,
            tilAddressLineOne,
            tilAddressLineTwo,
            tilCity,
            stateDropdown,
            tilStateCountrySubdivision,
            tilZipCode,
            tilInvitationCode
        )
    }
    /**
     * Position to select the next time a subdivision list (State, CanadianProvinces or UkCounty,
     * each in declaration order) is built. It is read from the bundle in establishView, used in
     * displayLayoutForChosenCountry, and reset to 0 at the end of setUpFullAccessLayout, so any
     * list built after that setup starts at its first entry.
     */
    private var stateIndexToRestore = 0
    /**
     * The current access choice, READ_ONLY until a saved value or a radio change replaces it. It
     * decides which radio button establishView checks, what checkAndSaveAIInfoInputs receives,
     * whether the review shows the full-access block, and what sendAuthIndividualInvite is given.
     */
    private var accessTypeEnum: AccessType = AccessType.READ_ONLY
    /**
     * True while the input pane is current and false on the review pane. It becomes false only
     * when Next passes validation or a saved false is restored, and true again in goBackToStepOne.
     * onBackPressed and saveToBundle both depend on it.
     */
    private var onStepOne = true
    /**
     * Guards the setup in onResume so that it runs once per presenter instance. Without it, every
     * resume would replace the adapters, reapply selections the user has since changed and
     * register the country watchers again.
     */
    private var initialPresenterCreation = true
    /**
     * Sets up the action bar, restores saved fields, checks the radio button for the access type
     * and wires the three buttons, then returns the binding root for the host to show. The
     * dropdown adapters, the radio listener and the text watchers are left to the first onResume.
     * So the check() call here runs before the radio group has a listener and does not reach
     * updateForAccessTypeRadioButtonId; onResume applies the checked id itself afterwards.
     */
    override fun establishView(savedState: Bundle?): View {
        activity.apply {
            showProgressBar(false)
            setSupportActionBar(binding.toolbar.toolbar)
            // After setSupportActionBar with a toolbar, supportActionBar is non-null, so the !!
            // holds here. The X drawable replaces the Up arrow, and its press reaches
            // onOptionsItemSelected as android.R.id.home.
            supportActionBar!!.apply {
                title = getString(R.string.add_auth_individual)
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.x)
            }
            setIsInternetConnectionListener(false)
        }

        // Runs only when the activity is recreated with a bundle, which saveToBundle is the one to
        // write. All three values are read into fields before any view is configured, so the radio
        // check below and the later onResume setup see the restored values. If the saved step was
        // the review pane, that pane is shown at once and filled from authorizedIndividualInfo as
        // it stands at this moment.
        savedState?.let {
            onStepOne = it.getBoolean(CURRENT_SCREEN)
            // Requires an AccessType under ACCESS_TYPE, which saveToBundle always writes. A
            // missing value would make getSerializable return null, and the non-null cast would
            // throw.
            accessTypeEnum = (it.getSerializable(ACCESS_TYPE) as AccessType)
            // Not applied here. It waits until the country watcher first rebuilds a subdivision
            // list; see stateIndexToRestore.
            stateIndexToRestore = (it.getInt(STATE_INDEX))
            if (!onStepOne) {
                displayReviewAuthIndividualLayout()
            }
        }

        binding.apply {
            // The when is an expression that covers both AccessType entries. A new entry must
            // therefore be given a radio button id here before the code compiles.
            rgAuthIndividualAccessType.check(
                when (accessTypeEnum) {
                    AccessType.READ_ONLY -> R.id.rb_read_only
                    AccessType.FULL_ACCESS -> R.id.rb_full_access
                })
            // One call both validates the inputs and saves them for the given access type. On
            // false, nothing here changes and the input pane stays. On true, onStepOne is cleared
            // before the review is drawn, so back presses and saveToBundle treat the screen as
            // being on the review pane from then on.
            btnNext.setOnClickListener {
                if (authIndividualInfoFields.checkAndSaveAIInfoInputs(accessTypeEnum)) {
                    onStepOne = false
                    dismissKeyboard(activity)
                    displayReviewAuthIndividualLayout()
                }
            }
            // Does the same as the system back key on the review pane, with the keyboard dismissed
            // first.
            btnBack.setOnClickListener {
                dismissKeyboard(activity)
                goBackToStepOne()
            }
            // Only the invitation code is checked here. The review pane is reached either through
            // Next, whose full check must pass first, or by restoring that state. After handing
            // the current access type to the view model, the activity finishes at once; nothing in
            // this class waits for a result from the invite.
            btnSendInvite.setOnClickListener {
                if (authIndividualInfoFields.checkInvitationCodeIsValid()) {
                    authorizedIndividualsVM.sendAuthIndividualInvite(accessTypeEnum)
                    activity.finish()
                }
            }
        }
        return binding.root
    }

    /**
     * Pairs each edit text with its layout through clearErrorOnChanged, and gives the country code
     * dropdown its own watcher. It is called once, as the last step of the first onResume, after
     * the programmatic texts and selections there are in place, so those setup writes do not touch
     * any error. A second call would add another country code watcher.
     */
    private fun clearErrorsOnTextChanged() {
        binding.apply {
            clearErrorOnChanged(edFirstName, tilFirstName)
            clearErrorOnChanged(edLastName, tilLastName)
            // editText is nullable on the dropdown type, and the !! requires the dropdown's layout
            // to contain an edit text. Otherwise this throws during the first onResume.
            clearErrorOnChanged(relationshipDropdown.editText!!, relationshipDropdown)
            clearErrorOnChanged(edEmailAddress, tilEmailAddress)
            clearErrorOnChanged(edTelephoneNumber, tilTelephoneNumber)
            // A change to the country code resets the error on the telephone number layout rather
            // than on the code dropdown. So picking a different code removes a message left on the
            // number, whose validity may depend on the code chosen.
            countryCodeDropdown.editText!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    binding.tilTelephoneNumber.error = ""
                }
            })
            clearErrorOnChanged(edAddressLineOne, tilAddressLineOne)
            clearErrorOnChanged(edCity, tilCity)
            clearErrorOnChanged(edZipCode, tilZipCode)
            clearErrorOnChanged(edInvitationCode, tilInvitationCode)
        }
    }

    /**
     * Adjusts the region widgets to the country chosen. The five territories get no region input.
     * Canada, the United Kingdom and the United States each get a new adapter built from their
     * enum's toString values, with stateIndexToRestore selected. The free-text subdivision layout
     * is hidden in every branch. The country watcher calls this on each text change, so choosing
     * one of those three countries again rebuilds its list and moves the selection back to the
     * stored index, which is 0 after setup.
     */
    private fun displayLayoutForChosenCountry(country: Country) {
        when (country) {
            // These five are exactly the false cases of isStateOptionAvailable, so the two lists
            // must change together when a country is added. Only the postal field's hint changes
            // here, and it uses the zip code wording.
            Country.AMERICAN_SAMOA, Country.GUAM, Country.MARSHALL_ISLANDS, Country.PALAU, Country.VIRGIN_ISLANDS -> {
                binding.apply {
                    stateDropdown.hide()
                    tilStateCountrySubdivision.hide()
                    tilZipCode.setHint(R.string.demographics_zipcode)
                }
            }
            // Example: with stateIndexToRestore 3, the list in declaration order (Alberta, British
            // Columbia, Manitoba, New Brunswick, and so on) selects New Brunswick. Once setup has
            // reset the index, choosing Canada later selects Alberta at position 0.
            Country.CANADA -> {
                binding.apply {
                    stateDropdown.setAdapter(BaseSingleTextViewAdapter(
                        activity,
                        CanadianProvinces.values().map { it.toString() }))
                    stateDropdown.setSelection(stateIndexToRestore)
                    tilStateCountrySubdivision.hide()
                    stateDropdown.show()
                    tilZipCode.setHint(R.string.demographics_postal_code)
                }
            }
            // Follows the Canadian branch with UkCounty and the postcode hint; position 0 is
            // Aberdeen City.
            Country.UNITED_KINGDOM -> {
                binding.apply {
                    stateDropdown.setAdapter(BaseSingleTextViewAdapter(activity, UkCounty.values().map { it.toString() }))
                    stateDropdown.setSelection(stateIndexToRestore)
                    tilStateCountrySubdivision.hide()
                    stateDropdown.show()
                    tilZipCode.setHint(R.string.PostCodeLabel)
                }
            }
            // State is listed in declaration order, not alphabetical order, so position 0 is
            // Alaska and position 1 is Alabama. A saved index of 1 therefore restores Alabama.
            Country.UNITED_STATES -> {
                binding.apply {
                    stateDropdown.setAdapter(BaseSingleTextViewAdapter(activity, State.values().map { it.toString() }))
                    stateDropdown.setSelection(stateIndexToRestore)
                    tilStateCountrySubdivision.hide()
                    stateDropdown.show()
                    tilZipCode.setHint(R.string.demographics_zipcode)
                }
            }
        }
    }

    /**
     * Swaps the input pane for the review pane and fills the review with the current access type.
     * Used after a successful Next and when a saved review step is restored. It does not touch
     * onStepOne; each caller sets that itself.
     */
    private fun displayReviewAuthIndividualLayout() {
        binding.apply {
            inputAuthIndividualInfo.hide()
            reviewAiInfoLayout.show()
        }
        setAIInfoFromUserInput(accessTypeEnum)
    }

    /**
     * Reverses the review switch. The input views were only hidden, so they still hold what the
     * user typed. The review texts stay as they are until the next successful Next rewrites them.
     */
    private fun goBackToStepOne() {
        onStepOne = true
        binding.apply {
            reviewAiInfoLayout.hide()
            inputAuthIndividualInfo.show()
        }
    }

    /**
     * Copies values from authorizedIndividualInfo into the review TextViews. The full-access block
     * is hidden first and shown again only for FULL_ACCESS. So changing from full access to
     * read-only and reviewing again does not leave the earlier address and phone visible. A
     * read-only review shows the name, relationship, access type and email.
     */
    private fun setAIInfoFromUserInput(accessType: AccessType) {
        binding.apply {
            fullAccessAiInfo.hide()
            // The two name parts joined by one space: for "A" and "B" the text is "A B". An empty
            // part still leaves the space.
            tvAiName.text = String.format(
                "%s %s",
                authIndividualInfoFields.authorizedIndividualInfo.firstName,
                authIndividualInfoFields.authorizedIndividualInfo.lastName
            )
            // A null relationshipType makes the whole let yield null, and a TextView shows null as
            // empty text.
            tvAiRelationship.text = authIndividualInfoFields.authorizedIndividualInfo.relationshipType?.let {
                activity.getString(
                    it.toStringRes()
                )
            }
            tvAiAccessType.text = activity.getString(accessType.toStringRes())
            tvAiEmail.text = authIndividualInfoFields.authorizedIndividualInfo.email
            // From here on, only full access fills and shows the address and telephone rows.
            if (accessType == AccessType.FULL_ACCESS) {
                fullAccessAiInfo.show()
                tvAiAddressLineOne.text = authIndividualInfoFields.authorizedIndividualInfo.addressLineOne
                // Line two is shown only when it has non-whitespace text; otherwise it is hidden
                // rather than left as an empty row.
                if (authIndividualInfoFields.authorizedIndividualInfo.addressLineTwo.isNotBlank()) {
                    tvAiAddressLineTwo.show()
                    tvAiAddressLineTwo.text = authIndividualInfoFields.authorizedIndividualInfo.addressLineTwo
                } else {
                    tvAiAddressLineTwo.hide()
                }
                // If country is null, this block is skipped and the third line keeps whatever text
                // it had before. The fourth line below becomes empty for a null country instead.
                authIndividualInfoFields.authorizedIndividualInfo.country?.let {
                    when (it) {
                        // Territories have no region, so the line is the city, a space and the
                        // zip: city "Town" with zip "12345" gives "Town 12345".
                        Country.AMERICAN_SAMOA, Country.GUAM, Country.MARSHALL_ISLANDS, Country.PALAU, Country.VIRGIN_ISLANDS -> {
                            tvAiAddressLineThree.text = String.format(
                                "%s %s",
                                authIndividualInfoFields.authorizedIndividualInfo.city,
                                authIndividualInfoFields.authorizedIndividualInfo.zipCode
                            )
                        }
                        // City, comma, region from the display toString, then the code: "Town",
                        // Texas and "12345" give "Town, Texas 12345". A null state becomes an
                        // empty string, giving "Town,  12345" with two spaces.
                        Country.CANADA, Country.UNITED_STATES, Country.UNITED_KINGDOM -> {
                            tvAiAddressLineThree.text = String.format(
                                "%s, %s %s",
                                authIndividualInfoFields.authorizedIndividualInfo.city,
                                authIndividualInfoFields.authorizedIndividualInfo.state?.toString() ?: "",
                                authIndividualInfoFields.authorizedIndividualInfo.zipCode
                            )
                        }
                    }
                }
                // Localized country name from toStringRes, or empty text when country is null.
                tvAiAddressLineFour.text = authIndividualInfoFields.authorizedIndividualInfo.country?.let { activity.getString(it.toStringRes()) }
                // Formatting is left to PhoneUtil, which gets the stored number and the country
                // code's toString; that string is null when no code is stored.
                tvAiTelephoneNumber.text = PhoneUtil.formatPhoneNumber(
                    authIndividualInfoFields.authorizedIndividualInfo.telephoneNumber,
                    authIndividualInfoFields.authorizedIndividualInfo.countryCode?.toString()
                )
            }
        }
    }

    /**
     * Sets adapters for the country code and country dropdowns, registers the country watcher,
     * then reapplies each dropdown's current selection. The watcher is registered before the
     * reapply, so any text change caused by setSelection reaches displayLayoutForChosenCountry
     * while stateIndexToRestore still holds the restored value. The index is zeroed only after
     * that. Runs once, from the first onResume.
     */
    private fun setUpFullAccessLayout() {
        binding.apply {
            val countryCodeListCopy = TelephoneSpinnerAdapter.COUNTRY_LIST.toList()
            countryCodeDropdown.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            countryCodeDropdown.resizeOnTextChanged = true
            // The code dropdown spans the full width and resizes as its text changes. Its adapter
            // gets a list made from TelephoneSpinnerAdapter.COUNTRY_LIST.
            countryCodeDropdown.setAdapter(CustomDropDownItemDisplayTextViewAdapter(
                activity,
                countryCodeListCopy))
            // The entries are the localized toStringRes names in Country declaration order. The
            // watcher below turns the chosen text back into a Country by comparing it with these
            // same strings.
            countryDropdown.setAdapter(BaseSingleTextViewAdapter(
                    activity,
                    Country.values().map { resources.getString(it.toStringRes()) }))
            countryDropdown.editText!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                // Fires on every change, including programmatic ones and intermediate edits.
                // countryFromString throws NotImplementedError for text that equals no localized
                // country name, so this field's text must only ever hold one of those names.
                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    displayLayoutForChosenCountry(
                        Country.countryFromString(s.toString(), activity))
                }
            })
            // Reapplies each dropdown's current selection against the adapter just set on it, in
            // this order: country code first, then country.
            countryCodeDropdown.setSelection(countryCodeDropdown.getSelection())
            countryDropdown.setSelection(countryDropdown.getSelection())
            // From here on, a rebuilt region list starts at its first entry instead of the
            // restored position.
            stateIndexToRestore = 0
        }
    }

    private fun updateForAccessTypeRadioButtonId(buttonId: Int) {
        when (buttonId) {
            R.id.rb_read_only -> {
                accessTypeEnum = AccessType.READ_ONLY
                binding.fullAccessLayout.hide()
            }
            R.id.rb_full_access -> {
                accessTypeEnum = AccessType.FULL_ACCESS
                binding.fullAccessLayout.show()
            }
            else -> TODO("Invalid AI access type")
        }
    }

    override fun finish() {
        // Unused for this Presenter
    }

    /**
     * On the review pane, back returns to the input pane instead of closing the screen; only on
     * the input pane does it finish the activity. The toolbar X, by contrast, finishes from either
     * pane.
     */
    override fun onBackPressed() {
        if (onStepOne) {
            activity.finish()
        } else {
            goBackToStepOne()
        }
    }

    /**
     * Handles only the home item, which the toolbar shows as the X, and returns true to mark it as
     * consumed. Any other item, or a null item, is reported as not handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item != null && item.itemId == android.R.id.home) {
            activity.finish()
            true
        } else {
            false
        }
    }

    /**
     * super runs first, and the setup after it runs only on this instance's first resume. The
     * order matters. The relationship adapter and its text come first, then the full-access
     * dropdowns, then the checked access type is applied and the radio listener attached. The
     * error-clearing watchers are added last, so none of the earlier programmatic changes clears
     * an error.
     */
    override fun onResume() {
        super.onResume()
        if (initialPresenterCreation) {
            initialPresenterCreation = false
            // Options are the localized RelationshipType names in declaration order.
            binding.relationshipDropdown.setAdapter(BaseSingleTextViewAdapter(activity, RelationshipType.values().map {
                    resources.getString(
                        it.toStringRes())
                }))
            // With no earlier user choice, the edit text shows the relationship label as
            // placeholder text. With one, the dropdown's selection is reapplied against the new
            // adapter.
            if (!binding.relationshipDropdown.userDidSelect) {
                binding.relationshipDropdown.editText!!.setText(R.string.demographics_relationship)
            } else {
                binding.relationshipDropdown.setSelection(binding.relationshipDropdown.getSelection())
            }
            setUpFullAccessLayout()
            // Reads the button that establishView checked from the saved or default access type.
            // This gives the full-access fields the right visibility before any listener exists.
            updateForAccessTypeRadioButtonId(binding.rgAuthIndividualAccessType.checkedRadioButtonId)
            // Attached only after the initial update, so it handles later user changes only.
            binding.rgAuthIndividualAccessType.setOnCheckedChangeListener { _, buttonId ->
                updateForAccessTypeRadioButtonId(buttonId)
            }
            clearErrorsOnTextChanged()
        }
    }

    /**
     * Writes the step, the access type (enum constants are Serializable) and the state dropdown's
     * position under the keys that establishView reads. The position is an index into whichever
     * subdivision list is showing, so it only means the same entry when it is restored against the
     * same country's list.
     */
    override fun saveToBundle(bundle: Bundle) {
        bundle.apply {
            putBoolean(CURRENT_SCREEN, onStepOne)
            putSerializable(ACCESS_TYPE, accessTypeEnum)
            // Read even when the state dropdown is hidden for a territory; the value lands in
            // stateIndexToRestore for the next list that is built.
            putInt(STATE_INDEX, binding.stateDropdown.getSelection())
        }
    }

    /**
     * Holds the enums used by the dropdowns, the review text and the invite call, plus the bundle
     * keys.
     */
    companion object {
        /**
         * Each entry supplies a string resource for display through toStringRes and a fixed
         * toStringForBE literal. The displayed names fill the country dropdown and are what
         * countryFromString matches. Declaration order is the order of the country dropdown.
         */
        enum class Country : StringConversions {
            UNITED_STATES {
                override fun toStringRes(): Int {
                    return R.string.United_States
                }

                // The Country toStringForBE literals join words with underscores, unlike the
                // spaced literals in State.
                override fun toStringForBE(): String {
                    return "United_States"
                }
            },
            AMERICAN_SAMOA {
                override fun toStringRes(): Int {
                    return R.string.American_Samoa
                }

                override fun toStringForBE(): String {
                    return "American_Samoa"
                }
            },
            CANADA {
                override fun toStringRes(): Int {
                    return R.string.Canada
                }

                override fun toStringForBE(): String {
                    return "Canada"
                }
            },
            GUAM {
                override fun toStringRes(): Int {
                    return R.string.Gaum
                }

                override fun toStringForBE(): String {
                    return "Guam"
                }
            },
            MARSHALL_ISLANDS {
                override fun toStringRes(): Int {
                    return R.string.Marshall_Islands
                }

                override fun toStringForBE(): String {
                    return "Marshall_Islands"
                }
            },
            PALAU {
                override fun toStringRes(): Int {
                    return R.string.Palau
                }

                override fun toStringForBE(): String {
                    return "Palau"
                }
            },
            UNITED_KINGDOM {
                override fun toStringRes(): Int {
                    return R.string.United_Kingdom
                }

                override fun toStringForBE(): String {
                    return "United_Kingdom"
                }
            },
            VIRGIN_ISLANDS {
                override fun toStringRes(): Int {
                    return R.string.Virgin_Islands
                }

                override fun toStringForBE(): String {
                    return "Virgin_Islands"
                }
            };

            companion object {
                fun countryFromString(country: String, context: Context): Country {
                    return when (country) {
                        context.getString(UNITED_STATES.toStringRes()) -> UNITED_STATES
                        context.getString(AMERICAN_SAMOA.toStringRes()) -> AMERICAN_SAMOA
                        context.getString(CANADA.toStringRes()) -> CANADA
                        context.getString(GUAM.toStringRes()) -> GUAM
                        context.getString(MARSHALL_ISLANDS.toStringRes()) -> MARSHALL_ISLANDS
                        context.getString(PALAU.toStringRes()) -> PALAU
                        context.getString(UNITED_KINGDOM.toStringRes()) -> UNITED_KINGDOM
                        context.getString(VIRGIN_ISLANDS.toStringRes()) -> VIRGIN_ISLANDS
                        else -> TODO("Not a valid AI country")
                    }
                }
            }

            /**
             * Picks the prompt resource for the postal field by country: zip wording for the
             * United States and the territories, postal code for Canada, postcode for the United
             * Kingdom. Because this when is an expression, it must list every entry, so a new
             * Country fails to compile here until it is placed.
             */
            fun toZipCodeErrorRes(): Int {
                return when (this) {
                    AMERICAN_SAMOA, GUAM, MARSHALL_ISLANDS, PALAU, VIRGIN_ISLANDS, UNITED_STATES -> R.string.please_enter_zip_code
                    CANADA -> R.string.please_enter_postal_code
                    UNITED_KINGDOM -> R.string.please_enter_postcode
                }
            }

            /**
             * True exactly for the three countries that get a region dropdown in
             * displayLayoutForChosenCountry, and false for the five territories hidden there. An
             * exhaustive expression, like the one above.
             */
            fun isStateOptionAvailable(): Boolean {
                return when (this) {
                    AMERICAN_SAMOA, GUAM, MARSHALL_ISLANDS, PALAU, VIRGIN_ISLANDS -> false
                    UNITED_STATES, CANADA, UNITED_KINGDOM -> true
                }
            }
        }

        /**
         * Region list for the United States. toString is overridden, so the adapter in
         * displayLayoutForChosenCountry and the review's city line show the text given here rather
         * than the constant name; name still returns the identifier. The position saved under
         * STATE_INDEX is an index into values(), which follows this declaration order.
         */
        enum class State : StateProvinceCounty {
            /**
             * Position 0, ahead of ALABAMA; this order, not alphabetical order, defines the
             * indices that are saved and restored.
             */
            ALASKA {
                override fun toString(): String {
                    return "Alaska"
                }
                // The toStringForBE strings here keep spaces between words, unlike the underscored
                // Country literals.
                override fun toStringForBE(): String {
                    return "Alaska"
                }
            },
            ALABAMA {
                override fun toString(): String {
                    return "Alabama"
                }
                override fun toStringForBE(): String {
                    return "Alabama"
                }
            },
            ARIZONA {
                override fun toString(): String {
                    return "Arizona"
                }
                override fun toStringForBE(): String {
                    return "Arizona"
                }
            },
            ARKANSAS {
                override fun toString(): String {
                    return "Arkansas"
                }
                override fun toStringForBE(): String {
                    return "Arkansas"
                }
            },
            CALIFORNIA {
                override fun toString(): String {
                    return "California"
                }
                override fun toStringForBE(): String {
                    return "California"
                }
            },
            COLORADO {
                override fun toString(): String {
                    return "Colorado"
                }
                override fun toStringForBE(): String {
                    return "Colorado"
                }
            },
            CONNECTICUT {
                override fun toString(): String {
                    return "Connecticut"
                }
                override fun toStringForBE(): String {
                    return "Connecticut"
                }
            },
            DELAWARE {
                override fun toString(): String {
                    return "Delaware"
                }
                override fun toStringForBE(): String {
                    return "Delaware"
                }
            },
            DISTRICT_OF_COLUMBIA {
                override fun toString(): String {
                    return "District of Columbia"
                }
                override fun toStringForBE(): String {
                    return "District of Columbia"
                }
            },
            FLORIDA {
                override fun toString(): String {
                    return "Florida"
                }
                override fun toStringForBE(): String {
                    return "Florida"
                }
            },
            GEORGIA {
                override fun toString(): String {
                    return "Georgia"
                }
                override fun toStringForBE(): String {
                    return "Georgia"
                }
            },
            HAWAII {
                override fun toString(): String {
                    return "Hawaii"
                }
                override fun toStringForBE(): String {
                    return "Hawaii"
                }
            },
            IDAHO {
                override fun toString(): String {
                    return "Idaho"
                }
                override fun toStringForBE(): String {
                    return "Idaho"
                }
            },
            ILLINOIS {
                override fun toString(): String {
                    return "Illinois"
                }
                override fun toStringForBE(): String {
                    return "Illinois"
                }
            },
            INDIANA {
                override fun toString(): String {
                    return "Indiana"
                }
                override fun toStringForBE(): String {
                    return "Indiana"
                }
            },
            IOWA {
                override fun toString(): String {
                    return "Iowa"
                }
                override fun toStringForBE(): String {
                    return "Iowa"
                }
            },
            KANSAS {
                override fun toString(): String {
                    return "Kansas"
                }
                override fun toStringForBE(): String {
                    return "Kansas"
                }
            },
            KENTUCKY {
                override fun toString(): String {
                    return "Kentucky"
                }
                override fun toStringForBE(): String {
                    return "Kentucky"
                }
            },
            LOUISIANA {
                override fun toString(): String {
                    return "Louisiana"
                }
                override fun toStringForBE(): String {
                    return "Louisiana"
                }
            },
            MAINE {
                override fun toString(): String {
                    return "Maine"
                }
                override fun toStringForBE(): String {
                    return "Maine"
                }
            },
            MARYLAND {
                override fun toString(): String {
                    return "Maryland"
                }
                override fun toStringForBE(): String {
                    return "Maryland"
                }
            },
            MASSACHUSETTS {
                override fun toString(): String {
                    return "Massachusetts"
                }
                override fun toStringForBE(): String {
                    return "Massachusetts"
                }
            },
            MICHIGAN {
                override fun toString(): String {
                    return "Michigan"
                }
                override fun toStringForBE(): String {
                    return "Michigan"
                }
            },
            MINNESOTA {
                override fun toString(): String {
                    return "Minnesota"
                }
                override fun toStringForBE(): String {
                    return "Minnesota"
                }
            },
            MISSISSIPPI {
                override fun toString(): String {
                    return "Mississippi"
                }
                override fun toStringForBE(): String {
                    return "Mississippi"
                }
            },
            MISSOURI {
                override fun toString(): String {
                    return "Missouri"
                }
                override fun toStringForBE(): String {
                    return "Missouri"
                }
            },
            MONTANA {
                override fun toString(): String {
                    return "Montana"
                }
                override fun toStringForBE(): String {
                    return "Montana"
                }
            },
            NEBRASKA {
                override fun toString(): String {
                    return "Nebraska"
                }
                override fun toStringForBE(): String {
                    return "Nebraska"
                }
            },
            NEVADA {
                override fun toString(): String {
                    return "Nevada"
                }
                override fun toStringForBE(): String {
                    return "Nevada"
                }
            },
            NEW_HAMPSHIRE {
                override fun toString(): String {
                    return "New Hampshire"
                }
                override fun toStringForBE(): String {
                    return "New Hampshire"
                }
            },
            NEW_JERSEY {
                override fun toString(): String {
                    return "New Jersey"
                }
                override fun toStringForBE(): String {
                    return "New Jersey"
                }
            },
            NEW_MEXICO {
                override fun toString(): String {
                    return "New Mexico"
                }
                override fun toStringForBE(): String {
                    return "New Mexico"
                }
            },
            NEW_YORK {
                override fun toString(): String {
                    return "New York"
                }
                override fun toStringForBE(): String {
                    return "New York"
                }
            },
            NORTH_CAROLINA {
                override fun toString(): String {
                    return "North Carolina"
                }
                override fun toStringForBE(): String {
                    return "North Carolina"
                }
            },
            NORTH_DAKOTA {
                override fun toString(): String {
                    return "North Dakota"
                }
                override fun toStringForBE(): String {
                    return "North Dakota"
                }
            },
            OHIO {
                override fun toString(): String {
                    return "Ohio"
                }
                override fun toStringForBE(): String {
                    return "Ohio"
                }
            },
            OKLAHOMA {
                override fun toString(): String {
                    return "Oklahoma"
                }
                override fun toStringForBE(): String {
                    return "Oklahoma"
                }
            },
            OREGON {
                override fun toString(): String {
                    return "Oregon"
                }
                override fun toStringForBE(): String {
                    return "Oregon"
                }
            },
            PENNSYLVANIA {
                override fun toString(): String {
                    return "Pennsylvania"
                }
                override fun toStringForBE(): String {
                    return "Pennsylvania"
                }
            },
            RHODE_ISLAND {
                override fun toString(): String {
                    return "Rhode Island"
                }
                override fun toStringForBE(): String {
                    return "Rhode Island"
                }
            },
            SOUTH_CAROLINA {
                override fun toString(): String {
                    return "South Carolina"
                }
                override fun toStringForBE(): String {
                    return "South Carolina"
                }
            },
            SOUTH_DAKOTA {
                override fun toString(): String {
                    return "South Dakota"
                }
                override fun toStringForBE(): String {
                    return "South Dakota"
                }
            },
            TENNESSEE {
                override fun toString(): String {
                    return "Tennessee"
                }
                override fun toStringForBE(): String {
                    return "Tennessee"
                }
            },
            TEXAS {
                override fun toString(): String {
                    return "Texas"
                }
                override fun toStringForBE(): String {
                    return "Texas"
                }
            },
            UTAH {
                override fun toString(): String {
                    return "Utah"
                }
                override fun toStringForBE(): String {
                    return "Utah"
                }
            },
            VERMONT {
                override fun toString(): String {
                    return "Vermont"
                }
                override fun toStringForBE(): String {
                    return "Vermont"
                }
            },
            VIRGINIA {
                override fun toString(): String {
                    return "Virginia"
                }
                override fun toStringForBE(): String {
                    return "Virginia"
                }
            },
            WASHINGTON {
                override fun toString(): String {
                    return "Washington"
                }
                override fun toStringForBE(): String {
                    return "Washington"
                }
            },
            WEST_VIRGINIA {
                override fun toString(): String {
                    return "West Virginia"
                }
                override fun toStringForBE(): String {
                    return "West Virginia"
                }
            },
            WISCONSIN {
                override fun toString(): String {
                    return "Wisconsin"
                }
                override fun toStringForBE(): String {
                    return "Wisconsin"
                }
            },
            WYOMING {
                override fun toString(): String {
                    return "Wyoming"
                }
                override fun toStringForBE(): String {
                    return "Wyoming"
                }
            },
            /**
             * From here to the end, the entries come after the states and the District of
             * Columbia, so they take the highest positions in the list.
             */
            ARMED_FORCES_AMERICAS {
                override fun toString(): String {
                    return "Armed Forces Americas"
                }
                override fun toStringForBE(): String {
                    return "Armed Forces Americas"
                }
            },
            ARMED_FORCES_OTHER {
                override fun toString(): String {
                    return "Armed Forces Other"
                }
                override fun toStringForBE(): String {
                    return "Armed Forces Other"
                }
            },
            ARMED_FORCES_PACIFIC {
                override fun toString(): String {
                    return "Armed Forces Pacific"
                }
                override fun toStringForBE(): String {
                    return "Armed Forces Pacific"
                }
            },
            FOREIGN_COUNTRY {
                override fun toString(): String {
                    return "Foreign Country"
                }
                override fun toStringForBE(): String {
                    return "Foreign Country"
                }
            },
            PUERTO_RICO {
                override fun toString(): String {
                    return "Puerto Rico"
                }
                override fun toStringForBE(): String {
                    return "Puerto Rico"
                }
            },
            VIRGIN_ISLANDS {
                override fun toString(): String {
                    return "Virgin Islands"
                }
                override fun toStringForBE(): String {
                    return "Virgin Islands"
                }
            },
            AMERICAN_SAMOA {
                override fun toString(): String {
                    return "American Samoa"
                }
                override fun toStringForBE(): String {
                    return "American Samoa"
                }
            },
            GUAM {
                override fun toString(): String {
                    return "Guam"
                }
                override fun toStringForBE(): String {
                    return "Gaum"
                }
            },
            PALAU {
                override fun toString(): String {
                    return "Palau"
                }
                override fun toStringForBE(): String {
                    return "Palau"
                }
            },
            FEDERATED_STATES_OF_MICRONESIA {
                override fun toString(): String {
                    return "Federated States of Micronesia"
                }
                override fun toStringForBE(): String {
                    return "Federated States of Micronesia"
                }
            },
            NORTHERN_MARIANA_ISLANDS {
                override fun toString(): String {
                    return "Northern Mariana Islands"
                }
                override fun toStringForBE(): String {
                    return "Northern Mariana Islands"
                }
            },
            MARSHALL_ISLANDS {
                override fun toString(): String {
                    return "Marshall Islands"
                }
                override fun toStringForBE(): String {
                    return "Marshall Islands"
                }
            }
        }

        /**
         * Region list for Canada, using the same two-string pattern as State, with ALBERTA at
         * position 0 and YUKON last. The comma after the last entry is allowed in Kotlin and
         * changes nothing.
         */
        enum class CanadianProvinces : StateProvinceCounty {
            ALBERTA {
                override fun toString(): String {
                    return "Alberta"
                }
                override fun toStringForBE(): String {
                    return "Alberta"
                }
            },
            BRITISH_COLUMBIA {
                override fun toString(): String {
                    return "British Columbia"
                }
                override fun toStringForBE(): String {
                    return "British Columbia"
                }
            },
            MANITOBA {
                override fun toString(): String {
                    return "Manitoba"
                }
                override fun toStringForBE(): String {
                    return "Manitoba"
                }
            },
            NEW_BRUNSWICK {
                override fun toString(): String {
                    return "New Brunswick"
                }
                override fun toStringForBE(): String {
                    return "New Brunswick"
                }
            },
            NEWFOUNDLAND_AND_LABRADOR {
                override fun toString(): String {
                    return "Newfoundland and Labrador"
                }
                override fun toStringForBE(): String {
                    return "Newfoundland and Labrador"
                }
            },
            NORTHWEST_TERRITORIES {
                override fun toString(): String {
                    return "Northwest Territories"
                }
                override fun toStringForBE(): String {
                    return "Northwest Territories"
                }
            },
            NOVA_SCOTIA {
                override fun toString(): String {
                    return "Nova Scotia"
                }
                override fun toStringForBE(): String {
                    return "Nova Scotia"
                }
            },
            NUNAVUT {
                override fun toString(): String {
                    return "Nunavut"
                }
                override fun toStringForBE(): String {
                    return "Nunavut"
                }
            },
            ONTARIO {
                override fun toString(): String {
                    return "Ontario"
                }
                override fun toStringForBE(): String {
                    return "Ontario"
                }
            },
            PRINCE_EDWARD_ISLAND {
                override fun toString(): String {
                    return "Prince Edward Island"
                }
                override fun toStringForBE(): String {
                    return "Prince Edward Island"
                }
            },
            QUEBEC {
                override fun toString(): String {
                    return "Quebec"
                }
                override fun toStringForBE(): String {
                    return "Quebec"
                }
            },
            SASKATCHEWAN {
                override fun toString(): String {
                    return "Saskatchewan"
                }
                override fun toStringForBE(): String {
                    return "Saskatchewan"
                }
            },
            YUKON {
                override fun toString(): String {
                    return "Yukon"
                }
                override fun toStringForBE(): String {
                    return "Yukon"
                }
            },
        }

        /**
         * Region list for the United Kingdom, displayed through toString. The toString and
         * toStringForBE literals are written separately for each entry and are not identical for
         * every one. Code that reads a stored value back must therefore compare it with the same
         * method that produced it.
         */
        enum class UkCounty : StateProvinceCounty {
            /**
             * Position 0 in the county dropdown; the saved index counts from here in declaration
             * order.
             */
            ABERDEEN_CITY {
                override fun toString(): String {
                    return "Aberdeen City"
                }
                override fun toStringForBE(): String {
                    return "Aberdeen City"
                }
            },
            ABERDEENSHIRE {
                override fun toString(): String {
                    return "Aberdeenshire"
                }
                override fun toStringForBE(): String {
                    return "Aberdeenshire"
                }
            },
            ANGUS {
                override fun toString(): String {
                    return "Angus"
                }
                override fun toStringForBE(): String {
                    return "Angus"
                }
            },
            ANTRIM {
                override fun toString(): String {
                    return "Antrim"
                }
                override fun toStringForBE(): String {
                    return "Antrim"
                }
            },
            ARGYLL_AND_BUTE {
                override fun toString(): String {
                    return "Argyll and Blute"
                }
                override fun toStringForBE(): String {
                    return "Argyll and Bute"
                }
            },
            ARMAGH {
                override fun toString(): String {
                    return "Armagh"
                }
                override fun toStringForBE(): String {
                    return "Armagh"
                }
            },
            AVON {
                override fun toString(): String {
                    return "Avon"
                }
                override fun toStringForBE(): String {
                    return "Avon"
                }
            },
            BEDFORDSHIRE {
                override fun toString(): String {
                    return "Bedfordshire"
                }
                override fun toStringForBE(): String {
                    return "Bedfordshire"
                }
            },
            BERKSHIRE {
                override fun toString(): String {
                    return "Berkshire"
                }
                override fun toStringForBE(): String {
                    return "Berkshire"
                }
            },
            BLAENAU_GWENT {
                override fun toString(): String {
                    return "Blaenau Gwent"
                }
                override fun toStringForBE(): String {
                    return "Blawnau Gwent"
                }
            },
            BORDERS {
                override fun toString(): String {
                    return "Borders"
                }
                override fun toStringForBE(): String {
                    return "Borders"
                }
            },
            BRIDGEND {
                override fun toString(): String {
                    return "Bridgend"
                }
                override fun toStringForBE(): String {
                    return "Bridgend"
                }
            },
            BRISTOL {
                override fun toString(): String {
                    return "Bristol"
                }
                override fun toStringForBE(): String {
                    return "Bristol"
                }
            },
            BUCKINGHAMSHIRE {
                override fun toString(): String {
                    return "Buckinghamshire"
                }
                override fun toStringForBE(): String {
                    return "Buckinghamshire"
                }
            },
            CAERPHILLY {
                override fun toString(): String {
                    return "Caerphilly"
                }
                override fun toStringForBE(): String {
                    return "Caerphilly"
                }
            },
            CAMBRIDGESHIRE {
                override fun toString(): String {
                    return "Cambridgeshire"
                }
                override fun toStringForBE(): String {
                    return "Cambridgeshire"
                }
            },
            CARDIFF {
                override fun toString(): String {
                    return "Cardiff"
                }
                override fun toStringForBE(): String {
                    return "Cardiff"
                }
            },
            CARMARTHENSHIRE {
                override fun toString(): String {
                    return "Carmarthenshire"
                }
                override fun toStringForBE(): String {
                    return "Carmarthenshire"
                }
            },
            CEREDIGION {
                override fun toString(): String {
                    return "Ceredigion"
                }
                override fun toStringForBE(): String {
                    return "Ceredigion"
                }
            },
            CHANNEL_ISLANDS {
                override fun toString(): String {
                    return "Channel Islands"
                }
                override fun toStringForBE(): String {
                    return "Channel Islands"
                }
            },
            CHESHIRE {
                override fun toString(): String {
                    return "Cheshsire"
                }
                override fun toStringForBE(): String {
                    return "Cheshire"
                }
            },
            CLACKMANNAN {
                override fun toString(): String {
                    return "Clackmannan"
                }
                override fun toStringForBE(): String {
                    return "Clackmannan"
                }
            },
            CLEVELAND {
                override fun toString(): String {
                    return "Cleveland"
                }
                override fun toStringForBE(): String {
                    return "Cleveland"
                }
            },
            CONWY {
                override fun toString(): String {
                    return "Conwy"
                }
                override fun toStringForBE(): String {
                    return "Conwy"
                }
            },
            CORNWALL {
                override fun toString(): String {
                    return "Cornwall"
                }
                override fun toStringForBE(): String {
                    return "Cornwall"
                }
            },
            CUMBRIA {
                override fun toString(): String {
                    return "Cumbria"
                }
                override fun toStringForBE(): String {
                    return "Cumbria"
                }
            },
            DENBIGSHIRE {
                override fun toString(): String {
                    return "Denbighshire"
                }
                override fun toStringForBE(): String {
                    return "Denbigshire"
                }
            },
            DERBYSHIRE {
                override fun toString(): String {
                    return "Derbyshire"
                }
                override fun toStringForBE(): String {
                    return "Derbyshire"
                }
            },
            DEVON {
                override fun toString(): String {
                    return "Devon"
                }
                override fun toStringForBE(): String {
                    return "Devon"
                }
            },
            DORSET {
                override fun toString(): String {
                    return "Dorset"
                }
                override fun toStringForBE(): String {
                    return "Dorset"
                }
            },
            DOWN {
                override fun toString(): String {
                    return "Down"
                }
                override fun toStringForBE(): String {
                    return "Down"
                }
            },
            DUMFRIES_AND_GALLOWAY {
                override fun toString(): String {
                    return "Dumfries and Galloway"
                }
                override fun toStringForBE(): String {
                    return "Dumfries and Galloway"
                }
            },
            DUNDEE_CITY_OF {
                override fun toString(): String {
                    return "Dundee (City of)"
                }
                override fun toStringForBE(): String {
                    return "Dundee (City of)"
                }
            },
            DURHAM {
                override fun toString(): String {
                    return "Durham"
                }
                override fun toStringForBE(): String {
                    return "Durham"
                }
            },
            EAST_AYRSHIRE {
                override fun toString(): String {
                    return "East Ayrshire"
                }
                override fun toStringForBE(): String {
                    return "East Ayrshire"
                }
            },
            EAST_DUNBARTONSHIRE {
                override fun toString(): String {
                    return "East Dunbartonshire"
                }
                override fun toStringForBE(): String {
                    return "East Dunbartonshire"
                }
            },
            EAST_LOTHIAN {
                override fun toString(): String {
                    return "East Lothian"
                }
                override fun toStringForBE(): String {
                    return "East Lothian"
                }
            },
            EAST_RENFREWSHIRE {
                override fun toString(): String {
                    return "East Renfrewshire"
                }
                override fun toStringForBE(): String {
                    return "East Renfrewshire"
                }
            },
            EAST_RIDING_OF_YORKSHIRE {
                override fun toString(): String {
                    return "East Riding of Yorkshire"
                }
                override fun toStringForBE(): String {
                    return "East Riding of Yorkshire"
                }
            },
            EAST_SUSSEX {
                override fun toString(): String {
                    return "East Sussex"
                }
                override fun toStringForBE(): String {
                    return "East Sussex"
                }
            },
            EDINBURGH_CITY_OF {
                override fun toString(): String {
                    return "Edinburgh (City of)"
                }
                override fun toStringForBE(): String {
                    return "Edinburgh (City of)"
                }
            },
            ESSEX {
                override fun toString(): String {
                    return "Essex"
                }
                override fun toStringForBE(): String {
                    return "Essex"
                }
            },
            FALKIRK {
                override fun toString(): String {
                    return "Falkirk"
                }
                override fun toStringForBE(): String {
                    return "Falkirk"
                }
            },
            FERMANAGH {
                override fun toString(): String {
                    return "Fermanagh"
                }
                override fun toStringForBE(): String {
                    return "Fermanagh"
                }
            },
            FIFE {
                override fun toString(): String {
                    return "Fife"
                }
                override fun toStringForBE(): String {
                    return "Fife"
                }
            },
            FLINTSHIRE {
                override fun toString(): String {
                    return "Flintshire"
                }
                override fun toStringForBE(): String {
                    return "Flintshire"
                }
            },
            GLASGOW_CITY_OF {
                override fun toString(): String {
                    return "Glasgow (City of)"
                }
                override fun toStringForBE(): String {
                    return "Glasgow (City of)"
                }
            },
            GLOUCESTERSHIRE {
                override fun toString(): String {
                    return "Gloucestershire"
                }
                override fun toStringForBE(): String {
                    return "Gloucestershire"
                }
            },
            GREATER_MANCHESTER {
                override fun toString(): String {
                    return "Greater Manchester"
                }
                override fun toStringForBE(): String {
                    return "Greater Manchester"
                }
            },
            GWYNEDD {
                override fun toString(): String {
                    return "Gwynedd"
                }
                override fun toStringForBE(): String {
                    return "Gwynedd"
                }
            },
            HAMPSHIRE {
                override fun toString(): String {
                    return "Hampshire"
                }
                override fun toStringForBE(): String {
                    return "Hampshire"
                }
            },
            HEREFORDSHIRE {
                override fun toString(): String {
                    return "Herefordshire"
                }
                override fun toStringForBE(): String {
                    return "Herefordshire"
                }
            },
            HERTFORDSHIRE {
                override fun toString(): String {
                    return "Hertfordshire"
                }
                override fun toStringForBE(): String {
                    return "Hertfordshire"
                }
            },
            HIGHLAND {
                override fun toString(): String {
                    return "Highland"
                }
                override fun toStringForBE(): String {
                    return "Highland"
                }
            },
            INVERCLYDE {
                override fun toString(): String {
                    return "Inverclyde"
                }
                override fun toStringForBE(): String {
                    return "Inverclyde"
                }
            },
            ISLE_OF_ANGLESEY {
                override fun toString(): String {
                    return "Isle of Anglesey"
                }
                override fun toStringForBE(): String {
                    return "Isle of Anglesey"
                }
            },
            ISLE_OF_MAN {
                override fun toString(): String {
                    return "Isle of Man"
                }
                override fun toStringForBE(): String {
                    return "Isle of Man"
                }
            },
            ISLE_OF_SCILLY {
                override fun toString(): String {
                    return "Isle of Scilly"
                }
                override fun toStringForBE(): String {
                    return "Isle of Scilly"
                }
            },
            ISLE_OF_WIGHT {
                override fun toString(): String {
                    return "Isle of Wight"
                }
                override fun toStringForBE(): String {
                    return "Isle of Wight"
                }
            },
            KENT {
                override fun toString(): String {
                    return "Kent"
                }
                override fun toStringForBE(): String {
                    return "Kent"
                }
            },
            LANCASHIRE {
                override fun toString(): String {
                    return "Lancashire"
                }
                override fun toStringForBE(): String {
                    return "Lancashire"
                }
            },
            LEICESTERSHIRE {
                override fun toString(): String {
                    return "Leicestershire"
                }
                override fun toStringForBE(): String {
                    return "Leicestershire"
                }
            },
            LINCOLNSHIRE {
                override fun toString(): String {
                    return "Lincolnshire"
                }
                override fun toStringForBE(): String {
                    return "Lincolnshire"
                }
            },
            LONDON {
                override fun toString(): String {
                    return "London"
                }
                override fun toStringForBE(): String {
                    return "London"
                }
            },
            LONDONDERRY {
                override fun toString(): String {
                    return "Londonderry"
                }
                override fun toStringForBE(): String {
                    return "Londonderry"
                }
            },
            MERSEYSIDE {
                override fun toString(): String {
                    return "Merseyside"
                }
                override fun toStringForBE(): String {
                    return "Merseyside"
                }
            },
            MERTHYR_TYDFIL {
                override fun toString(): String {
                    return "Merthyr Tydfil"
                }
                override fun toStringForBE(): String {
                    return "Merthyr Tydfil"
                }
            },
            MIDDLESEX {
                override fun toString(): String {
                    return "Middlesex"
                }
                override fun toStringForBE(): String {
                    return "Middlesex"
                }
            },
            MIDLOTHIAN {
                override fun toString(): String {
                    return "Midlothan"
                }
                override fun toStringForBE(): String {
                    return "Midlothian"
                }
            },
            MONMOUTHSHIRE {
                override fun toString(): String {
                    return "Monmouthshire"
                }
                override fun toStringForBE(): String {
                    return "Monmouthshire"
                }
            },
            MORAY {
                override fun toString(): String {
                    return "Moray"
                }
                override fun toStringForBE(): String {
                    return "Moray"
                }
            },
            NEATH_PORT_TALBOT {
                override fun toString(): String {
                    return "Neath Port Talbot"
                }
                override fun toStringForBE(): String {
                    return "Neath Port Talbot"
                }
            },
            NEWPORT {
                override fun toString(): String {
                    return "Newport"
                }
                override fun toStringForBE(): String {
                    return "Newport"
                }
            },
            NORFOLK {
                override fun toString(): String {
                    return "Norfolk"
                }
                override fun toStringForBE(): String {
                    return "Norfolk"
                }
            },
            NORTH_AYRSHIRE {
                override fun toString(): String {
                    return "North Ayrshire"
                }
                override fun toStringForBE(): String {
                    return "North Ayrshire"
                }
            },
            NORTH_HUMBERSIDE {
                override fun toString(): String {
                    return "North Humberside"
                }
                override fun toStringForBE(): String {
                    return "North Humberside"
                }
            },
            NORTH_LANARKSHIRE {
                override fun toString(): String {
                    return "North Lanarkshire"
                }
                override fun toStringForBE(): String {
                    return "North Lanarkshire"
                }
            },
            NORTH_YORKSHIRE {
                override fun toString(): String {
                    return "North Yorkshire"
                }
                override fun toStringForBE(): String {
                    return "North Yorkshire"
                }
            },
            NORTHAMPTONSHIRE {
                override fun toString(): String {
                    return "Northamptonshire"
                }
                override fun toStringForBE(): String {
                    return "Northamptonshire"
                }
            },
            NORTHUMBERLAND {
                override fun toString(): String {
                    return "Northumberland"
                }
                override fun toStringForBE(): String {
                    return "Northumberland"
                }
            },
            NOTTINGHAMSHIRE {
                override fun toString(): String {
                    return "Nottinghamshire"
                }
                override fun toStringForBE(): String {
                    return "Nottinghamshire"
                }
            },
            ORKNEY {
                override fun toString(): String {
                    return "Orkney"
                }
                override fun toStringForBE(): String {
                    return "Orkney"
                }
            },
            OXFORDSHIRE {
                override fun toString(): String {
                    return "Oxfordshire"
                }
                override fun toStringForBE(): String {
                    return "Oxfordshire"
                }
            },
            PEMBROKESHIRE {
                override fun toString(): String {
                    return "Pembrokeshire"
                }
                override fun toStringForBE(): String {
                    return "Pembrokeshire"
                }
            },
            PERTHSHIRE_AND_KINROSS {
                override fun toString(): String {
                    return "Perthshire and Kinross"
                }
                override fun toStringForBE(): String {
                    return "Perthshire and Kinross"
                }
            },
            POWYS {
                override fun toString(): String {
                    return "Powys"
                }
                override fun toStringForBE(): String {
                    return "Powys"
                }
            },
            RENFREWSHIRE {
                override fun toString(): String {
                    return "Renfrewshire"
                }
                override fun toStringForBE(): String {
                    return "Renfrewshire"
                }
            },
            RHONDDA_CYNON_TAFF {
                override fun toString(): String {
                    return "Rhondda Cynon Taff"
                }
                override fun toStringForBE(): String {
                    return "Rhondda Cynon Taff"
                }
            },
            RUTLAND {
                override fun toString(): String {
                    return "Rutland"
                }
                override fun toStringForBE(): String {
                    return "Rutland"
                }
            },
            SHETLAND {
                override fun toString(): String {
                    return "Shetland"
                }
                override fun toStringForBE(): String {
                    return "Shetland"
                }
            },
            SHROPSHIRE {
                override fun toString(): String {
                    return "Shropshire"
                }
                override fun toStringForBE(): String {
                    return "Shropshire"
                }
            },
            SOMERSET {
                override fun toString(): String {
                    return "Somerset"
                }
                override fun toStringForBE(): String {
                    return "Somerset"
                }
            },
            SOUTH_AYRSHIRE {
                override fun toString(): String {
                    return "South Ayrshire"
                }
                override fun toStringForBE(): String {
                    return "South Ayrshire"
                }
            },
            SOUTH_HUMBERSIDE {
                override fun toString(): String {
                    return "South Humberside"
                }
                override fun toStringForBE(): String {
                    return "South Humberside"
                }
            },
            SOUTH_LANARKSHIRE {
                override fun toString(): String {
                    return "South Lanarkshire"
                }
                override fun toStringForBE(): String {
                    return "South Lanarkshire"
                }
            },
            SOUTH_YORKSHIRE {
                override fun toString(): String {
                    return "South Yorkshire"
                }
                override fun toStringForBE(): String {
                    return "South Yorkshire"
                }
            },
            STAFFORDSHIRE {
                override fun toString(): String {
                    return "Staffordshire"
                }
                override fun toStringForBE(): String {
                    return "Staffordshire"
                }
            },
            STIRLING {
                override fun toString(): String {
                    return "Stirling"
                }
                override fun toStringForBE(): String {
                    return "Stirling"
                }
            },
            SUFFOLK {
                override fun toString(): String {
                    return "Suffolk"
                }
                override fun toStringForBE(): String {
                    return "Suffolk"
                }
            },
            SURREY {
                override fun toString(): String {
                    return "Surrey"
                }
                override fun toStringForBE(): String {
                    return "Surrey"
                }
            },
            SWANSEA {
                override fun toString(): String {
                    return "Swansea"
                }
                override fun toStringForBE(): String {
                    return "Swansea"
                }
            },
            THE_VALE_OF_GLAMORGAN {
                override fun toString(): String {
                    return "The Vale of Glamorgan"
                }
                override fun toStringForBE(): String {
                    return "The Vale of Glamorgan"
                }
            },
            TORFAEN {
                override fun toString(): String {
                    return "Torfaen"
                }
                override fun toStringForBE(): String {
                    return "Torfaen"
                }
            },
            TYNE_AND_WEAR {
                override fun toString(): String {
                    return "Tyne and Wear"
                }
                override fun toStringForBE(): String {
                    return "Tyne and Wear"
                }
            },
            TYRONE {
                override fun toString(): String {
                    return "Tyrone"
                }
                override fun toStringForBE(): String {
                    return "Tyrone"
                }
            },
            WARWICKSHIRE {
                override fun toString(): String {
                    return "Warwickshire"
                }
                override fun toStringForBE(): String {
                    return "Warwickshire"
                }
            },
            WEST_DUNBARTONSHIRE {
                override fun toString(): String {
                    return "West Dunbartonshire"
                }
                override fun toStringForBE(): String {
                    return "West Dunbartonshire"
                }
            },
            WEST_LOTHIAN {
                override fun toString(): String {
                    return "West Lothian"
                }
                override fun toStringForBE(): String {
                    return "West Lothian"
                }
            },
            WEST_MIDLANDS {
                override fun toString(): String {
                    return "West Midlands"
                }
                override fun toStringForBE(): String {
                    return "West Midlands"
                }
            },
            WEST_SUSSEX {
                override fun toString(): String {
                    return "West Sussex"
                }
                override fun toStringForBE(): String {
                    return "West Sussex"
                }
            },
            WEST_YORKSHIRE {
                override fun toString(): String {
                    return "West Yorkshire"
                }
                override fun toStringForBE(): String {
                    return "West Yorkshire"
                }
            },
            WESTERN_ISLES {
                override fun toString(): String {
                    return "Western Isles"
                }
                override fun toStringForBE(): String {
                    return "Western Isles"
                }
            },
            WILTSHIRE {
                override fun toString(): String {
                    return "Wiltshire"
                }
                override fun toStringForBE(): String {
                    return "Wiltshire"
                }
            },
            WORCESTERSHIRE {
                override fun toString(): String {
                    return "Worcestershire"
                }
                override fun toStringForBE(): String {
                    return "Worcestershire"
                }
            },
            WREXHAM {
                override fun toString(): String {
                    return "Wrexham"
                }
                override fun toStringForBE(): String {
                    return "Wrexham"
                }
            }
        }

        /**
         * The two access levels chosen with the radio group. The value is stored in the bundle as
         * a Serializable, passed to checkAndSaveAIInfoInputs and sendAuthIndividualInvite, and
         * labelled on the review through toStringRes.
         */
        enum class AccessType : StringConversions {
            /**
             * The initial value of accessTypeEnum; while it is chosen, the full-access fields stay
             * hidden and are left off the review.
             */
            READ_ONLY {
                override fun toStringRes(): Int {
                    return R.string.ReadOnly
                }

                // A spaced literal, unlike the underscored Country and RelationshipType literals.
                override fun toStringForBE(): String {
                    return "Read Only"
                }
            }, FULL_ACCESS {
                override fun toStringRes(): Int {
                    return R.string.FullAccess
                }

                override fun toStringForBE(): String {
                    return "Full Access"
                }
            }
        }

        /**
         * Relationship options. Their localized toStringRes names fill the relationship dropdown
         * in declaration order, and the review pane shows the chosen entry through the same
         * resource.
         */
        enum class RelationshipType : StringConversions {
            /**
             * First entry, so it heads the relationship list.
             */
            MOTHER {
                override fun toStringRes(): Int {
                    return R.string.Mother
                }

                override fun toStringForBE(): String {
                    return "Mother"
                }
            },
            FATHER {
                override fun toStringRes(): Int {
                    return R.string.Father
                }

                override fun toStringForBE(): String {
                    return "Father"
                }
            },
            STEP_MOTHER {
                override fun toStringRes(): Int {
                    return R.string.Step_Mother
                }

                override fun toStringForBE(): String {
                    return "Step_Mother"
                }
            },
            STEP_FATHER {
                override fun toStringRes(): Int {
                    return R.string.Step_Father
                }

                override fun toStringForBE(): String {
                    return "Step_Father"
                }
            },
            GUARDIAN {
                override fun toStringRes(): Int {
                    return R.string.Guardian
                }

                override fun toStringForBE(): String {
                    return "Guardian"
                }
            },
            SPOUSE {
                override fun toStringRes(): Int {
                    return R.string.Spouse
                }

                override fun toStringForBE(): String {
                    return "Spouse"
                }
            },
            POWER_OF_ATTORNEY {
                override fun toStringRes(): Int {
                    return R.string.Power_of_Attorney
                }

                override fun toStringForBE(): String {
                    return "Power_of_Attorney"
                }
            },
            ATTORNEY {
                override fun toStringRes(): Int {
                    return R.string.Attorney
                }

                override fun toStringForBE(): String {
                    return "Attorney"
                }
            },
            /**
             * The last option; its display text comes from a demographics string resource, while
             * its toStringForBE is the literal below.
             */
            OTHER {
                override fun toStringRes(): Int {
                    return R.string.demographics_other
                }

                override fun toStringForBE(): String {
                    return "Other"
                }
            }
        }

        /**
         * Bundle keys shared by saveToBundle and establishView. Renaming a key on one side only
         * would stop that value from being restored.
         */
        private const val CURRENT_SCREEN = "currentScreen"
        private const val ACCESS_TYPE = "accessType"
        private const val STATE_INDEX = "stateIndex"
    }
}
