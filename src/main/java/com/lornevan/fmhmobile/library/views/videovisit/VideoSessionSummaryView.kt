/*
 * Shows a read-only summary of a video visit by inflating its layout into this LinearLayout and
 * filling it from one of two sources. Both constructors call init, which must run before either
 * setter because it assigns binding and pharmacyView. setScheduledVisitInfo fills the screen from
 * a VirtualAppointment and wires tap-to-dial and map actions. setVisitInfo fills it from a
 * VideoVisitConsultRequest and hides the toolbar instead.
 */
package com.lornevan.fmhmobile.library.views.videovisit

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.snackbar.Snackbar
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.databinding.ViewVideovisitSummaryBinding
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment
import com.lornevan.fmhmobile.library.views.util.Directions
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest

class VideoSessionSummaryView: LinearLayout {

    lateinit var binding: ViewVideovisitSummaryBinding

    lateinit var pharmacyView: PreferredPharmacyView

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Passing this with attachToRoot true adds the inflated views as children of this layout,
        // so nothing else needs to add them.
        binding = ViewVideovisitSummaryBinding.inflate(inflater, this, true)

        binding.lighterToolbar.lighterToolbar.setTitle(R.string.Summary)

        // This is a second name for binding.pharmvPref, the same picker that setScheduledVisitInfo
        // hides.
        pharmacyView = binding.pharmvPref
    }

    /**
     * Always hides the reason rows, the additional-info rows and the pharmacy picker. A null
     * appointment hides the contact number and leaves the pharmacy link as laid out.
     */
    fun setScheduledVisitInfo(appointment: VirtualAppointment?) {
        hide(binding.tvReasonsLabel)
        hide(binding.tvReasons)
        hide(binding.tvAddtlInfoHeader)
        hide(binding.tvAddtlInfo)

        hide(binding.pharmvPref)


        // check if we have the users preferred contact number
        if(appointment?.hasPreferredContactNumber() == true) {
            binding.tvTelePref.text = appointment.mpatient.mpreferredContactNumber.toString()
            binding.tvTelePref.setOnClickListener {
                try {
                    val i = Intent(Intent.ACTION_DIAL)

                    // Strips formatting characters before dialing, so "(555) 123-4567" becomes
                    // "5551234567".
                    val textContact = binding.tvTelePref.text.toString().replace("[a-z-()\\s+]".toRegex(),"")

                    i.data = Uri.parse("tel: $textContact")
                    context.startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    BaseApplication.mCrashlytics.recordException(e)
                    Snackbar.make(this, R.string.error_call_number, Snackbar.LENGTH_SHORT).show()
                }
            }
        } else {
            hide(binding.tvTelePrefHeader)
            hide(binding.tvTelePref)
        }


        // show the pharmacy view if the user has selected one
        if(appointment?.hasPreferredPharmacy() == true) {
            val binding = binding
            show(binding.linkPharmacyLayout)

            val preferredPharmacy: FMHVideoVisitRest.VideoVisitPharmacy? = appointment.mpatient.mpreferredPharmacy
            // A pharmacy whose id equals the string of a new Id() is treated as unset, so its
            // name, address and number are not filled.
            if(preferredPharmacy != null && preferredPharmacy.mid != Id().toString()) {
                binding.pharmName.text = appointment.mpatient.mpreferredPharmacy.mname

                // split the address contact on '+' for address and phone
                val contactInfo = appointment
                    .mpatient
                    .mpreferredPharmacy
                    .mcontactInformation
                    ?.split('+')

                // check to see if is empty
                if(contactInfo?.get(0).isNullOrBlank()) {
                    // This runs when contactInformation is null or its address part is blank, and
                    // hides both the map marker and the address.
                    hide(binding.pharmacyAddressMarker)
                    hide(binding.pharmAddress)
                }
                else {
                    binding.pharmAddress.text = contactInfo?.get(0)
                    binding.pharmacyAddressMarker.setOnClickListener {
                        // The view's context is cast to Activity for the map call, so this marker
                        // only works when the view sits in an Activity.
                        Directions.showMap(context as Activity, Util.stringToAddress(contactInfo?.get(0)))
                    }
                }



                // Puts back the '+' that the split removed. For "12 Main St+15550100" the number
                // shows "+15550100". With no '+', it is empty.
                binding.pharmNumber.text = contactInfo?.getOrNull(1)?.let { "+$it" } ?: ""
            }
        }


    }

    /**
     * Leaves the pharmacy views and the dial action untouched.
     */
    fun setVisitInfo(info: VideoVisitConsultRequest) {
        hide(binding.lighterToolbar.lighterToolbar)

        // basic consult request information
        binding.tvReasons.text = info.mreasonForVisit.get("name")

        // check if we have any additional information text
        if(!TextUtils.isEmpty(info.madditionalInformation)) {
            binding.tvAddtlInfo.text = info.madditionalInformation
        } else {
            hide(binding.tvAddtlInfo)
            hide(binding.tvAddtlInfoHeader)
        }

        // show the patient's preferred contact number
        binding.tvTelePref.text = info.patient.mpreferredContactNumber.toString()
    }
}
