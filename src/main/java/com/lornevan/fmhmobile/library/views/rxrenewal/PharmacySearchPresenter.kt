/*
 * Runs a pharmacy search screen with three tabs: near me (current location or home), mail order,
 * and advanced search by name, city and zip. The pharmacy the user picks is returned to the
 * caller. Search state lives in PharmacySearchViewModel, held here as psv. Tab, dropdown, checkbox
 * and button events become paged PagedPharmacyFetchRequest objects through requestItems and
 * sendPageRequest. Results arrive on the patient event bus in onEvent, which updates paging and
 * binds the list, and scrolling near the end asks for the next page. permissionCheck runs before
 * every current-location search, and onResume runs it again after the user returns from settings.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.Constants
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter
import com.lornevan.fmhmobile.library.businessobjects.pharmacies.PharmacySearchDTO
import com.lornevan.fmhmobile.library.databinding.PharmacyListItemBinding
import com.lornevan.fmhmobile.library.databinding.ViewPharmacySearchBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.utility.dismissKeyboard
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.launchAppSettings
import com.lornevan.fmhmobile.library.utility.launchLocationSettings
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.utility.showKeyboard
import com.lornevan.fmhmobile.library.views.rxrenewal.requests.PagedPharmacyFetchRequest
import com.lornevan.fmhmobile.library.views.util.AskState
import com.lornevan.fmhmobile.library.views.util.Directions
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.list.rados.fast_list.bind2
import com.location.general.LocationService
import com.location.general.askForLocationPermission
import com.location.general.isLocationEnabled
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Intent extra key for the chosen pharmacy. sendResult writes the same text as a literal, so the
 * two must stay equal.
 */
const val BUNDLE_KEY_FIND_PHARMA = "BUNDLE_KEY_FIND_PHARMA"

class PharmacySearchPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity), View.OnClickListener {

    val binding: ViewPharmacySearchBinding by lazy {
        ViewPharmacySearchBinding.inflate(activity.layoutInflater)
    }

    /**
     * Row factory handed to the list mapper in onEvent. The view type argument is ignored, so
     * every row uses the same layout.
     */
    val pharmacyLocation: (ViewGroup, Int) -> PharmacyListItemBinding = { parent: ViewGroup, _: Int ->
        PharmacyListItemBinding.inflate(activity.layoutInflater, parent, false)
    }

    /**
     * Assigned in setupOnScrollListener, which establishView calls. finish removes it from the
     * list.
     */
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * Built on first use from the activity's view model store, so its values outlive the
     * presenter's views.
     */
    private val psv: PharmacySearchViewModel by lazy {
        PharmacySearchViewModel.buildPharmacySearchViewModel(activity, sessionState)
    }

    private val currentLocation = object : LocationService.LocationResult() {
        // A null location is ignored and the spinner stays up. Otherwise the coordinates are
        // stored. On the near-me tab the stored nearMeType is searched; on the advanced tab the
        // search waits for the Search button.
        override fun gotLocation(location: Location?) {
            location?.let {
                psv.setLocation(it)
                if (!switchToAdvanced) requestItems(nearMeType)
                else binding.progressBar.progressBarFrame.hide()
            }
        }
    }

    /**
     * True only while the advanced tab is open and no search has been started from it.
     */
    private var switchToAdvanced = false
    /**
     * Tracks the near-me dropdown: "Near Me" for current location, "Near My Home" for home. The
     * same literals are matched in sendPageRequest and against psv.type.
     */
    private var nearMeType = "Near Me"
    private var layoutManager = LinearLayoutManager(activity)
    /**
     * Holds only the latest response's results. onEvent replaces it rather than appending.
     */
    private var cache = mutableListOf<PharmacySearchDTO>()
    /**
     * Updated by the text watchers: true when the field is blank or long enough. onClick reads
     * them before an advanced search.
     */
    private var validName = true
    private var validCity = true
    private var validZipCode = true

    override fun saveToBundle(bundle: Bundle) {
    }

