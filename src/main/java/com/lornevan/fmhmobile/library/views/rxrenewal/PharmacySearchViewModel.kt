/*
 * Holds the pharmacy search state for the search presenter: search type, radius, coordinates,
 * advanced-search text, paging, and UI flags. It lives in the owner's view model store, so it
 * outlives the presenter's views. Most members are plain fields. set24Hour can change the radius,
 * and setSearchRadius can post to radiusLiveData. The companion keeps the most recently built
 * instance in psv.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal

import android.location.Address
import android.location.Location
import android.text.Editable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory
import com.lornevan.fmhmobile.library.views.util.AskState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PharmacySearchViewModel(private val sessionState: SessionState) : ViewModel() {
	var pharmacyName: String? = null
		private set
	var city: String? = null
		private set
	var zipCode: String? = null
		private set
	var latitude = 0.0
		private set
	var longitude = 0.0
		private set
	var radius = 0
		private set
	var type = "Near Me"

	var finalTime = false
	var rotated = false
	var includeOnly24Hour = false
		private set
	var showClearBtn = false
	var changeRadius = false
	var nearMeRadius = 0


	/**
	 * Always false, so every request asks for a non-metric radius.
	 */
	val isMetricRadius: Boolean
		get() = false
	/**
	 * Combines this model's scope context with the IO dispatcher, for setHomeCoordinates.
	 */
	val coroutineScope = viewModelScope.coroutineContext + Dispatchers.IO
	val stateLiveData: MutableLiveData<AskState>
	val radiusLiveData = MutableLiveData<Int>()
	var position = 0
	var isGlobalSettingOff = false
	var firstTime = true
	var loading = false
	var changeSetting = false
	var hasNext = false
	var continuationIndex = 0

	fun set24Hour(value: Boolean) {
		// Turning 24-hour on while the radius is 0 sets it to 5. Turning it off with radius 0
		// leaves 0, and a nonzero radius such as 10 is left as it is.
		if (radius == 0) radius = if (value) 5 else 0
		includeOnly24Hour = value
	}

	fun setAddressLocation(address: Address?) {
		if (address != null) {
			if (address.hasLatitude())
				latitude = address.latitude
			if (address.hasLongitude())
				longitude = address.longitude
		}
	}

	fun setHomeCoordinates() {
		// Runs on the IO dispatcher. Any error is swallowed, and nothing is stored in this model.
		viewModelScope.launch(coroutineScope) {
			try {
				sessionState.patientData.fmhRestService.loadHomeCoordinates()
			} catch (e: Throwable) {
				// failures are ignored
			}
		}
	}

	fun setLocation(location: Location) {
		latitude = location.latitude
		longitude = location.longitude
	}

	fun setNullIsland() {
		longitude = 0.0
		latitude = longitude
	}

	fun setSearchParameters(name: Editable?, city: Editable?, zip: Editable?) {
		pharmacyName = name?.toString()
		this.city = city?.toString()
		this.zipCode = zip?.toString()
	}

	fun setSearchRadius(value: Int, changeRadius: Boolean = false) {
		radius = value
		// Posts only when changeRadius is true. The presenter's observer then updates the distance
		// dropdown.
		if (changeRadius) radiusLiveData.postValue(value)
	}

	fun setSearchType(searchType: String) {
		this.type = searchType
	}

	fun callback(state: AskState) {
		stateLiveData.postValue(state)
	}

	fun clearSearchParameters() {
		pharmacyName = null
		city = null
		zipCode = null
	}

	override fun onCleared() {
		// Clears the static reference only if it still points to this instance, so a newer
		// instance stays set.
		if (psv === this) {
			psv = null
		}
	}

	init {
		stateLiveData = MutableLiveData()
		stateLiveData.postValue(null)
	}

	companion object {
		var psv: PharmacySearchViewModel? = null

		fun buildPharmacySearchViewModel(
			owner: ViewModelStoreOwner,
			state: SessionState
		): PharmacySearchViewModel {
			// The shared instance is fetched again on every call, from the given owner's store.
			val factory = SessionViewModelFactory(state)
			// The provider returns the owner's existing instance when there is one, so repeated
			// calls share it.
			psv = ViewModelProvider(owner, factory).get(PharmacySearchViewModel::class.java)
			return psv!!
		}
	}
}
