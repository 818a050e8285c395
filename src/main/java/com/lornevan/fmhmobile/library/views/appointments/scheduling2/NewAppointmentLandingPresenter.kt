/*
 * Runs the landing screen of the new-appointment and reschedule flows. It is a summary form whose
 * organization, type, provider, when-where and reason fields each open a step of the wizard, and
 * whose done button submits the appointment. All choices live in the shared
 * NewAppointmentViewModel. establishView reads the reschedule params, sets up the toolbar and
 * banners, and subscribes to the feature, direct, indirect and reschedule results. onResume
 * redraws every field from the model each time the user returns from a step. Fields unlock in
 * order: the type after the organization, the provider after the type, and the when-where and
 * reason after the provider. A successful submission sets scheduled, which swaps the done button
 * for close and makes onClick ignore further taps.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.LayoutInflater
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentType
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.databinding.ViewApptLandingBinding
import com.lornevan.fmhmobile.library.databinding.ViewIndirectWhenwhereShimBinding
import com.lornevan.fmhmobile.library.databinding.ViewLocationShimBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.FindATimeMasterPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.IndirectShimView
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.LocationShimView
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.SlotSearcherViewModel
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.EventType
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.LocationDTO
import com.lornevan.fmhmobile.library.views.banner.Banner
import com.lornevan.fmhmobile.library.views.banner.BannerViewModel
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import kotlin.math.abs


/**
 * This presenter handles the navigation capabilities of the activity. It provides methods, which
 * are called by the user interacting with the layout, to generate the [AppointmentWizardPresenter]
 * creation requests.
 */
