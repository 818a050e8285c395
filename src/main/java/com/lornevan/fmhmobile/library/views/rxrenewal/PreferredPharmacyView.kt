package com.lornevan.fmhmobile.library.views.rxrenewal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import com.lornevan.fmhmobile.library.Constants
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.entities.Pharmacy
import com.lornevan.fmhmobile.library.businessobjects.pharmacies.PharmacySearchDTO
import com.lornevan.fmhmobile.library.databinding.ViewPreferredPharmacyBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.util.Directions

/**
 * A widget that shows the preferred pharmacy
 * including their name, address, and phone number.
 *
 * When there is no pharmacy to show it prompts to set
 * a preferred pharmacy
 */
class PreferredPharmacyView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Inflates the layout and attaches it to this view; the first access in init() triggers it.
     */
    val binding by lazy {
        ViewPreferredPharmacyBinding.inflate(LayoutInflater.from(context), this)
    }

    var pharmacy : Pharmacy? = null

    var pharmacyDTO : PharmacySearchDTO? = null

    fun init() {
        val context : Context = this.context
        //Show the "Change" button unless in read-only mode
        if(!isInEditMode) {
            // For read-only patients, or when no patient is in session, the button keeps the
            // visibility set in the layout.
            if (SessionState.getPatient() != null && !SessionState.getPatient().isReadOnly) {
                binding.btnChangePharma.visibility = View.VISIBLE
            }
        } else {
            // The layout preview has no session, so the button is always shown there.
            binding.btnChangePharma.visibility = View.VISIBLE
        }

        binding.btnChangePharma.setOnClickListener {
            // The host context must be an AppCompatActivity. Request code 4 is what the host
            // matches in its result handler.
            val intent = DynamicViewActivity.DynamicPresenter.populateBundle(
                context, PharmacySearchPresenter::class.java
            )
            (context as AppCompatActivity).startActivityForResult(intent, RequestCodes.RC_FIND_PHARMACY)
        }
    }

    /**
     * Hides the main pharmacy label
     */
    fun minimalize() {
        //hide the main heading label
        binding.tvMainlbl.visibility = View.GONE
    }

    /**
     * Makes the main label look less obtrusive by giving it the
     * small secondary text style and no padding.
     */
    fun setAppearanceForAppointmentDetails() {
        //Clear the label's padding
        binding.tvMainlbl.setPadding(0, 0, 0, 0)
        //Make this label look less important
        TextViewCompat.setTextAppearance(binding.tvMainlbl, R.style.TextAppearance_Small_Secondary)
    }

    /**
     * Styles the main label as a row header and pads the label
     * and the address for the video visit waiting room
     */
    fun setAppearanceForVideoVisitWaitingRoom( ) {
        TextViewCompat.setTextAppearance(binding.tvMainlbl, R.style.FMHRowHeaderUX)
        binding.tvMainlbl.setBackgroundColor(this.context.resources.getColor(R.color.grey_backgroundUX,null))
        val sidePadding = context.resources.getDimensionPixelOffset( R.dimen.activity_vertical_margin)
        val topPadding = context.resources.getDimensionPixelOffset( R.dimen.half_vertical_margin)
        binding.tvMainlbl.setPadding(sidePadding, topPadding, sidePadding, topPadding)
        binding.addressLayout.setPadding(sidePadding, topPadding, sidePadding, 0)
    }


    fun setChangePharmaVisible(visible: Boolean) {
        binding.btnChangePharma.visibility = if (visible) VISIBLE else GONE
    }

    fun setError(error: String?) {
        binding.empty.error = error
        if (error != null) {
            binding.empty.requestFocus()
        }
    }

    fun setPharmacyBtnLabel(txt: String?) {
        binding.btnChangePharma.text = txt
    }

    /**
     * Sets the preferred pharmacy for the page and displays their information
     * @param pharmacy the internal pharmacy used in the rest of the APP
     * @param pharmacyDTO the DTO from the pharmacy search
     */
    fun setPreferredPharmacy(pharmacy: Pharmacy?, pharmacyDTO: PharmacySearchDTO? = null) {
        // The spinner is hidden and the address area is shown before anything else. The
        // no-pharmacy branch hides the address area again.
        binding.addressLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE

        // A null argument keeps the previously stored value instead of clearing it.
        if (pharmacy != null) {
            this.pharmacy = pharmacy
        }

        if(pharmacyDTO != null) { //DTO will have different data than the pharmacy bo
            this.pharmacyDTO = pharmacyDTO
        }



        // An inactive pharmacy with no DTO falls through to the prompt to set a preferred
        // pharmacy.
        if( (pharmacy != null && pharmacy.isActive) || pharmacyDTO != null) { //show an active pharmacy, or the DTO if there is one
            //Set the pharmacy name
            binding.pharmacyName.text = pharmacyDTO?.mContactInformation?.mPharmacyName ?: pharmacy?.name
            //Set the mailing address
            val mailingAddress = pharmacy?.contactInformation?.mailingAddress
            // The DTO's address takes priority. Otherwise the pharmacy's mailing address is shown.
            binding.pharmacyAddress.text = pharmacyDTO?.mContactInformation?.getAddress() ?: mailingAddress.toString()
            binding.pharmacyAddressPin.visibility = View.VISIBLE
            binding.pharmacyAddressPin.setOnClickListener { v: View? ->
                //default to the mailing address
                var address = mailingAddress
                //Override the mailing address with the one from the DTO if it can be parsed
                val nitAddress = pharmacyDTO?.mContactInformation?.getAddress()
                if( nitAddress != null ) {
                    // Newlines become commas so a multi-line DTO address parses as one line. If it
                    // can't be parsed, the mailing address is used instead.
                    address = Util.stringToAddress(nitAddress.replace("\n", ","))
                    if( address == null ) {
                        address = mailingAddress
                    }
                }
                // Requires an Activity context to launch the map.
                Directions.showMap(context as Activity, address)
            }
            //Set the phone number
            var phoneNumber = pharmacyDTO?.mContactInformation?.mLongPhoneNumberDisplay//Check the DTO data first
                ?: pharmacy?.contactInformation?.telephoneNumber?.formattedText // If it's null, try the pharmacy's phone number
            if (phoneNumber != null) {
                // On Amazon devices the number is still shown but tapping it does not dial.
                if (!Constants.IS_AMAZON_DEVICE) {
                    binding.pharmacyPhoneNumber.setOnClickListener { v: View? ->
                        val intent = Intent(Intent.ACTION_DIAL)
                        // Strips lowercase letters, hyphens, parentheses, whitespace and plus
                        // signs, so "(555) 123-4567" dials "5551234567".
                        intent.data = Uri.parse("tel: " + phoneNumber!!.replace("[a-z-()\\s+]".toRegex(), ""))
                        context.startActivity(intent)
                    }
                }
                binding.pharmacyPhoneNumber.text = phoneNumber
                binding.pharmacyPhoneNumber.visibility = View.VISIBLE
            } else {
                binding.pharmacyPhoneNumber.visibility = View.GONE
            }
            binding.addressLayout.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE // Hide the Label for no pharmacy
        } else { //no pharmacy to show
            binding.addressLayout.visibility = View.GONE
            // With no pharmacy shown, the change button is relabelled to prompt setting one.
            binding.btnChangePharma.setText(R.string.pharmacySetPreferred)
        }
    }

    fun setSecondaryLabel(txt: String?) {
        binding.labelSecondary.text  = txt
        binding.labelSecondary.visibility = View.VISIBLE
    }

    fun setSecondaryLabelError(error: String?) {
        binding.labelSecondary.error = error
        if (error != null) {
            binding.empty.requestFocus()
        }
    }
}
