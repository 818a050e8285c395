/*
 * Shows one appointment location and its bookable times during scheduling. populateShim takes a
 * representative slot: the first of the given set, or the view model's current slot when there is
 * no set. It fills the name, address and phone for an in-person visit, or shows a generic video
 * layout instead. It then either binds the slot set into a four-column grid through
 * doRecyclerWork, or shows one fixed date and time. A shared SlotSelector holds the single checked
 * slot and its view across binds and clicks.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot
import com.lornevan.fmhmobile.library.databinding.TvTimeslotBinding
import com.lornevan.fmhmobile.library.databinding.ViewLocationShimBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.RC_WIZARD
import com.lornevan.fmhmobile.library.views.util.Directions
import com.list.rados.fast_list.bind2
import java.util.SortedSet

class LocationShimView(
    private val activity: BaseActivity,
    val binding: ViewLocationShimBinding,
    internal val vm: NewAppointmentViewModel
) {
    private fun doRecyclerWork(slotSet: SortedSet<SchedulableAppointmentSlot>, slotSelector: SlotSelector) {
        // Each slot becomes a checkable text cell; the list is copied, so later changes to the set
        // are not reflected.
        binding.rvSlots.bind2(slotSet.toList())
            .map({ parent, _ ->
                TvTimeslotBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            }, { _, _ -> true }, { item ->
                val binding = this as TvTimeslotBinding
                binding.textview.text = ResourceHelpers.timeFormat.get()!!.format(item.slotDate)
                // Cells are recycled, so the checked state must be cleared before deciding whether
                // this slot is the saved one.
                binding.textview.isChecked = false
                // A slot counts as the saved one when both the location id and the slot date are
                // equal.
                slotSelector.locSlotPair?.let { (itemSaved, _) ->
                    if (itemSaved.mLocation!!.id!! == item.mLocation!!.id &&
                        itemSaved.slotDate!! == item.slotDate
                    ) {
                        binding.textview.isChecked = true
                        // Re-point the pair to this cell so a later click unchecks the view that
                        // is actually on screen.
                        slotSelector.locSlotPair = itemSaved to binding.textview
                    }
                }
                binding.textview.setOnClickListener {
                    binding.textview.let {
                        // A click toggles the cell; the branch below acts on the new state.
                        it.isChecked = !it.isChecked
                    }
                    if (binding.textview.isChecked) {
                        // Uncheck the previously chosen cell so at most one slot stays checked.
                        slotSelector.locSlotPair?.apply { second.isChecked = false }
                        slotSelector.locSlotPair = item to binding.textview

                        vm.selectAppointmentSlot(item)
                        val activity: Activity = binding.textview.context as Activity

                        // For in-person visits, return to the landing screen. CLEAR_TOP with
                        // SINGLE_TOP reuses an existing instance instead of stacking a new one.
                        if (!item.mIsVideoVisit) {
                            val presentIntent =
                                DynamicViewActivity.DynamicPresenter.populateBundle(
                                    activity,
                                    NewAppointmentLandingPresenter::class.java
                                )
                            presentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            presentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            activity.startActivity(presentIntent)
                        }
                        // Runs for video and in-person slots alike, closing any activity started
                        // with RC_WIZARD.
                        activity.finishActivity(RC_WIZARD)
                    } else
                        slotSelector.locSlotPair = null

                    // Called on both check and uncheck, passing the clicked slot's video flag.
                    vm.isVideoVisit(item.mIsVideoVisit)
                }
            })
            .layoutManager(GridLayoutManager(binding.tvOrg.context, 4))
    }

    fun populateShim(
        slotSet: SortedSet<SchedulableAppointmentSlot>?,
        slotSelector: SlotSelector?
    ) {
        // A non-null but empty set makes first() throw; a null set requires currApptSlot to be
        // set.
        val apptSlot = slotSet?.first() ?: vm.currApptSlot!!

        if (apptSlot.mIsVideoVisit.not()) {
            binding.tvOrg.text = apptSlot.mLocation?.name ?: apptSlot.mLocationNameFromInterface

            if (apptSlot.mLocation?.mMailingAddress != null) {
                binding.tvOrgAddress.text = apptSlot.mLocation!!.mMailingAddress.toString()
                binding.ivLocation.setOnClickListener {
                    Directions.showMap(activity, apptSlot.mLocation?.mMailingAddress)
                }
            } else {
                binding.tvOrgAddress.hide()
                binding.ivLocation.hide()
            }
            val orgPhone: String? = apptSlot.mLocation?.mPhoneNumber
            // Blank or missing numbers hide the phone row, so no dial handler is attached.
            if (orgPhone == null || orgPhone.isBlank())
                binding.tvOrgPhone.hide()
            else {
                binding.tvOrgPhone.text = apptSlot.mLocation?.mPhoneNumber
                binding.tvOrgPhone.setOnClickListener {
                    try {
                        val intent = Intent(Intent.ACTION_DIAL)
                        // strip letters, dashes, parentheses, whitespace and plus signs before dialing
                        intent.data = Uri.parse(
                            "tel: " + apptSlot.mLocation!!.mPhoneNumber!!.replace("[a-z-()\\s+]".toRegex(), "")
                        )
                        activity.startActivity(intent)
                    } catch (t: Throwable) {
                        // Dialing failures, such as no dialer being available, are logged and
                        // shown as a short message, not thrown.
                        BaseApplication.mCrashlytics.recordException(t)
                        Snackbar.make(activity.window.decorView, R.string.error_call_number, Snackbar.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        } else {
            binding.orgLayout.hide()
            binding.vvGenericLayout.show()
        }

        if (slotSet != null)
            // slotSelector must be non-null whenever a slot set is given.
            doRecyclerWork(slotSet, slotSelector!!)
        else {
            binding.rvSlots.hide()
            // Reads the shared appViewModel rather than the vm passed to this view.
            NewAppointmentViewModel.appViewModel!!.let {
                it.currApptSlot!!.let { slot ->
                    binding.apply {
                        tvDate.text = ResourceHelpers.textStyleDateFormatter.get()!!.format(slot.slotDate)
                        tvTime.text = ResourceHelpers.dateToStringTimeOnly(slot.slotDate)
                    }
                }
            }
        }
    }
}
