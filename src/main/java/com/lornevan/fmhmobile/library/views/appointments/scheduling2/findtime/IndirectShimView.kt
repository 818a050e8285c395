/*
 * Fills the appointment wizard's "when/where" shim with a list of preference strings and a list of
 * locations, and every row's tap calls AppointmentWizardPresenter.launchAppointmentSchedule with
 * 3. populateShim binds the preferences first, using the view model's list when none is passed. It
 * then fills rvLocations with either concrete LocationDTO rows or, when there are none, generic
 * IndirectLocations rows. When both kinds exist, a video-visit entry marked by a sentinel typeName
 * is added to the locations and drawn with a video icon in place of a map pin.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.databinding.SingleTextViewBinding
import com.lornevan.fmhmobile.library.databinding.ViewIndirectLocationsBinding
import com.lornevan.fmhmobile.library.databinding.ViewIndirectWhenwhereShimBinding
import com.lornevan.fmhmobile.library.databinding.ViewProviderLocationDetailBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.AppointmentWizardPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.IndirectLocations
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.LocationDTO
import com.lornevan.fmhmobile.library.views.util.Directions
import com.list.rados.fast_list.bind2

/**
 * The activity supplies strings and drawables and starts intents, and the view model supplies the
 * fallback preference list.
 */
class IndirectShimView(
    private val activity: BaseActivity,
    val binding: ViewIndirectWhenwhereShimBinding,
    private val vm: NewAppointmentViewModel
) {
    /**
     * Sentinel typeName that marks the injected video-visit entry; both the duplicate check and
     * the row binding compare against it by equality.
     */
    private val VV_FAKE_ID = "vv fake id"

    fun populateShim(prefList: List<String>?, locations: List<LocationDTO>?, generics: List<IndirectLocations>?) {
        binding.rvPrefList.bind2(prefList ?: vm.prefList)
            .map<String, SingleTextViewBinding>(
                getBinding = { parent, _ -> SingleTextViewBinding.inflate(LayoutInflater.from(parent.context), parent, false) },
                isFor = { data, _ -> true },
                onBind = { binding, item ->
                    binding.text.text = item
                    binding.root.setOnClickListener { AppointmentWizardPresenter.launchAppointmentSchedule(activity, 3) }
                }
            )
        // When locations is null or empty, the elvis at the end of this block falls through to the
        // generic-locations branch.
        locations.takeIf{ !it.isNullOrEmpty() }?.let {
            // Built on every call but added only below; the sentinel typeName is what later
            // identifies it.
            val videoVisitDto = LocationDTO(activity.getString(R.string.video_visit_description)).apply { name = activity.getString(R.string.ad_video_visit); typeName = VV_FAKE_ID }
            // True if any entry already carries the sentinel. Because the add below changes the
            // caller's list, this stops a second video entry when the same list is passed again,
            // e.g. [A, VV] gives true and nothing is added.
            val hasVv = it.fold(false) { isVv, dto -> if (dto.typeName == VV_FAKE_ID) true else isVv }
            // Offer a video visit entry when generic locations exist and none is listed yet
            if (!generics.isNullOrEmpty() && !hasVv) {
                (it as MutableList<LocationDTO>).add(videoVisitDto)
            }
            // Sorting on a Boolean puts false before true, so entries with a non-null typeName,
            // the video entry included, come first. The sort is stable and returns a new list.
            binding.rvLocations.bind2(it.sortedBy { dto -> dto.typeName == null })
                .map<LocationDTO, ViewProviderLocationDetailBinding>(
                    getBinding = { parent, _ ->
                        ViewProviderLocationDetailBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    },
                    isFor = { _, _ -> true },
                    onBind = { binding, item ->
                        binding.cbLocation.visibility = View.GONE

                        binding.tvName.text = item.name
                        item.mMailingAddress.takeIf { it != null }?.let {
                            // Tapping the pin opens a map for the same mailing address that is
                            // shown as text.
                            binding.tvAddress.text = item.mMailingAddress.toString()
                            binding.pin.setOnClickListener {
                                Directions.showMap(activity, item.mMailingAddress)
                            }
                        } ?: binding.tvAddress.hide()
                        if (item.typeName == VV_FAKE_ID) {
                            // The video row reuses the address slot for its own text and shows it
                            // again in case the mailing-address branch hid it.
                            binding.tvAddress.text = item.mAddress
                            binding.tvAddress.show()
                            binding.pin.hide()
                            binding.ivIcon.apply {
                                setImageDrawable(activity.getDrawable(R.drawable.ic_videochat)!!.mutate())
                                show()
                            }
                        } else {
                            // Rows are recycled, so each branch sets the visibility of both the
                            // pin and the icon.
                            binding.pin.show()
                            binding.ivIcon.hide()
                        }
                        item.mPhoneNumber.takeIf { !it.isNullOrEmpty() }?.let {
                            binding.tvPhone.text = item.mPhoneNumber
                            binding.tvPhone.show()
                            binding.tvPhone.setOnClickListener {
                                try {
                                    val call = Intent(Intent.ACTION_DIAL)
                                    // The regex removes lowercase letters, hyphens, parentheses,
                                    // whitespace and plus signs, so "(555) 123-4567 ext" dials
                                    // "5551234567".
                                    call.data = Uri.parse(
                                        "tel: " + item.mPhoneNumber!!.replace(
                                            "[a-z-()\\s+]".toRegex(),
                                            ""
                                        )
                                    )
                                    activity.startActivity(call)
                                } catch (e: Throwable) {
                                    // If the dial intent fails, the error is recorded and a short
                                    // snackbar is shown in place of a crash.
                                    BaseApplication.mCrashlytics.recordException(e)
                                    Snackbar.make(activity.window.decorView, R.string.error_call_number, Snackbar.LENGTH_SHORT).show()
                                }
                            }
                        } ?: binding.tvPhone.hide()
                        binding.root.setOnClickListener { AppointmentWizardPresenter.launchAppointmentSchedule(activity, 3) }
                    }
                )
        } ?: generics.takeIf { !it.isNullOrEmpty() }?.let {
            // isVV entries map to false and so sort ahead of the other generic locations.
            binding.rvLocations.bind2(it.sortedBy { !it.isVV })
                .map<IndirectLocations, ViewIndirectLocationsBinding>(
                    getBinding = { parent, _ ->
                        ViewIndirectLocationsBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    },
                    isFor = { _, _ -> true },
                    onBind = { binding, item ->
                        binding.cbLocation.visibility = View.GONE
                        val icon = item.icon
                        icon?.let {
                            // A null icon hides the image view; a non-null one only sets the
                            // drawable.
                            binding.ivIcon.setImageDrawable(item.icon)
                        } ?: binding.ivIcon.hide()
                        binding.tvVvTitle.text = item.title
                        binding.tvDescription.text = item.description
                        binding.root.setOnClickListener {
                            AppointmentWizardPresenter.launchAppointmentSchedule(
                                activity,
                                3
                            )
                        }
                    }
                )
        }
        // Visibility follows the inputs rather than the bound list, so the list stays shown when
        // either input has entries.
        if (locations.isNullOrEmpty() && generics.isNullOrEmpty()){
            binding.rvLocations.hide()
        } else {
            binding.rvLocations.show()
        }
    }
}