class NewAppointmentLandingPresenter(activity: BaseActivity)
    : DynamicViewActivity.DynamicPresenter<View>(activity), View.OnClickListener {
    /**
     * Scoped to the activity, so the banner list outlives this presenter's view.
     */
    private val bannerVM: BannerViewModel by lazy { ViewModelProvider(activity).get(BannerViewModel::class.java) }
    /**
     * Inflated on first access, so establishView and onResume work on the same layout.
     */
    internal val binding: ViewApptLandingBinding by lazy { ViewApptLandingBinding.inflate(LayoutInflater.from(activity)) }
    /**
     * The same shared instance the step screens fill in, which is why onResume can read their
     * choices.
     */
    val appViewModel by lazy { NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState) }

    @SuppressLint("SetTextI18n")
    override fun establishView(savedState: Bundle?): View {
        // Locks the screen to portrait for this whole flow.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // If the user made it here, they are either intending to schedule a new appointment or
        // reschedule an appointment. If it is a reschedule, we should receive details of that
        // existing appointment.
        appViewModel.params = BaseApplication.INTERNAL_GSON.fromJson(activity.intent.getStringExtra(APPT_DETAILS), AppointmentParams::class.java)
        // Gson returns null for a null JSON string, so a plain new appointment leaves params null
        // and skips the reschedule setup.
        appViewModel.params?.let { prepForReschedule(it) } // Set reschedule fields appropriately.

        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar?.apply {
            when {
                // isReschedule was just set by prepForReschedule when params were present, so the
                // title reflects the flow.
                appViewModel.isReschedule -> setTitle(R.string.reschedule_appointment)
                else -> setTitle(R.string.schedule_appointment)
            }

            // Starts as a close icon; after a successful submission it is swapped for a back
            // arrow.
            setHomeAsUpIndicator(R.drawable.x)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }


        // Disable every child from the appointment type label onward, except the reason field.
        var afterTitle = false
        // afterTitle turns true on the label itself, so the label is disabled too. Only direct
        // children of the root are visited. onResume re-enables fields as their prerequisites get
        // chosen.
        binding.root.children.forEach { child ->
            if (!afterTitle)
                afterTitle = (child.id == R.id.tv_appt_type_label)
            if(afterTitle && child.id != R.id.tv_reason)
                child.isEnabled = false
        }
        activity.showProgressBar(false)
        // Set up the banners
        with(bannerVM) {
            registerRecyclerView(binding.rvBanners)

            // Added only when there is no saved state, so recreating the activity does not add the
            // emergency banner again.
            if (savedState == null) {
                addBanner(Banner("dontCare", activity.getString(R.string.emergency911), 2))
            }
        }

        // Tappable fields.
        listOf(binding.tvReason, binding.tvProvider, binding.tvWhenWhere, binding.tvApptType, binding.tvSelectedOrg).forEach { it.setOnClickListener(this) }

        // The instructions stay hidden until a direct booking succeeds and returns some.
        binding.layoutInstructions.hide()

        if(appViewModel.isReschedule){
            (binding.btnDone.setText(activity.resources.getText(R.string.reschedule)))
        }else{
            (binding.btnDone.setText(activity.resources.getText(R.string.schedule)))
        }

        // Submits only when isReadyToSchedule. Otherwise the first missing field, in the order
        // organization, type, provider, when-where, reason, gets an error, and only that one. For
        // example, with an organization chosen but no type, only tvApptType is marked. onResume
        // clears these errors.
        binding.btnDone.setOnClickListener {
            appViewModel.apply {
                when {
                    isReadyToSchedule -> {
                        activity.showProgressBar(true)
                        // The answer arrives on directLiveData, indirectLiveData or
                        // rescheduleApptLiveData, depending on the path, and each is observed
                        // below.
                        scheduleAppointment()
                    }
                    currOrg == null -> {
                        binding.tvSelectedOrg.error = "Error"
                    }
                    currApptType == null -> {
                        binding.tvApptType.error = "Error"
                    }
                    currProviderDto == null -> {
                        binding.tvProvider.error = "Error"
                    }
                    currWhenWhere == null -> {
                        binding.tvWhenWhere.error = "Error"
                    }
                    currReason.isBlank() -> {
                        binding.tvReason.error = "Error"
                    }

                }


            }
        }

        // Returns to MainActivity with CLEAR_TOP and SINGLE_TOP, so an existing instance is reused
        // and the activities above it close. A reschedule also reports RESULT_OK to its caller.
        binding.btnClose.setOnClickListener {
            scheduled = false
            activity.showProgressBar(true)

            activity.startActivity(
                Intent(activity, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
            if (appViewModel.isReschedule) {
                activity.setResult(Activity.RESULT_OK)
            }
            activity.finish()
        }

        // This LiveData fetches the features once, when it first becomes active.
        appViewModel.availableFeaturesLiveData.observe(activity) { orgListResponse ->
            if (orgListResponse.isSuccessful) {
                // The cast keeps the same list object, so the removeAll below edits the session's
                // organization list in place.
                val mutableOrgList = sessionState.patientData.organizationForAppointments as MutableList<Organization>
                val mutableOrgIdList = orgListResponse.responseCache.mScheduleAppointmentOrgs

                // Make the list viewable if we have no orgs that have agreed to turn on the desired feature
                if (!mutableOrgIdList.isNullOrEmpty()) {
                    // Keeps an organization only if its id, as a string, is in the feature list.
                    // For example, organizations 1, 2 and 3 with the list ["2"] leave only
                    // organization 2.
                    mutableOrgList.removeAll { org ->
                        !mutableOrgIdList.contains(org.id.toString())
                    }
                }

                // if we now only have one org in the list, we select that org by default
                when (mutableOrgList.size) {
                    // With exactly one organization left, it is chosen automatically and its field
                    // stops responding to taps, because there is nothing else to pick.
                    1 -> {
                        appViewModel.selectOrg(mutableOrgList[0])
                        binding.tvSelectedOrg.text = mutableOrgList[0].name
                        binding.tvSelectedOrg.isClickable = false
                        binding.tvApptTypeLabel.isEnabled = true
                        binding.tvApptType.isEnabled = true
                    }
                    else -> { // otherwise we show the user the list of orgs they can choose from
                        // With zero or several organizations, the list is cached in Organization's
                        // natural order.
                        appViewModel.orgCache = mutableOrgList.sorted()
                    }
                }
            }
        }

        appViewModel.directLiveData.observe(activity) { scheduledAppointmentReq ->
            activity.showProgressBar(false)
            if (!scheduledAppointmentReq.isSuccessful) {
                // A retry resubmits, and its result comes back to this same observer.
                RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, scheduledAppointmentReq, activity.getString(R.string.err_scheduling_appt)) { retry ->
                    if (retry) {
                        appViewModel.scheduleAppointment()
                    } else {
                        activity.showProgressBar(false)
                    }
                }
            } else { // Successfully scheduled our appointment.
                // UserNotAllowed, SlotAlreadyTaken and FailedOnError each stop here; any other
                // status goes on to the summary.
                when (scheduledAppointmentReq.responseCache.mResultStatus) {
                    EventType.UserNotAllowed -> {
                        BaseApplication.mCrashlytics.log("ScheduleAppointment call returned ${scheduledAppointmentReq.responseCache.mResultStatus} status. The user shouldn't have made it this far")
                        return@observe
                    }
                    EventType.SlotAlreadyTaken -> {
                        // A taken slot opens the conflict screen; FailedOnError opens the same
                        // screen with the FAILURE extra set.
                        activity.startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(activity, SchedulingConflictPresenter::class.java))
                        return@observe
                    }
                    EventType.FailedOnError -> {
                        BaseApplication.mCrashlytics.log("ScheduleAppointment call returned ${scheduledAppointmentReq.responseCache.mResultStatus} status.")
                        activity.startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(activity, SchedulingConflictPresenter::class.java).apply {
                            putExtra(FAILURE, true)
                        })
                        return@observe
                    }
                }

                // Enter and endeavor to show instructions.
                val instructionsString = StringBuilder()
                // Provider instructions come first, then type instructions, with a blank line
                // between them only when both are present. For example, "Bring ID" and "Fast" give
                // "Bring ID\n\nFast". A null mInstructions leaves the text empty.
                scheduledAppointmentReq.responseCache.mInstructions.apply {
                    this?.mProviderInstructions?.let { instructionsString.append(it) }
                    if (instructionsString.isNotEmpty() && !this?.mAppointmentTypeInstructions.isNullOrBlank())
                        instructionsString.append("\n\n")
                    this?.mAppointmentTypeInstructions?.let { instructionsString.append(it) }
                }

                if (instructionsString.isNotEmpty()) {
                    binding.tvInstructions.text = instructionsString
                    binding.layoutInstructions.show()
                } else {
                    binding.layoutInstructions.hide()
                }


                // Subscribed only inside the success path, so the video-visit instructions can
                // appear only after a direct booking.
                appViewModel.isVideoVisitLiveData.observe(activity) { isVV ->
                    if (isVV) {
                        binding.layoutVvInstructions.show()
                    }
                }

                // This will show the instructions pane, and will change the 'schedule' button to a 'close' button.
                binding.btnDone.hide()

                // The back arrow replaces the close icon once the appointment is booked.
                activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_activity_back)

                binding.btnClose.setText(R.string.done)
                binding.btnClose.show()

                activity.showProgressBar(false)
                // Once set, onClick ignores field taps and back closes the screen without asking.
                scheduled = true
                activity.supportActionBar?.apply {
                    title = activity.resources.getText(R.string.appt_summary)
                }
                bannerVM.showBanners(false)
                FMHAlertDialog.cast(
                        FMHAlertDialog.Builder(activity)
                                .setMessage(R.string.direct_appt_scheduled)
                                .setPositiveButton(
                                        R.string.ok
                                ) { _: DialogInterface, _: Int -> })
                        .showDialog(activity.supportFragmentManager)
                // Scrolls to the top so the summary and instructions are seen first.
                binding.summaryScrollView.scrollTo(0, 0)
            }
        }

        // Reschedule and indirect successes both end in showDialog; a failure only hides the
        // progress bar.
        appViewModel.rescheduleApptLiveData.observe(activity) { rescheduleResponse ->
            activity.showProgressBar(false)
            if (rescheduleResponse.isSuccessful) {
                scheduled = true
                showDialog()
            }
        }

        appViewModel.indirectLiveData.observe(activity) { indirectApptRequest ->
            activity.showProgressBar(false)
            if (indirectApptRequest.isSuccessful) {
                scheduled = true
                showDialog()
            }
        }

        return binding.root
    }

    /**
     * If this is a reschedule call, we want to prepopulate the fields that we can for the USER.
     * @param details Details of the appointment we are trying to reschedule.
     */
    private fun prepForReschedule(details: AppointmentParams) {
        // Order matters. isReschedule goes first so selectProvider requests the reschedule
        // options. Each selection is made after the one it depends on, because a changed
        // organization clears the type and a changed type clears the provider. Missing type fields
        // become empty strings.
        appViewModel.apply {
            isReschedule = true
            selectOrg(SessionState.getInstance().getOrganization(details.upcomingAppointmentResponse.mOrganizationId))
            // Populate Appointment Type Details
            selectAppointmentType(SchedulableAppointmentType(details.upcomingAppointmentResponse.mAppointmentType?.name ?: "",
                    details.upcomingAppointmentResponse.mAppointmentType?.description ?: "",
                    details.upcomingAppointmentResponse.mAppointmentType?.type ?: "", null))
            selectProvider(details.upcomingAppointmentResponse.mProvider!!)
            // Carries over whether the existing appointment was a video visit.
            videoVisitRequest = details.appointment.isScheduledVideoVisit()
        }
    }

    /**
     * Final state after a reschedule or indirect request succeeds: done is hidden, close is shown,
     * and the banners are hidden.
     */
    private fun showDialog() {
        // If scheduled, we don't want to let the user perform the primary action again, or re-request the previous data.
        binding.btnDone.hide()

        binding.btnClose.show()

        activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_activity_back)
        if (appViewModel.isReschedule) {
            // Reports success to the caller. Clearing isReschedule means the close button does not
            // set the result again.
            activity.setResult(Activity.RESULT_OK)
            appViewModel.isReschedule = false
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity).apply {
                setTitle(R.string.reschedule_completed)
                setMessage(R.string.indirect_appt_success_dialog)
                setPositiveButton(R.string.ok, null)
            }).showDialog(activity.supportFragmentManager)
        } else {
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity).apply {
                setTitle(R.string.indirect_appt_requested)
                setMessage(R.string.indirect_appt_success_dialog)
                setPositiveButton(R.string.ok, null)
            }).showDialog(activity.supportFragmentManager)
        }
        activity.supportActionBar?.apply {
            title = "Appointment Summary"
        }
        bannerVM.showBanners(false)
        binding.summaryScrollView.scrollTo(0, 0)
    }

    /**
     * Vertical distance between the current position of [e] and its last historical sample,
     * or 0 if there is no history.
     */
    fun calculateDistanceY(e: MotionEvent): Float {
        var distanceY = 0f
        if (e.historySize > 0) {
            // Uses only the most recent historical sample. For example, y=120 with a last sample
            // at y=100 gives 20.
            distanceY = abs(e.y - e.getHistoricalY(e.historySize - 1))
        }
        return distanceY
    }

    /* Intentionally does nothing. */
    override fun finish() {}

    override fun onBackPressed() {
        // Before anything is booked, and once an organization is chosen, the user must confirm
        // leaving; the dialog cannot be cancelled, so one of its buttons must be pressed. In every
        // other case the screen closes at once.
        if (!scheduled && appViewModel.currOrg != null) {
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity).apply {
                setCancelable(false)
                // Don't cancel
                setNegativeButton(R.string.noreturn) { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                    activity.showProgressBar(false)
                }
                setPositiveButton(R.string.yes_cancel) { dialog: DialogInterface, _ -> // Do cancel
                    activity.showProgressBar(true)
                    dialog.dismiss()
                    activity.finish()
                    activity.showProgressBar(false)
                }
                setTitle(R.string.cancel_appointment_req)
                setMessage(R.string.dlg_msg_cancel_appointment_schedule)

            }).showDialog(activity.supportFragmentManager)
        } else {
            // Resets the flag before closing.
            scheduled = false
            // Pop the activity
            activity.finish()
        }
    }

    override fun saveToBundle(bundle: Bundle) {
    }

    override fun onClick(view: View) {
        // Taps do nothing once an appointment has been submitted successfully.
        if (!scheduled) {
            var schedulerToLaunch: Int
            appViewModel.apply {
                // Set on every tap; scheduleAppointment clears it after a successful submission.
                building = true
                when {
                    // Step numbers passed to the wizard are 0 organization, 1 type, 2 provider and
                    // 3 date and time. In a reschedule only when-where and reason open anything.
                    // Other taps fall to the else branch with 0, which the check below skips.
                    view.id == binding.tvApptType.id && !this.isReschedule -> {
                        schedulerToLaunch = 1 // appointment type step
                    }
                    view.id == binding.tvSelectedOrg.id && !this.isReschedule -> {
                        schedulerToLaunch = 0 // organization step
                    }
                    (view.id == binding.tvProvider.id ||
                            view.id == binding.layoutProvider.id) && !this.isReschedule -> {
                        schedulerToLaunch = 2 // provider step
                    }
                    (view.id == binding.tvWhenWhere.id ||
                            view.id == binding.layoutWhenwhereParent.id) && !this.isReschedule -> {
                        // The current slot is set aside in tempSlot; onResume puts it back if the
                        // user returns without choosing another.
                        if (this.currApptSlot != null) {
                            this.tempSlot = this.currApptSlot!! // Keeping a temp copy of the slot, just in case the user toggles from one slot to another slot
                            this.selectAppointmentSlot(null) // Null out the slot
                        }
                        schedulerToLaunch = 3 // date and time step
                    }
                    (view.id == binding.tvWhenWhere.id ||
                            view.id == binding.layoutWhenwhereParent.id) && this.isReschedule -> {
                        activity.startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(activity, FindATimeMasterPresenter::class.java))
                        return
                    }

                    // The reason opens in both new and reschedule flows.
                    view.id == binding.tvReason.id -> {
                        activity.startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(activity, AppointmentReasonPresenter::class.java))
                        return
                    }
                    else -> {
                        // In a new appointment, an unmatched view opens the organization step.
                        schedulerToLaunch = 0
                    }
                }
                // If we are rescheduling an appointment, we don't need to walk through the whole wizard again
                if (schedulerToLaunch != 0 || !this.isReschedule) {
                    AppointmentWizardPresenter.launchAppointmentSchedule(activity, schedulerToLaunch)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A step that set returnToDetails closes this screen when the user comes back to it.
        if (appViewModel.returnToDetails) {
            activity.finish()
        }
        // Reset to true each time the screen is resumed.
        appViewModel.showTOS = true
        appViewModel.apply {
            // For example, the user taps when-where with slot A, so A moves to tempSlot, then
            // comes back without picking: A is restored. If they picked slot B, B stays and
            // tempSlot is dropped.
            if (tempSlot != null && currApptSlot == null) { // Restore a temporarily cleared slot if no slot is selected.
                this.selectAppointmentSlot(tempSlot)
            } else {
                tempSlot = null
            }
            building = true
            SlotSearcherViewModel.buildSlotSearcherViewModel(activity) // We want SlotSearcherVM pre-loading ASAP.
            // Org object name
            if (currOrg != null) {
                // An organization unlocks the type field. Without one, the field is reset and the
                // video-visit request is cleared.
                binding.tvSelectedOrg.text = currOrg!!.name
                binding.tvApptTypeLabel.isEnabled = true
                binding.tvApptType.isEnabled = true
            } else { // Make sure the view's are default fields
                binding.tvSelectedOrg.setText(R.string.choose_an_org)
                binding.tvApptTypeLabel.isEnabled = false
                binding.tvApptType.isEnabled = false
                videoVisitRequest = false
            }

            // Set appointment type text
            if (currApptType != null) {
                // A type unlocks the provider field; without one, the video-visit request is
                // cleared.
                binding.tvApptType.text = currApptType!!.mName
                binding.tvProviderlabel.isEnabled = true
                binding.tvProvider.isEnabled = true
            } else { // Make sure the view's are default fields
                binding.tvApptType.setText(R.string.choose_appt)
                binding.tvProviderlabel.isEnabled = false
                binding.tvProvider.isEnabled = false
                videoVisitRequest = false
            }

            // Set provider data.
            if (currProviderDto != null) { // There is an object.
                // The provider header is rebuilt on every resume. Tapping it goes through onClick
                // as layoutProvider, which opens the provider step.
                val providerPresenter = SelectedProviderPresenter(activity, true)
                val providerView = providerPresenter.establishView(null)
                binding.tvWhenWhereLabel.isEnabled = true
                binding.tvWhenWhere.isEnabled = true


                binding.tvProvider.hide()
                binding.layoutProvider.removeAllViews()

                providerPresenter.tvSpecialty.show()
                providerPresenter.tvOrg.hide()
                binding.layoutProvider.addView(providerView)
                providerView.setOnClickListener { this@NewAppointmentLandingPresenter.onClick(binding.layoutProvider) }
            } else { // Default.
                binding.tvProvider.show()
                // removeAllViews also drops any provider header built earlier, before the
                // placeholder field is added back.
                binding.layoutProvider.removeAllViews()
                binding.layoutProvider.addView(binding.tvProvider)

                binding.tvProvider.setText(R.string.choose_a_provider)
                binding.tvWhenWhereLabel.isEnabled = false
                binding.tvWhenWhere.isEnabled = false
                videoVisitRequest = false
            }

            // Set WhenWhere data
            if (timeToSetCurrApt) {
                binding.tvReason.isEnabled = true
                binding.tvReasonLabel.isEnabled = true

                if (currApptSlot != null) { // User selected the direct flow, and has filled in a time slot.
                    val locationShimBinding = ViewLocationShimBinding.inflate(activity.layoutInflater)

                    binding.layoutWhenwhereParent.removeAllViews()
                    binding.layoutWhenwhereParent.addView(locationShimBinding.root)
                    LocationShimView(activity, locationShimBinding, appViewModel).populateShim(null, null)
                    // Tapping the slot view goes through onClick as tvWhenWhere, so the slot moves
                    // to tempSlot and the date and time step opens.
                    locationShimBinding.root.setOnClickListener { v: View -> this@NewAppointmentLandingPresenter.onClick(binding.tvWhenWhere) }
                    locationShimBinding.root.isClickable = true
                    currWhenWhere = true
                } else if (prefList.isNotEmpty()) { // User selected the indirect flow, and has preferences.
                    val indirectShimViewBinding = ViewIndirectWhenwhereShimBinding.inflate(activity.layoutInflater)
                    binding.layoutWhenwhereParent.removeAllViews()
                    binding.layoutWhenwhereParent.addView(indirectShimViewBinding.root)

                    // Copy the location list before handing it to the shim.
                    val locationsList: MutableList<LocationDTO> = ArrayList()
                    appViewModel.locationList.forEach { location ->
                        locationsList.add(location)
                    }
                    IndirectShimView(activity, indirectShimViewBinding, appViewModel).populateShim(prefList, locationsList, genericVVList)
                    // Shared by both lists' listeners. A move is intercepted only once the
                    // vertical distance from the last sample is more than the touch slop. For
                    // example, with a slop of 8 px, a 5 px move passes through and a 12 px move is
                    // claimed. After that, every move is intercepted until an up or cancel event
                    // resets the flag.
                    var isRecyclerViewScrolling = false

                    indirectShimViewBinding.rvPrefList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                            when (e.actionMasked) {
                                MotionEvent.ACTION_MOVE -> {
                                    if (!isRecyclerViewScrolling) {
                                        val dY = calculateDistanceY(e)
                                        if (dY.toInt() > ViewConfiguration.get(activity).scaledTouchSlop) {
                                            isRecyclerViewScrolling = true
                                        } else return false
                                    }
                                    return true
                                }
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    isRecyclerViewScrolling = false
                                }
                            }
                            return false
                        }

                        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
                    })
                    // Same logic as the preference list, using the same flag.
                    indirectShimViewBinding.rvLocations.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                            when (e.actionMasked) {
                                MotionEvent.ACTION_MOVE -> {
                                    if (!isRecyclerViewScrolling) {
                                        val dY = calculateDistanceY(e)
                                        if (dY.toInt() > ViewConfiguration.get(activity).scaledTouchSlop) {
                                            isRecyclerViewScrolling = true
                                        } else return false
                                    }
                                    return true
                                }
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    isRecyclerViewScrolling = false
                                }
                            }
                            return false
                        }

                        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
                    })
                    currWhenWhere = true
                } else { // No slot and no preferences: fall back to the default field.
                    binding.layoutWhenwhereParent.removeAllViews()
                    binding.layoutWhenwhereParent.addView(binding.tvWhenWhere)
                    videoVisitRequest = false
                    binding.tvWhenWhere.setText(R.string.select_whenwhere)
                    // Null keeps the done button from submitting until a slot or preferences
                    // exist.
                    currWhenWhere = null
                }
            } else {
                currWhenWhere = null

                binding.tvReason.isEnabled = false
                binding.tvReasonLabel.isEnabled = false

                // Without an organization, type and provider, any chosen slot is dropped.
                selectAppointmentSlot(null)
                binding.layoutWhenwhereParent.removeAllViews()
                binding.layoutWhenwhereParent.addView(binding.tvWhenWhere)
                binding.tvWhenWhere.setText(R.string.select_whenwhere)
            }
            // Shows the placeholder while the reason is empty or only whitespace.
            if (currReason.isBlank()) {
                binding.tvReason.setText(R.string.add_reason)
            } else {
                binding.tvReason.text = currReason
            }

            // If any errors are visible, turn them off.
            binding.tvSelectedOrg.error = null
            binding.tvApptType.error = null
            binding.tvProvider.error = null
            binding.tvWhenWhere.error = null
            binding.tvReason.error = null
        }
    }
}