    override fun establishView(savedState: Bundle?): View {
        val progressBar = binding.progressBar.progressBarFrame
        progressBar.show()
        // Fire-and-forget load of the home coordinates; the view model ignores any failure.
        psv.setHomeCoordinates()
        val params = binding.progressBar.progressBarSpinner.layoutParams
        (params as ViewGroup.MarginLayoutParams).setMargins(0, 144, 0, 0)
        // On first creation only, records whether the device was landscape. While psv.rotated is
        // set, both dropdown watchers skip their searches.
        if (psv.firstTime) {
            psv.rotated = wasLandscapeOrientation()
            psv.firstTime = false
        }
        // The orientation above is read before the screen is locked to portrait.
        Util.lockScreenPortrait(activity)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.setTitle(R.string.FindAPharmacy)
        activity.showBackButton(true)
        activity.showProgressBar(false)
        binding.swipeContainer.isEnabled = false //Remove swipe-to-refresh
        binding.rvPharmacies.layoutManager = layoutManager
        // Index 0 is the current-location option; the drawables follow the same order.
        val nearMeArray = resources.getStringArray(R.array.near_me_tags)
        val drawableArray = listOf(
                ContextCompat.getDrawable(activity, R.drawable.current_location),
                ContextCompat.getDrawable(activity, R.drawable.home_location))
        val nearMeDropDownAdapter = BaseSingleTextViewAdapter(activity, listOf(*nearMeArray), drawableArray)
        binding.nearmeDropdown.setAdapter(nearMeDropDownAdapter)
        // Set before the watcher is attached, so this first selection starts no search.
        binding.nearmeDropdown.setSelection(0)
        binding.nearmeDropdown.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (!psv.rotated) {
                    binding.progressBar.progressBarFrame.show()
                    // Any text containing the first tag means current location, which needs the
                    // permission check. Any other text is treated as the home option and searched
                    // at once.
                    if (charSequence!!.contains(nearMeArray[0])) {
                        clearPreviousSearch()
                        // Resets the radius without posting it, so the distance dropdown keeps its
                        // current selection.
                        psv.setSearchRadius(0)
                        nearMeType = "Near Me"
                        permissionCheck()

                    } else {
                        nearMeType = "Near My Home"
                        binding.dataLayout.show()
                        binding.llNoPermissions.hide()
                        psv.setSearchRadius(0)
                        clearPreviousSearch()
                        requestItems(nearMeType)
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // Hides the near-me dropdown when the patient has no valid mailing address.
        checkHomeAddress()
        val searchRadiusTags = resources.getStringArray(R.array.search_radius_tags)
        val radiusAdapter = BaseSingleTextViewAdapter(activity, listOf(*searchRadiusTags))
        binding.distanceDropdown.setAdapter(radiusAdapter)
        // Also set before its watcher, so it starts no search.
        binding.distanceDropdown.setSelection(0)
        binding.distanceDropdown.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (!psv.rotated) {
                    // changeRadius is false when the radius observer below has just set the
                    // selection. That one change is skipped and the flag is re-armed for the next
                    // user change.
                    if (psv.changeRadius) {
                        binding.progressBar.progressBarFrame.show()
                        // Keeps only the digits of the tag, so a tag such as "10 miles" gives a
                        // radius of 10.
                        psv.setSearchRadius(charSequence!!.toString().replace("[^0-9]".toRegex(), "").toInt())
                        clearPreviousSearch()
                        // Home and other types can be requested directly, while current location
                        // must go through permissionCheck first.
                        if (psv.type != "Near Me") {
                            requestItems(psv.type)
                        } else {
                            permissionCheck()
                        }
                    } else {
                        psv.changeRadius = true
                    }
                } else {
                    // Skips the first distance change after a rotation and clears the flag.
                    // finalTime makes onResume reset the near-me selection.
                    psv.rotated = false
                    psv.finalTime = true
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // Fires only when setSearchRadius is called with changeRadius true, or when onEvent adopts
        // the server's radius.
        psv.radiusLiveData.observe(activity) { integer ->
            psv.changeRadius = false // Don't request new data when the dropdown gets set to what the radius was after switching tabs.
            // The selection is only updated while location permission is granted. The matching tag
            // is found by comparing its digits with the posted radius.
            if (hasPermissions())
                binding.distanceDropdown.setSelection(
                        searchRadiusTags.indexOfFirst {
                            it.replace("[^0-9]".toRegex(), "").toInt() == integer
                        })
        }
        setupOnScrollListener()
        // This tab is selected while being added, before the listener exists, so no onTabSelected
        // runs for it. The first load comes from permissionCheck in viewEstablished.
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.near_me), true)
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.mail_order))
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.advanced_search))
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        // Restores the radius saved when this tab was left, and posts it so the
                        // distance dropdown shows it again.
                        psv.setSearchRadius(psv.nearMeRadius, true)
                        binding.llBtnGroup.hide()
                        dismissKeyboard(activity)
                        binding.progressBar.progressBarFrame.show()
                        binding.nearmeDropdown.show()
                        binding.distanceDropdown.show()
                        binding.layout24hour.show()
                        binding.layoutAdvanced.hide()
                        binding.tvEmptyList.hide()
                        binding.rvPharmacies.hide()
                        // Restores the near-me or home choice. checkHomeAddress runs after the
                        // dropdown is shown so it can hide it again when there is no valid home
                        // address.
                        psv.setSearchType(nearMeType)
                        binding.cb24hour.isChecked = false
                        switchToAdvanced = false
                        checkHomeAddress()
                        if (psv.type == "Near Me")
                            permissionCheck()
                        else {
                            binding.llNoPermissions.hide()
                            requestItems(psv.type)
                        }
                    }
                    1 -> {
                        // Saves the near-me radius so tab 0 can restore it.
                        psv.nearMeRadius = psv.radius
                        dismissKeyboard(activity)
                        binding.llBtnGroup.hide()
                        binding.progressBar.progressBarFrame.show()
                        binding.llNoPermissions.hide()
                        binding.swipeContainer.hide()
                        binding.layoutAdvanced.hide()
                        binding.nearmeDropdown.hide()
                        binding.layout24hour.hide()
                        binding.distanceDropdown.hide()
                        binding.tvEmptyList.hide()
                        binding.rvPharmacies.hide()
                        binding.dataLayout.show()
                        switchToAdvanced = false
                        // Mail order sends neither location nor radius.
                        psv.setSearchType("Mail Order")
                        requestItems(psv.type)
                    }
                    2 -> {
                        binding.dataLayout.show()
                        binding.cb24hour.isChecked = false
                        psv.nearMeRadius = psv.radius
                        clearPreviousSearch()
                        binding.swipeContainer.hide()
                        // Opens the search form, with the clear button only if earlier parameters
                        // were stored.
                        setupSearchView(psv.showClearBtn)
                        psv.setSearchType("Advanced Search")
                        binding.progressBar.progressBarFrame.show()
                        binding.tilName.editText?.requestFocus()
                        showKeyboard(activity, binding.edPharmacyName)
                        switchToAdvanced = true
                        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                        // Advanced requests carry coordinates: the device location when permitted,
                        // otherwise 0,0. With switchToAdvanced set, the location callback only
                        // hides the spinner.
                        if (hasPermissions())
                            setLocation()
                        else
                            psv.setNullIsland()
                        // No request is sent yet; the spinner comes back when Search is pressed.
                        binding.progressBar.progressBarFrame.hide()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Resets paging and drops the sticky request, so the next tab starts from its
                // first page.
                clearPreviousSearch()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        binding.edPharmacyName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.edPharmacyName.error = null
                // Blank counts as valid. Otherwise at least 3 trimmed characters: "ab" fails,
                // "abc" passes.
                validName = s.isNullOrBlank() || s.trim().length > 2
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.edCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Also clears the name error, because the all-fields-empty error is shown on the
                // name field.
                binding.edPharmacyName.error = null
                binding.edCity.error = null
                validCity = s.isNullOrBlank() || s.trim().length > 2
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.edZipcode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.edPharmacyName.error = null
                binding.edZipcode.error = null
                // A filled zip code must be exactly 5 characters after trimming.
                validZipCode = s.isNullOrBlank() || s.trim().length == 5
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        return binding.root
    }

    override fun viewEstablished(view: View) {
        super.viewEstablished(view)
        // Tapping the row toggles the checkbox, which then goes through its own listener.
        binding.layout24hour.setOnClickListener {
            binding.cb24hour.isChecked = !binding.cb24hour.isChecked
        }
        // On the advanced tab the flag is only stored for the next search. Other tabs search again
        // at once, and near me goes through the permission check.
        binding.cb24hour.setOnCheckedChangeListener { _, isChecked ->
            clearPreviousSearch()
            psv.set24Hour(isChecked)
            if (psv.type != "Advanced Search") {
                binding.progressBar.progressBarFrame.show()
                if (psv.type != "Near Me")
                    requestItems(psv.type)
                else
                    permissionCheck()
            }
        }
        binding.btnClearSearch.setOnClickListener(this)
        binding.btnSearch.setOnClickListener(this)
        binding.tvSettings.setOnClickListener(this)
        binding.btnChange.setOnClickListener(this)

        // Starts the first load: permissionCheck, then setLocation, then gotLocation, then
        // requestItems.
        permissionCheck()
    }

    private fun clearPreviousSearch() {
        // Resets paging to the first page and empties the cache.
        psv.continuationIndex = 0
        psv.position = 0
        cache.clear()
        // Removes the sticky fetch result so an earlier response is not delivered again.
        if (sessionState.patientEventBus != null && sessionState.patientEventBus.getStickyEvent(PagedPharmacyFetchRequest::class.java) != null)
            sessionState.patientEventBus.removeStickyEvent(PagedPharmacyFetchRequest::class.java)
    }

    private fun hasPermissions(): Boolean {
        // Either fine or coarse location is enough.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun permissionCheck() {
        try {
            // The system location switch is checked first. When it is off, a settings prompt
            // replaces the list and no permission request is made.
            if (!isLocationEnabled(activity)) {
                binding.progressBar.progressBarFrame.hide()
                binding.swipeContainer.hide()
                binding.dataLayout.hide()
                binding.tvNoPermissions.text = activity.getString(R.string.global_location_off)
                binding.tvSettings.text = activity.getString(R.string.global_location_setting)
                psv.isGlobalSettingOff = true
                binding.llNoPermissions.show()
                return
            }
            psv.isGlobalSettingOff = false
        } catch (e: Throwable) {
            // An exception here is logged and the method goes on to the permission check.
            Util.logFMHException(e)
        }
        if (!hasPermissions())
            // Asks for permission when neither location permission is held; with a permission, the
            // location lookup starts directly.
            askForLocationPermission(
                activity,
                {
                    when (it) {
                        is AskState.Granted -> permissionGranted()
                        is AskState.Denied -> permissionDenied()
                        // Back from the app's settings, onResume checks the permission again.
                        is AskState.In_Settings -> psv.changeSetting = true
                    }
                    finish()
                },
                true,
            )
        else
            setLocation()
    }

    /**
     * Each type builds its request with a different create overload. Near Me sends coordinates and
     * radius, home sends only radius, and mail order sends only paging. Every other type is
     * treated as advanced and sends coordinates plus name, city and zip. All of them carry the
     * continuation index and the bus the response is posted on.
     */
    private fun sendPageRequest(type: String) {
        when (type) {
            "Near Me" -> sessionState.requestProcessor.acceptRequest(PagedPharmacyFetchRequest.create(psv.latitude, psv.longitude, psv.radius, psv.isMetricRadius, psv.includeOnly24Hour, psv.continuationIndex, sessionState.patientEventBus, type))
            "Near My Home" -> sessionState.requestProcessor.acceptRequest(PagedPharmacyFetchRequest.create(psv.radius, psv.isMetricRadius, psv.includeOnly24Hour, psv.continuationIndex, sessionState.patientEventBus, type))
            "Mail Order" -> sessionState.requestProcessor.acceptRequest(PagedPharmacyFetchRequest.create(psv.continuationIndex, sessionState.patientEventBus, type))
            else -> sessionState.requestProcessor.acceptRequest(PagedPharmacyFetchRequest.create(psv.latitude, psv.longitude, psv.pharmacyName, psv.city, psv.zipCode, psv.isMetricRadius, psv.includeOnly24Hour, psv.continuationIndex, sessionState.patientEventBus, type))
        }
    }

    /**
     * Returns the pharmacy as JSON in the result intent with RESULT_OK. It also posts the pharmacy
     * as a sticky event on the patient bus, then closes the activity.
     */
    private fun sendResult(pharmacy: PharmacySearchDTO) {
        val resultIntent = Intent()
        resultIntent.putExtra("BUNDLE_KEY_FIND_PHARMA", BaseApplication.INTERNAL_GSON.toJson(pharmacy))
        activity.setResult(Activity.RESULT_OK, resultIntent)
        sessionState.patientEventBus.postSticky(pharmacy)
        activity.finish()
    }

    private fun setLocation() {
        // Asynchronous; the result arrives in currentLocation.gotLocation.
        LocationService().getLocation(activity, currentLocation)
    }

    /*******************************************************************************************************************
     * Listeners
     */

    private fun setupOnScrollListener() {
        // Loads the next page when the visible rows plus the first visible index reach the item
        // count. For example, 8 visible rows from index 12 out of 20 items gives 20 >= 20. The
        // item count includes the trailing empty row.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = binding.rvPharmacies.childCount
                val totalItemCount = binding.rvPharmacies.layoutManager!!.itemCount
                val firstVisibleItem = (binding.rvPharmacies.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()

                // Loads more when the rows shown plus the first visible index reach the item
                // count. psv.loading stops repeat requests until the
                // response clears it.
                if (!psv.loading && psv.hasNext && visibleItemCount + firstVisibleItem >= totalItemCount) {
                    footerActivated()
                    // Stores the first visible index so onEvent can scroll back to it after the
                    // list is rebound.
                    psv.position = firstVisibleItem
                    psv.loading = true
                }
            }
        }
        // Attaching is posted to the list's message queue instead of done at once.
        binding.rvPharmacies.post { binding.rvPharmacies.addOnScrollListener(scrollListener) }
    }

    fun footerActivated() {
        // Requests only when an earlier response supplied a next continuation index.
        if (psv.continuationIndex > 0) {
            requestItems(psv.type)
        }
    }

    private fun setupSearchView(showClr: Boolean) {
        binding.llNoPermissions.hide()
        binding.swipeContainer.hide()
        binding.nearmeDropdown.hide()
        binding.distanceDropdown.hide()
        binding.layoutAdvanced.show()
        binding.llBtnGroup.show()
        // The clear button is hidden first and shown again only when showClr is true.
        binding.btnClearSearch.hide()
        binding.btnSearch.show()
        binding.btnChange.hide()
        binding.layout24hour.show()
        if (showClr)
            binding.btnClearSearch.show()
    }

    private fun wasLandscapeOrientation(): Boolean {
        // Rotations of 90 or 270 degrees from the display's natural orientation count as
        // landscape.
        val rotation = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.orientation
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
    }

    fun checkHomeAddress() {
        // There is no path here that shows the dropdown again; tab 0 shows it before calling this.
        val patientAddress = SessionState.getPatient().contactInformation.mailingAddress
        if (patientAddress == null || !patientAddress.isValid)
            binding.nearmeDropdown.hide()
    }

    override fun finish() {
        // Clears paging and the sticky request, removes the scroll listeners, and unregisters from
        // the bus only if registered.
        clearPreviousSearch()
        binding.rvPharmacies.clearOnScrollListeners()
        if (sessionState.patientEventBus != null && sessionState.patientEventBus.isRegistered(this))
            sessionState.patientEventBus.unregister(this)
    }

    override fun onBackPressed() {
        activity.doBackPressed()
    }

    override fun onClick(view: View) {
        if (view == binding.btnSearch) {
            clearPreviousSearch()
            switchToAdvanced = false
            // With all three fields blank, the error goes on the name field and no request is
            // sent.
            if (binding.edPharmacyName.text.isNullOrBlank() && binding.edCity.text.isNullOrBlank() && binding.edZipcode.text.isNullOrBlank()) {
                binding.edPharmacyName.error = activity.getString(R.string.no_advanced_pharmacy_reqs)
                binding.tilName.editText?.requestFocus()
            } else {
                // The validity flags come from the text watchers.
                if (validName && validCity && validZipCode) {
                    dismissKeyboard(activity)
                    binding.progressBar.progressBarFrame.show()
                    // Stores the form values, collapses the form, and leaves only the Change
                    // button before requesting.
                    psv.setSearchParameters(binding.edPharmacyName.text, binding.edCity.text, binding.edZipcode.text)
                    binding.layoutAdvanced.hide()
                    binding.layout24hour.hide()
                    binding.btnSearch.hide()
                    binding.btnClearSearch.hide()
                    binding.btnChange.show()
                    requestItems("Advanced Search")
                } else {
                    // Errors are set for zip, then city, then name, so the last requestFocus wins.
                    // With a short city and a short zip, both show errors and focus ends on the
                    // city field.
                    if (!validZipCode) {
                        binding.edZipcode.error = activity.getString(R.string.pharmacy_zipcode_minimum)
                        binding.edZipcode.requestFocus()
                    }
                    if (!validCity) {
                        binding.edCity.error = activity.getString(R.string.pharmacy_city_minimum)
                        binding.edCity.requestFocus()
                    }
                    if (!validName) {
                        binding.edPharmacyName.error = activity.getString(R.string.pharmacy_name_minimum)
                        binding.edPharmacyName.requestFocus()
                    }
                }
            }
        } else if (view == binding.tvSettings) {
            // changeSetting makes onResume rerun permissionCheck. The system location page opens
            // when the global switch is off; otherwise the app's settings page opens.
            psv.changeSetting = true
            if (psv.isGlobalSettingOff)
                launchLocationSettings(activity)
            else
                launchAppSettings(activity)
        } else if (view == binding.btnChange) {
            binding.tvEmptyList.hide()
            // Refills the form from the stored values. Any stored value sets showClearBtn, and
            // nothing here sets it back to false.
            if (!psv.pharmacyName.isNullOrBlank()) {
                psv.showClearBtn = true
                binding.edPharmacyName.setText(psv.pharmacyName)
            }
            if (!psv.city.isNullOrBlank()) {
                psv.showClearBtn = true
                binding.edCity.setText(psv.city)
            }
            if (!psv.zipCode.isNullOrBlank()) {
                psv.showClearBtn = true
                binding.edZipcode.setText(psv.zipCode)
            }
            setupSearchView(psv.showClearBtn)
        } else if (view == binding.btnClearSearch) {
            // Clears the stored values and the fields. Unchecking the box only fires its listener
            // if it was checked.
            psv.clearSearchParameters()
            binding.edPharmacyName.text!!.clear()
            binding.edCity.text!!.clear()
            binding.edZipcode.text!!.clear()
            psv.set24Hour(false)
            binding.cb24hour.isChecked = psv.includeOnly24Hour
        }
    }

    fun permissionDenied() {
        binding.progressBar.progressBarFrame.hide()
        binding.dataLayout.hide()
        binding.swipeContainer.hide()
        binding.tvSettings.text = activity.getString(R.string.pharmacy_location_settings)
        // Versions newer than Q get a different message. Both strings are rendered as HTML.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            binding.tvNoPermissions.text = HtmlCompat.fromHtml(activity.getString(R.string.pharmacy_location_declined_os11), HtmlCompat.FROM_HTML_MODE_LEGACY)
        else
            binding.tvNoPermissions.text = HtmlCompat.fromHtml(activity.getString(R.string.pharmacy_location_declined), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.llNoPermissions.show()
    }

    fun permissionGranted() {
        binding.progressBar.progressBarFrame.hide()
        setLocation()
        binding.dataLayout.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Either fine or coarse location is enough, matching hasPermissions.
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED })
            permissionGranted()
        else
            permissionDenied()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Set when the user left for settings. The search restarts from the permission check, and
        // the flag is cleared afterwards.
        if (psv.changeSetting) {
            binding.progressBar.progressBarFrame.show()
            clearPreviousSearch()
            binding.llNoPermissions.hide()
            binding.dataLayout.show()
            permissionCheck()
            psv.changeSetting = false
        }
        // After a rotation, or after the distance watcher skipped a change, the near-me dropdown
        // is reset to its first option.
        if (psv.rotated || psv.finalTime) {
            binding.nearmeDropdown.setSelection(0)
            psv.finalTime = false
        }
    }

    /*******************************************************************************************************************
     * Requests
     */

    fun requestItems(type: String) {
        // A new type resets paging. The same type keeps the continuation index, so the next page
        // is fetched.
        if (type != psv.type) {
            clearPreviousSearch()
            psv.type = type
        }
        sendPageRequest(type)
    }

    /**
     * Sticky and main-thread, so a result posted before delivery still arrives and can touch
     * views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: PagedPharmacyFetchRequest) {
        // On failure a retry prompt appears. A retry removes the sticky event, resets the same
        // request and sends it again.
        if (!request.isSuccessful) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                activity,
                request,
                resources.getString(R.string.no_pharmacy_found),
                { retry: Boolean ->
                    if (retry) {
                        sessionState.patientEventBus.removeStickyEvent(request)
                        request.resetToReady()
                        sessionState.requestProcessor.acceptRequest(request)
                    }
                }
            )
            return
        }
        // Paging state is taken from the response: the next index and whether more pages exist.
        request.cache?.mNext?.mContinuationIndex?.let { psv.continuationIndex = it.toInt() }
        request.cache?.let { psv.hasNext = it.mHasNext }
        // A positive radius reported by the server replaces the local radius and is posted, so the
        // distance dropdown follows it.
        if (request.cache != null && request.cache?.mRadiusUsed!! > 0)
            request.cache?.let { psv.setSearchRadius(it.mRadiusUsed, true) }
        // Clears the flag so the scroll listener can ask for another page.
        psv.loading = false
        // When the response has no result list, the previous cache is kept.
        request.cache?.mResults?.let { cache = it.toMutableList() }
        if (cache.isEmpty()) {
            binding.swipeContainer.hide()
            binding.tvEmptyList.show()
        } else {
            binding.tvEmptyList.hide()
            binding.rvPharmacies.bind2(
                    // Trailing empty item, hidden by the mapper
                    cache.toMutableList().also { it.add(PharmacySearchDTO()) }
            ).map(
                    pharmacyLocation,
                    { item, _ -> item.mId != null },
                    { item ->
                        val binding = this
                        // The trailing placeholder has no mId and is hidden.
                        if (item.mId == null) {
                            binding.layoutPharmItem.hide()
                        } else {
                            val contactInfo = item.mContactInformation
                            binding.tvPharmName.text = contactInfo?.mPharmacyName
                            // With an address, the map icon opens directions with the newlines
                            // turned into commas. Without one, both the address and the icon are
                            // hidden.
                            contactInfo?.getAddress()?.let {
                                binding.tvPharmAddress.text = it
                                binding.ivLocation.setOnClickListener { _ -> Directions.showMap(activity, Util.stringToAddress(it.replace("\n", ","))) }
                            } ?: run {
                                binding.tvPharmAddress.hide()
                                binding.ivLocation.hide()
                            }
                            contactInfo?.mLongPhoneNumberDisplay?.let { phone ->
                                binding.tvPhone.text = phone
                                // Tapping the phone dials only when IS_AMAZON_DEVICE is false.
                                if (!Constants.IS_AMAZON_DEVICE)
                                    binding.tvPhone.setOnClickListener {
                                        try {
                                            val intent = Intent(Intent.ACTION_DIAL)
                                            // Strips lowercase letters, hyphens, parentheses,
                                            // whitespace and plus signs, so "(555) 123-4567"
                                            // becomes "tel: 5551234567".
                                            val uri = "tel: ${phone.replace("[a-z-()\\s+]".toRegex(), "")}"
                                            intent.data = Uri.parse(uri)
                                            activity.startActivity(intent)
                                        } catch (e: Throwable) {
                                            // If the dialer cannot be started, the error is
                                            // recorded and a short snackbar is shown.
                                            BaseApplication.mCrashlytics.recordException(e)
                                            Snackbar.make(activity.window.decorView, R.string.error_call_number, Snackbar.LENGTH_SHORT).show()
                                        }
                                    }
                            } ?: run {
                                binding.tvPhone.hide()
                            }
                            item.mTags?.let {
                                // With no tags, the tag line is hidden and the phone gets bottom
                                // padding instead.
                                if (it.isEmpty()) {
                                    binding.tvTags.hide()
                                    val dp16 = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
                                    binding.tvPhone.setPadding(0, 0, 0, dp16)
                                } else {
                                    var tags: CharSequence = ""
                                    it.forEach { tag ->
                                        val pharmaTag = " $tag  "
                                        val builder = SpannableString(pharmaTag)
                                        // Each tag becomes " tag  " with the background over its
                                        // first tag.length + 2 characters. For "24h" that is " 24h
                                        // " with characters 0 to 4 shaded, leaving one unshaded
                                        // space as a gap.
                                        builder.setSpan(BackgroundColorSpan(resources.getColor(R.color.dkgrey_textcolorUX, null)), 0, tag.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        tags = TextUtils.concat(tags, builder)
                                    }
                                    binding.tvTags.text = tags
                                }
                            } ?: binding.tvTags.hide()
                            contactInfo?.mDistance?.let {
                                // Distance is shown only with location permission or for home
                                // searches.
                                if (hasPermissions() || psv.type == "Near My Home")
                                    binding.tvMileage.text = it
                                else
                                    binding.tvMileage.hide()
                            } ?: binding.tvMileage.hide()
                            binding.root.setOnClickListener { sendResult(item) }
                            // The outer binding must be named here because the row's binding
                            // shadows it.
                            this@PharmacySearchPresenter.binding.rvPharmacies.show()
                        }
                    }
            )
            // Scrolls back to the row that was first visible when this page was requested.
            if (psv.position > 0)
                binding.rvPharmacies.layoutManager?.scrollToPosition(psv.position)
            binding.swipeContainer.show()
        }
        // Reached only on success; the failure path returns earlier.
        binding.progressBar.progressBarFrame.hide()
    }
}
