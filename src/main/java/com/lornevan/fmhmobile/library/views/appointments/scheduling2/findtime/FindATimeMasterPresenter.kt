/*
 * Runs the find-a-time step of appointment scheduling, where the user picks where the visit
 * happens and adds one or more day-and-time preferences, all stored in the NewAppointmentViewModel
 * held in navm. establishView inflates the layout and embeds the view of a
 * SelectedProviderPresenter. viewEstablished then binds the location list, wires the dropdowns and
 * day boxes, and handles accepting, deleting and cancelling preferences and the final Done. The
 * location list shows either the provider's real locations or, when there are none, generic video
 * and office choices. Dropdown choices are kept as indices in navm.indirectDropdownArray so that
 * onResume can rebuild the adapters and restore them. The first onResume copies navm's preference,
 * location and generic lists, and goBack writes those copies back before finishing, so leaving
 * without Done undoes the edits made here.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter
import com.lornevan.fmhmobile.library.databinding.SingleTextViewWithDeleteBinding
import com.lornevan.fmhmobile.library.databinding.ViewFindATimeBinding
import com.lornevan.fmhmobile.library.databinding.ViewIndirectLocationsBinding
import com.lornevan.fmhmobile.library.databinding.ViewProviderLocationDetailBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.BEFORE_AFTER_TIME_DROPDOWN
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.BETWEEN_BEGIN_TIME_DROPDOWN
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.BETWEEN_END_TIME_DROPDOWN
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.SelectedProviderPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.WHEN_DROP_DOWN
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.WINDOW_DROPDOWN
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.IndirectLocations
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.LocationDTO
import com.lornevan.fmhmobile.library.views.util.Directions
import com.list.rados.fast_list.bind2

/**
 * Builds its view through the DynamicPresenter lifecycle: establishView first, then
 * viewEstablished once the view exists, then onResume. Back presses and both cancel paths go
 * through goBack.
 */
class FindATimeMasterPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

    /**
     * Raw text last shown in the "when" dropdown. It is copied as-is into the start of each
     * accepted preference string.
     */
    private var whenSelection: String? = null
    /**
     * Raw text of the window dropdown. It is compared against ANYTIME, AFTER, BEFORE and BETWEEN
     * to decide which time dropdowns to show and which suffix to append.
     */
    private var windowSelection: String? = null
    /**
     * Time text from the before/after dropdown. A null or blank value makes a Before or After
     * preference drop its window suffix entirely.
     */
    internal var beforeAfterSelection: String? = null
    /**
     * Begin time for a Between window. If either this or endTimeSelection is null or blank, no
     * Between suffix is added.
     */
    internal var beginTimeSelection: String? = null
    /**
     * End time for a Between window. It is only recorded as text; no index for it is written into
     * navm.indirectDropdownArray anywhere in this class.
     */
    internal var endTimeSelection: String? = null
    private val rcAptDetailsPresenter = 1004
    /**
     * Marker that identifies the synthetic video-visit entry. It is used as the IndirectLocations
     * id and as the typeName of the LocationDTO row appended to the provider locations, and every
     * VV check in the bindings compares against it.
     */
    private val vvFakeId = "vv fake id"
    /**
     * Id given to the generic office-visit entry. tempGenericList snapshots are matched back to
     * rows by this id.
     */
    private val officeVisitFakeId = "office visit fake id"
    /**
     * Day labels in Sunday-to-Saturday order. Index i matches dayOfWeekArray[i] and the
     * cbSun..cbSat listeners, so accepted preferences list days in this order.
     */
    private val weekDayList = arrayOf(activity.getString(R.string.sun), activity.getString(R.string.mon), activity.getString(R.string.tue), activity.getString(R.string.wed), activity.getString(R.string.thu), activity.getString(R.string.fri), activity.getString(R.string.sat))
    private val windowAvailable = resources.getStringArray(R.array.appt_window_tags)
    /**
     * These four rely on the order of appt_window_tags: positions 0 to 3 are taken as anytime,
     * after, before and between. viewEstablished loads the same array, so its dropdown text
     * compares equal to these values.
     */
    private val ANYTIME = windowAvailable[0]
    private val AFTER = windowAvailable[1]
    private val BEFORE = windowAvailable[2]
    private val BETWEEN = windowAvailable[3]
    /**
     * Labels of the checked days, rebuilt from dayOfWeekArray each time a preference is accepted
     * and emptied by resetSavedValues.
     */
    private var daysOfWeek: MutableList<String> = mutableListOf()
    /**
     * One flag per weekday: 1 when that day's box is checked, 0 otherwise. For example, checking
     * Monday and Friday gives [0,1,0,0,0,1,0].
     */
    private var dayOfWeekArray = IntArray(7)
    /**
     * Generic choices (video visit and/or office visit) built only when the provider has no
     * locations. Its size and contents also feed the Done validation.
     */
    private var indirectList: MutableList<IndirectLocations> = mutableListOf()
    /**
     * Copy of navm.genericVVList taken on the first onResume. goBack restores from it, and
     * indirect rows read it to re-check their boxes.
     */
    private var tempGenericList: MutableList<IndirectLocations> = mutableListOf()
    /**
     * Copy of navm.prefList from the first onResume, written back by goBack.
     */
    private var tempPrefList: MutableList<String> = mutableListOf()
    /**
     * Copy of navm.locationList from the first onResume, written back by goBack.
     */
    private var tempLocationList: MutableList<LocationDTO> = mutableListOf()
    /**
     * Ensures the snapshot in onResume is taken once per presenter, so later resumes don't
     * overwrite it with edits made on this screen.
     */
    private var snapshotTaken = false

    /**
     * Inflated on first access. establishView touches it first and returns its root.
     */
    val binding: ViewFindATimeBinding by lazy { ViewFindATimeBinding.inflate(activity.layoutInflater) }

    /**
     * Row factories for bind2's map; the Int view-type argument is ignored, so every row in a list
     * uses the same layout.
     */
    private val genericLocationLayout: (ViewGroup, Int) -> ViewIndirectLocationsBinding = { parent, _ ->
        ViewIndirectLocationsBinding.inflate(activity.layoutInflater, parent, false)
    }
    private val locationDetailLayout: (ViewGroup, Int) -> ViewProviderLocationDetailBinding = { parent, _ ->
        ViewProviderLocationDetailBinding.inflate(activity.layoutInflater, parent, false)
    }
    private val singleTextWithDeleteLayout: (ViewGroup, Int) -> SingleTextViewWithDeleteBinding = { parent, _ ->
        SingleTextViewWithDeleteBinding.inflate(activity.layoutInflater, parent, false)
    }
    /**
     * Built on first use from the activity and sessionState. All selections on this screen are
     * read from and written to this object.
     */
    internal val navm: NewAppointmentViewModel by lazy { NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState) }

    /**
     * Sets up the screen shell. The provider summary is produced by a separate
     * SelectedProviderPresenter (second argument false) and simply added into layoutDetails. The
     * toolbar becomes the action bar with back enabled and the progress bar hidden.
     */
    override fun establishView(savedState: Bundle?): View {
        navm.lockScreen(activity)
        val presenter = SelectedProviderPresenter(activity, false)
        val providerView = presenter.establishView(null)
        binding.layoutDetails.addView(providerView)

        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.setTitle(R.string.find_a_time)
        activity.showBackButton(true)
        activity.showProgressBar(false)

        // The same call follows every change this class makes to navm.prefList.
        navm.updateApptPreference()

        return binding.root
    }

    /**
     * The suppression covers the cast of currProviderInfo's locations to
     * MutableList<LocationDTO>?, which is made so the VV row can be appended to it later.
     */
    @Suppress("UNCHECKED_CAST")
    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        // Falls back to the current provider's locations only when the scheduling options give
        // null. An empty but non-null options list is still used and takes the no-locations
        // branch.
        val mProviderLocations = navm.schedulingOptions?.mIndirectOptions?.mProviderLocations
                ?: navm.currProviderInfo?.mLocations as MutableList<LocationDTO>?

        binding.apply {

            // Hints are switched off on all five dropdowns, so they show only the selected text.
            whenDropDown.isHintEnabled = false
            beforeafterTimeDropdown.isHintEnabled = false
            betweenBegintimeDropdown.isHintEnabled = false
            betweenEndtimeDropdown.isHintEnabled = false
            windowDropdown.isHintEnabled = false

            // Two layouts for the location section: with no provider locations, a list of generic
            // video/office choices backed by indirectList and genericVVList; otherwise, the real
            // locations, plus a VV row when allowed, backed by locationList and
            // isVideoVisitRequest.
            when {
                mProviderLocations.isNullOrEmpty() -> {
                    tvLocationsLabel.hide()
                    rvLocationDetails.hide()
                    // A missing mIndirectOptions counts as not allowing the choice.
                    if (navm.schedulingOptions?.mIndirectOptions?.mAllowVideoVisit == true || (navm.isReschedule && navm.isVideoVisitRequest)) {
                        // The generic video entry gets the mutated videochat icon and vvFakeId, so
                        // it can later be matched against tempGenericList by id.
                        val vvTitle = activity.getString(R.string.ad_video_visit)
                        val vvDisplay = activity.getString(R.string.video_visit_description)
                        val icon = AppCompatResources.getDrawable(activity, R.drawable.ic_videochat)!!.mutate()
                        val genericVV = IndirectLocations(vvTitle, vvDisplay, icon, isVV = true, id = vvFakeId)
                        indirectList.add(genericVV)
                    }
                    // The office entry has a null icon, which makes its row hide ivIcon.
                    if (navm.schedulingOptions?.mIndirectOptions?.mAllowOfficeVisit == true) {
                        if (mProviderLocations.isNullOrEmpty()) {
                            val ovTitle = activity.getString(R.string.generic_office_visit_title)
                            val ovDisplay = activity.getString(R.string.generic_office_visit_description)
                            val genericOffice = IndirectLocations(ovTitle, ovDisplay, null, isGenericOffice = true, id = officeVisitFakeId)
                            indirectList.add(genericOffice)
                        }
                    }
                    when {
                        // The choice list is only shown when a video entry exists. Rows are
                        // matched by title, so this depends on the VV entry's title being
                        // R.string.ad_video_visit.
                        indirectList.isNotEmpty() && indirectList.any { it.title == activity.getString(R.string.ad_video_visit) } -> {
                            tvLocationsLabel.show()
                            rvLocationDetails.show()
                            // video visit is listed first
                            rvLocationDetails.bind2(indirectList.sortedBy { it.title != activity.getString(R.string.ad_video_visit) }).map(genericLocationLayout, { _, _ -> true },
                                    { location ->
                                        val itemView = this as ViewIndirectLocationsBinding
                                        when {
                                            location.icon == null -> itemView.ivIcon.hide()
                                            else -> itemView.ivIcon.setImageDrawable(location.icon)
                                        }
                                        itemView.tvVvTitle.text = location.title
                                        itemView.tvDescription.text = location.description

                                        // With a single choice there is nothing to pick: the box
                                        // is hidden, the label becomes singular, and the entry is
                                        // added to genericVVList, which satisfies the Done check
                                        // without a tap.
                                        if (indirectList.size == 1) {
                                            itemView.cbLocation.hide()
                                            binding.tvLocationsLabel.text = activity.getString(R.string.location)
                                            navm.genericVVList.add(location)
                                        }
                                        // This listener is attached before the snapshot restore
                                        // below, so checking a box from the snapshot also runs it.
                                        // That adds the entry back into genericVVList and sets the
                                        // VV or office request flags.
                                        itemView.cbLocation.setOnCheckedChangeListener { _, isChecked ->
                                            when {
                                                isChecked -> {
                                                    location.checked = true
                                                    navm.genericVVList.add(location)
                                                }
                                                else -> {
                                                    location.checked = false
                                                    navm.genericVVList.remove(location)
                                                }
                                            }
                                            // Only the VV entry drives isVideoVisitRequest, and
                                            // only the office entry drives
                                            // setGenericOfficeVisitRequest. Unchecking clears the
                                            // matching flag.
                                            if (location.isVV) {
                                                navm.isVideoVisitRequest = isChecked
                                            }
                                            if (location.isGenericOffice) {
                                                navm.setGenericOfficeVisitRequest(isChecked)
                                            }
                                        }
                                        when {
                                            // Only the first two snapshot entries are consulted,
                                            // and a row is re-checked only when its id matches and
                                            // that entry was checked. The snapshot is filled in
                                            // onResume, so rows that bind while it is still empty
                                            // restore nothing.
                                            tempGenericList.size != 0 -> when {
                                                location.id == tempGenericList[0].id && tempGenericList[0].checked -> itemView.cbLocation.isChecked = true
                                                tempGenericList.size > 1 -> {
                                                    when {
                                                        location.id == tempGenericList[1].id && tempGenericList[1].checked -> itemView.cbLocation.isChecked = true
                                                    }
                                                }
                                            }
                                        }
                                    })
                        }
                        // Reached only when no VV entry exists, i.e. the list holds just the
                        // office entry. The list stays hidden and the office request is set
                        // directly.
                        indirectList.isNotEmpty() && indirectList.any { it.title != activity.getString(R.string.ad_video_visit) } -> {
                            navm.setGenericOfficeVisitRequest(true)
                        }
                    }
                }
                else -> {
                    // The VV row is appended when video is allowed and either no video request is
                    // active yet or this is a reschedule.
                    if (navm.schedulingOptions?.mIndirectOptions?.mAllowVideoVisit == true && (!navm.isVideoVisitRequest || navm.isReschedule)) {
                        val vvDisplay = activity.getString(R.string.video_visit_description)
                        val vvObj = LocationDTO(vvDisplay)
                        vvObj.name = activity.getString(R.string.ad_video_visit)
                        vvObj.typeName = vvFakeId
                        // The add mutates the list held by navm's options or provider info, so
                        // this typeName check keeps a repeat pass from adding a second VV row.
                        if (!mProviderLocations.any { location -> location.typeName == vvFakeId }) {
                            mProviderLocations.add(vvObj)
                        }
                    }
                    // The rows are sorted by name on a copy, so the appended VV row takes its
                    // place alphabetically rather than last.
                    rvLocationDetails.bind2(mProviderLocations.toTypedArray().toMutableList().sortedBy { location -> location.name }).map(locationDetailLayout, { _, _ -> true },
                            { location ->
                                val itemView = this as ViewProviderLocationDetailBinding
                                itemView.tvName.text = location.name
                                when {
                                    (location.mMailingAddress != null && location.mMailingAddress.toString() != "") -> {
                                        itemView.tvAddress.text = location.mMailingAddress.toString()
                                        itemView.tvAddress.show()
                                        itemView.pin.show()
                                        itemView.ivIcon.hide()
                                        itemView.pin.setOnClickListener {
                                            Directions.showMap(activity, location.mMailingAddress)
                                        }
                                    }
                                    else -> when {
                                        // Without a mailing address, the VV row shows mAddress
                                        // with the videochat icon, and any other row hides its
                                        // address and pin.
                                        location.typeName == vvFakeId -> {
                                            itemView.tvAddress.text = location.mAddress
                                            itemView.pin.hide()
                                            itemView.ivIcon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_videochat)!!.mutate())
                                            itemView.ivIcon.show()
                                        }
                                        else -> {
                                            itemView.tvAddress.hide()
                                            itemView.pin.hide()
                                        }
                                    }
                                }
                                when {
                                    location.mPhoneNumber.isNullOrEmpty() -> itemView.tvPhone.hide()
                                    else -> {
                                        itemView.tvPhone.text = location.mPhoneNumber
                                        itemView.tvPhone.show()
                                        itemView.tvPhone.setOnClickListener {
                                            try {
                                                val intent = Intent(Intent.ACTION_DIAL)
                                                // The regex strips lowercase letters, '-', '(', ')',
                                                // whitespace and '+'. For example, "(555) 123-4567"
                                                // becomes "5551234567". Any failure to start the
                                                // dialer is recorded with Crashlytics and shown as a
                                                // short Snackbar.
                                                intent.data = Uri.parse("tel: ${location.mPhoneNumber!!.replace("[a-z-()\\s+]".toRegex(), "")}")
                                                activity.startActivity(intent)
                                            } catch (e: Throwable) {
                                                BaseApplication.mCrashlytics.recordException(e)
                                                Snackbar.make(activity.window.decorView, R.string.error_call_number, Snackbar.LENGTH_SHORT).show()
                                            }
                                        }
                                    }
                                }
                                // A provider with a single location gets no checkbox. The location
                                // is added to locationList automatically, and the contains check
                                // stops repeated binds from adding it twice. The address block is
                                // padded with the activity margin on the left and top.
                                if (mProviderLocations.size == 1) {
                                    itemView.cbLocation.hide()
                                    binding.tvLocationsLabel.text = activity.getString(R.string.location)
                                    val displayMargin = activity.resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin)
                                    val padRight = itemView.addressLayout.paddingRight
                                    val padBottom = itemView.addressLayout.paddingBottom
                                    itemView.addressLayout.setPadding(displayMargin, displayMargin, padRight, padBottom)
                                    if (!navm.locationList.contains(location)) {
                                        navm.locationList.add(location)
                                    }
                                }
                                when {
                                    // Non-VV rows are re-checked from locationList before their
                                    // listener is attached, so restoring state does not run the
                                    // add/remove logic.
                                    location.typeName != vvFakeId -> when {
                                        navm.locationList.isNotEmpty() && navm.locationList.contains(location) -> itemView.cbLocation.isChecked = true
                                    }
                                }
                                // Checking the VV row sets isVideoVisitRequest and adds a fresh
                                // generic VV entry to genericVVList, while unchecking it replaces
                                // genericVVList with an empty list. Other rows add themselves to
                                // locationList or remove themselves from it.
                                itemView.cbLocation.setOnCheckedChangeListener { _, isChecked ->
                                when {
                                    isChecked -> when {
                                        location.typeName == vvFakeId -> {
                                            navm.isVideoVisitRequest = isChecked
                                            val vvTitle = activity.getString(R.string.ad_video_visit)
                                            val vvDisplay = activity.getString(R.string.video_visit_description)
                                            val vvIcon = AppCompatResources.getDrawable(this@FindATimeMasterPresenter.activity, R.drawable.ic_videochat)!!.mutate()
                                            val genericVV = IndirectLocations(vvTitle, vvDisplay, vvIcon, isVV = true, id = vvFakeId)
                                            navm.genericVVList.add(genericVV)
                                        }
                                        else -> when {
                                            !navm.locationList.contains(location) -> navm.locationList.add(location)
                                        }
                                    }
                                    else -> when {
                                        location.typeName == vvFakeId -> {
                                            navm.isVideoVisitRequest = isChecked
                                            navm.genericVVList = mutableListOf()
                                        }
                                        else -> navm.locationList.remove(location)
                                    }
                                }
                            }
                                when {
                                    // The VV row is re-checked after its listener is attached, so
                                    // restoring it also re-runs the checked branch and re-adds a
                                    // VV entry to genericVVList.
                                    location.typeName == vvFakeId && navm.isVideoVisitRequest -> itemView.cbLocation.isChecked = true
                                }
                            })
                }
            }
            // to add a new preference:
            btnAddPref.setOnClickListener {
                // Swaps the add button for the preference form, clAddPref.
                btnAddPref.hide()
                clAddPref.show()
            }

            // Each change records the text and, when it matches an entry of appt_when_tags, stores
            // its position under WHEN_DROP_DOWN. Text that matches nothing leaves the stored index
            // unchanged.
            val whenArray = resources.getStringArray(R.array.appt_when_tags)
            whenDropDown.setAdapter(BaseSingleTextViewAdapter(activity, whenArray.asList()))
            whenDropDown.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    whenDropDown.editText?.error = null
                    tvDaysTimeLabel.clearFocus()
                    whenSelection = s.toString()
                    when {
                        whenArray.indexOf(whenSelection) != -1 -> navm.indirectDropdownArray[WHEN_DROP_DOWN] = whenArray.indexOf(whenSelection)
                    }
                }
            })

            // Each day box clears the "choose a day" error and writes 1 or 0 into its slot of
            // dayOfWeekArray. The Sunday-to-Saturday slots 0 to 6 line up with weekDayList.
            cbSun.setOnCheckedChangeListener { _, isChecked ->
                tvChooseLabel.error = null
                tvDaysTimeLabel.clearFocus()
                dayOfWeekArray[0] = when {
                    isChecked -> 1
                    else -> 0
                }
            }

            cbMon.setOnCheckedChangeListener { _, isChecked ->
                tvChooseLabel.error = null
                tvDaysTimeLabel.clearFocus()
                dayOfWeekArray[1] = when {
                    isChecked -> 1
                    else -> 0
                }
            }

            cbTue.setOnCheckedChangeListener { _, isChecked ->
                tvChooseLabel.error = null
                tvDaysTimeLabel.clearFocus()
                dayOfWeekArray[2] = when {
                    isChecked -> 1
                    else -> 0
                }
            }

            cbWed.setOnCheckedChangeListener { _, isChecked ->
                tvChooseLabel.error = null
                tvDaysTimeLabel.clearFocus()
                dayOfWeekArray[3] = when {
                    isChecked -> 1
                    else -> 0
                }
            }

            cbThu.setOnCheckedChangeListener { _, isChecked ->
                tvChooseLabel.error = null
                tvDaysTimeLabel.clearFocus()
                dayOfWeekArray[4] = when {
                    isChecked -> 1
                    else -> 0
                }
            }

            cbFri.setOnCheckedChangeListener { _, isChecked ->
                tvChooseLabel.error = null
                tvDaysTimeLabel.clearFocus()
                dayOfWeekArray[5] = when {
                    isChecked -> 1
                    else -> 0
                }
            }

            cbSat.setOnCheckedChangeListener { _, isChecked ->
                tvChooseLabel.error = null
                tvDaysTimeLabel.clearFocus()
                dayOfWeekArray[6] = when {
                    isChecked -> 1
                    else -> 0
                }
            }

            // Same resource as windowAvailable, so the dropdown text can be compared directly with
            // ANYTIME, AFTER, BEFORE and BETWEEN.
            val windowArray = resources.getStringArray(R.array.appt_window_tags)

            val timesArray = resources.getStringArray(R.array.appt_time_tags)

            windowDropdown.setAdapter(BaseSingleTextViewAdapter(activity, windowArray.asList()))
            // Records the window choice, stores its index, and shows only the time dropdowns that
            // choice needs.
            windowDropdown.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    tvDaysTimeLabel.clearFocus()
                    windowDropdown.editText?.error = null
                    windowSelection = s.toString()
                    when {
                        windowArray.indexOf(windowSelection) != -1 -> {
                            // The previous index is read before it is overwritten. Moving to a
                            // different window resets the before/after time to position 0, while
                            // restoring the same value on reload keeps it.
                            val currValue = navm.indirectDropdownArray[WINDOW_DROPDOWN]
                            val selectedValue = windowArray.indexOf(windowSelection)
                            when {
                                // if user changes selection from "Before" to "After", or vice versa, clear the form of the selected values
                                // but do not clear the form when form loads initially
                                currValue != selectedValue -> {
                                    navm.indirectDropdownArray[BEFORE_AFTER_TIME_DROPDOWN] = 0
                                    beforeafterTimeDropdown.setSelection(navm.indirectDropdownArray.getValue(BEFORE_AFTER_TIME_DROPDOWN))
                                }
                            }
                            navm.indirectDropdownArray[WINDOW_DROPDOWN] = windowArray.indexOf(windowSelection)
                        }
                    }
                    when {
                        (windowSelection == BEFORE || windowSelection == AFTER) -> {
                            beforeafterTimeDropdown.show()
                            beforeafterTimeDropdown.setAdapter(BaseSingleTextViewAdapter(activity, timesArray.asList()))
                            // Each time value is stored as its index in appt_time_tags under
                            // BEFORE_AFTER_TIME_DROPDOWN. Text not in the array is ignored.
                            beforeafterTimeDropdown.editText?.doOnTextChanged { text, _, _, _ ->
                                beforeAfterSelection = text.toString()
                                if (timesArray.indexOf(beforeAfterSelection) != -1) {
                                    navm.indirectDropdownArray[BEFORE_AFTER_TIME_DROPDOWN] = timesArray.indexOf(beforeAfterSelection)
                                }
                            }
                            // The !! requires navm's map to already hold this key. The selection
                            // restores the stored time index.
                            beforeafterTimeDropdown.setSelection(navm.indirectDropdownArray[BEFORE_AFTER_TIME_DROPDOWN]!!)
                        }
                        else -> beforeafterTimeDropdown.visibility = View.INVISIBLE
                    }
                    // if between was selected then show begin and end time dropdowns
                    when {
                        windowSelection == BETWEEN -> {
                            betweenBegintimeDropdown.show()
                            betweenEndtimeDropdown.show()
                            betweenBegintimeDropdown.setAdapter(BaseSingleTextViewAdapter(activity, timesArray.asList()))
                            // The begin time is stored as its index under
                            // BETWEEN_BEGIN_TIME_DROPDOWN.
                            betweenBegintimeDropdown.editText?.doOnTextChanged { text, _, _, _ ->
                                beginTimeSelection = text.toString()
                                if (timesArray.indexOf(beginTimeSelection) != -1) {
                                    navm.indirectDropdownArray[BETWEEN_BEGIN_TIME_DROPDOWN] = timesArray.indexOf(beginTimeSelection)
                                }
                            }
                            betweenBegintimeDropdown.setSelection(navm.indirectDropdownArray[BETWEEN_BEGIN_TIME_DROPDOWN]!!)
                            // the drop down list for endtime should be truncated based on the beginTime
                            // so find the beginTimeSelection, truncate it, build the adapter, and set the selection.
                            val endTimesList = timesArray.asList().subList(
                                    timesArray.indexOf(
                                            timesArray[navm.indirectDropdownArray.getValue(BETWEEN_BEGIN_TIME_DROPDOWN)]),
                                    timesArray.size
                            )
                            betweenEndtimeDropdown.setAdapter(BaseSingleTextViewAdapter(activity, endTimesList))
                            // The end time is kept only as text in endTimeSelection.
                            betweenEndtimeDropdown.editText?.doOnTextChanged { text, _, _, _ ->
                                endTimeSelection = text.toString()
                            }
                            when {
                            // if no endTime selection has yet been made, set endTimeDropDown to tail of timesArray.asList()
                                navm.indirectDropdownArray.getValue(BETWEEN_END_TIME_DROPDOWN) == -2 -> betweenEndtimeDropdown.setSelection(endTimesList.size - 1)
                                else -> betweenEndtimeDropdown.setSelection(navm.indirectDropdownArray.getValue(BETWEEN_END_TIME_DROPDOWN))
                            }
                        }
                        else -> {
                            betweenBegintimeDropdown.hide()
                            betweenEndtimeDropdown.hide()
                        }
                    }
                }
            })

            // When no preference has been saved yet, cancelling the form leaves the whole screen
            // through goBack. Otherwise it only collapses the form back to the add button.
            btnCancelPreference.setOnClickListener {
                when {
                    navm.prefList.isEmpty() -> goBack()
                    else -> {
                        tvDaysTimeLabel.clearFocus()
                        clAddPref.hide()
                        btnAddPref.show()
                    }
                }
            }

            // Builds one preference from the form. Days are collected in Sunday-to-Saturday order;
            // if none is checked, an error is set on tvChooseLabel and cleared on its next focus
            // change, and nothing is saved.
            btnAcceptPreference.setOnClickListener {
                tvDaysTimeLabel.clearFocus()
                daysOfWeek = mutableListOf()
                for (i in 0..6) {
                    if (dayOfWeekArray[i] == 1) {
                        daysOfWeek.add(weekDayList[i])
                    }
                }
                if (daysOfWeek.isEmpty()) {
                    tvChooseLabel.requestFocus()
                    tvChooseLabel.error = activity.getString(R.string.err_day_required)
                    tvChooseLabel.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                        tvChooseLabel.error = null
                    }
                } else {
                    // The string is "<when> - <day>, <day>" plus an optional suffix: ":
                    // <anytime>", ": <window> <time>" for Before or After, or ": <between> <begin>
                    // - <end>". For example, a Before window with a blank time adds no suffix and
                    // yields "<when> - <day>, <day>".
                    val preference: StringBuilder = java.lang.StringBuilder()
                    preference.append("$whenSelection - ${daysOfWeek.joinToString { day -> day }}")
                    when {
                        windowSelection == ANYTIME -> preference.append(": $ANYTIME")
                        windowSelection == BEFORE -> when {
                            (beforeAfterSelection == null || beforeAfterSelection!!.isBlank()) -> Unit
                            else -> preference.append(": $windowSelection $beforeAfterSelection")
                        }
                        windowSelection == AFTER -> when {
                            (beforeAfterSelection == null || beforeAfterSelection!!.isBlank()) -> Unit
                            else -> preference.append(": $windowSelection $beforeAfterSelection")
                        }
                        windowSelection == BETWEEN -> when {
                            (beginTimeSelection == null || beginTimeSelection!!.isBlank()) -> Unit
                            (endTimeSelection == null || endTimeSelection!!.isBlank()) -> Unit
                            else -> preference.append(": $BETWEEN $beginTimeSelection$DASH$endTimeSelection")
                        }
                    }
                    // After the save, resetSavedValues clears the form and stored indices so the
                    // next preference starts fresh.
                    navm.prefList.add(preference.toString())
                    navm.updateApptPreference()
                    resetSavedValues()
                }
                when {
                    // From the first saved preference on, the form's cancel button is shown so the
                    // form can be collapsed without leaving.
                    navm.prefList.size > 0 -> binding.btnCancelPreference.show()
                }
            }
            // Redraws from each emitted preference list. An empty list hides the add button and
            // list and opens the form; a non-empty list shows the rows and hides the form.
            navm.apptPrefsLiveData.observe(activity, Observer { req ->
                when {
                    req.isEmpty() -> {
                        btnAddPref.hide()
                        rvRequestList.hide()
                        clAddPref.show()
                    }
                    else -> {
                        btnAddPref.show()
                        rvRequestList.show()
                        clAddPref.hide()
                        rvRequestList.bind2(req).map(singleTextWithDeleteLayout,
                                { _, _ -> true },
                                { preference ->
                                    text.text = preference
                                    // Removes the first preference with equal text from prefList,
                                    // then calls updateApptPreference as after every other edit.
                                    btnDelete.setOnClickListener {
                                        navm.prefList.remove(preference)
                                        navm.updateApptPreference()
                                    }
                                })
                    }
                }
            })


            // if user hits Cancel from entire Find A Time process, destroy this activity
            btnCancelTime.setOnClickListener {
                // Same path as back: the snapshot is restored before the activity finishes.
                goBack()
            }

            // a location (when one is shown) and at least one time preference are required
            btnDone.setOnClickListener {
                // The location check applies only while tvLocationsLabel's visibility is not GONE.
                // It fails when real locations are shown with none chosen and no video request, or
                // when generic choices exist but genericVVList is empty. Errors set here are
                // cleared on the label's next focus change.
                when {
                    ((!mProviderLocations.isNullOrEmpty() && navm.locationList.isEmpty() && !navm.isVideoVisitRequest)
                            || (indirectList.isNotEmpty() && navm.genericVVList.isEmpty()))
                            && tvLocationsLabel.visibility != View.GONE -> {
                        tvLocationsLabel.requestFocus()
                        tvLocationsLabel.error = activity.getString(R.string.err_location_reqd)
                        tvLocationsLabel.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                            tvLocationsLabel.error = null
                        }
                    }
                    navm.prefList.isEmpty() -> {
                        tvDaysTimeLabel.requestFocus()
                        tvDaysTimeLabel.error = activity.getString(R.string.indirect_save_time_preference_err)
                        tvDaysTimeLabel.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                            tvDaysTimeLabel.error = null
                        }
                    }
                    // With locations valid and at least one preference, both the temp slot and the
                    // selected slot are set to null before returning to the beginning of the flow
                    // through navm.
                    navm.prefList.isNotEmpty() -> {
                        navm.setTempSlot(null)
                        navm.selectAppointmentSlot(null)
                        navm.returnToBeginning(activity)
                    }
                }
            }
        }
    }

    /**
     * Replaces navm's preference, generic and location lists with fresh lists filled from the
     * first-resume snapshot, which drops every change made on this screen. For a reschedule it
     * also calls setReturnToDetails(true) before finishing.
     */
    private fun goBack() {
        navm.prefList = mutableListOf()
        tempPrefList.forEach {
            navm.prefList.add(it)
        }
        navm.genericVVList = mutableListOf()
        tempGenericList.forEach { item ->
            navm.genericVVList.add(item)
        }
        navm.locationList = mutableListOf()
        tempLocationList.forEach { item ->
            navm.locationList.add(item)
        }
        if (navm.isReschedule) {
            navm.setReturnToDetails(true)
        }
        activity.finish()
    }

    /**
     * Resets every stored dropdown index to 0, except the end time, which gets the -2 sentinel for
     * "no end chosen yet". The end dropdown itself is set to position 8.
     */
    private fun resetSavedValues() {
        navm.indirectDropdownArray[WHEN_DROP_DOWN] = 0
        navm.indirectDropdownArray[BEFORE_AFTER_TIME_DROPDOWN] = 0
        navm.indirectDropdownArray[BETWEEN_BEGIN_TIME_DROPDOWN] = 0
        navm.indirectDropdownArray[BETWEEN_END_TIME_DROPDOWN] = -2
        navm.indirectDropdownArray[WINDOW_DROPDOWN] = 0
        binding.whenDropDown.setSelection(0)
        binding.beforeafterTimeDropdown.setSelection(0)
        binding.betweenBegintimeDropdown.setSelection(0)
        binding.betweenEndtimeDropdown.setSelection(8)
        binding.windowDropdown.setSelection(0)
        // dayOfWeekArray is not cleared directly: unchecking each box runs its listener, which
        // writes 0 into that day's slot.
        binding.cbMon.isChecked = false
        binding.cbTue.isChecked = false
        binding.cbWed.isChecked = false
        binding.cbThu.isChecked = false
        binding.cbFri.isChecked = false
        binding.cbSat.isChecked = false
        binding.cbSun.isChecked = false
        daysOfWeek = mutableListOf()
    }
    /**
     * Rebuilds all five adapters with full arrays and reselects the indices held in
     * navm.indirectDropdownArray. This is how selections survive, since saveToBundle stores
     * nothing.
     */
    override fun onResume() {
        super.onResume()
        val whenArray = resources.getStringArray(R.array.appt_when_tags)
        val windowArray = resources.getStringArray(R.array.appt_window_tags)
        val timesArray = resources.getStringArray(R.array.appt_time_tags)
        binding.whenDropDown.setAdapter(BaseSingleTextViewAdapter(activity, whenArray.asList()))
        binding.beforeafterTimeDropdown.setAdapter(BaseSingleTextViewAdapter(activity, timesArray.asList()))
        binding.betweenBegintimeDropdown.setAdapter(BaseSingleTextViewAdapter(activity, timesArray.asList()))
        binding.betweenEndtimeDropdown.setAdapter(BaseSingleTextViewAdapter(activity, timesArray.asList()))
        binding.windowDropdown.setAdapter(BaseSingleTextViewAdapter(activity, windowArray.asList()))
        binding.whenDropDown.setSelection(navm.indirectDropdownArray.getValue(WHEN_DROP_DOWN))
        binding.beforeafterTimeDropdown.setSelection(navm.indirectDropdownArray.getValue(BEFORE_AFTER_TIME_DROPDOWN))
        binding.betweenBegintimeDropdown.setSelection(navm.indirectDropdownArray.getValue(BETWEEN_BEGIN_TIME_DROPDOWN))
        when {
        // if no endTime selection has yet been made, set endTimeDropDown to tail of timesArray.asList()
            navm.indirectDropdownArray.getValue(BETWEEN_END_TIME_DROPDOWN) == -2 -> binding.betweenEndtimeDropdown.setSelection(timesArray.size - 1)
            else -> binding.betweenEndtimeDropdown.setSelection(navm.indirectDropdownArray.getValue(BETWEEN_END_TIME_DROPDOWN))
        }
        binding.windowDropdown.setSelection(navm.indirectDropdownArray.getValue(WINDOW_DROPDOWN))
        when {
            // The form's cancel button is visible exactly when at least one preference exists.
            navm.prefList.size > 0 -> binding.btnCancelPreference.show()
            navm.prefList.size == 0 -> binding.btnCancelPreference.hide()
        }
        // Snapshot of the current selections, taken on the first resume only, so goBack can
        // restore them if the user leaves without pressing Done. genericVVList is then cleared,
        // because the location list binding adds items back into it as rows bind and as boxes
        // are checked.
        if (!snapshotTaken) {
            snapshotTaken = true
            navm.genericVVList.forEach {
                tempGenericList.add(it)
            }
            navm.genericVVList = mutableListOf()
            navm.prefList.forEach {
                tempPrefList.add(it)
            }
            navm.locationList.forEach {
                tempLocationList.add(it)
            }
        }
    }

    /**
     * Stores nothing; the screen's state lives in navm and is restored in onResume.
     */
    override fun saveToBundle(bundle: Bundle) {}

    override fun finish() {}

    companion object {
        /**
         * Separator placed between begin and end times in a Between preference.
         */
        const val DASH = " - "
    }

    /**
     * Back behaves like Cancel: the snapshot is restored, then the activity finishes.
     */
    override fun onBackPressed() {
        goBack()
    }
}
