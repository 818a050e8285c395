package com.lornevan.fmhmobile.library.views.forms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.FormsRepository
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.asLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

/**
 | This is the Presentation Model for the Forms View Controller.
 */
class FormsViewModel: ViewModel()  {

	/**
	 * Combining the scope's context with Dispatchers.IO keeps the ViewModel's Job, so the network
	 * calls run off the main thread and are cancelled when the ViewModel is cleared.
	 */
	private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

	/** Form request result from the server. */
	private val mFormJson = MutableLiveData<RepositoryWebRequest<ResponseBody>>()
	/** Encapsulate the MutableLiveData shared internally in the ViewModel to outside observers. */
	val formJsonLiveData: LiveData<RepositoryWebRequest<ResponseBody>> = mFormJson.asLiveData()

	/** Organization ID and Form ID pair. */
	private var orgFormPair: Pair<String, String> = Pair("", "")
	/** Form JSON fetched from the portal, passed along when requesting the form. */
	private var jsonString: String = ""

	/** Use the Organization ID and Form ID pair to perform a network call to get the
	| JSON of the Form; on failure the failed request is posted, otherwise the form is requested.
	 */
	fun getJsonData() {
		viewModelScope.launch(coroutineContext) {
			// Uses whatever pair setPair stored; if it was never called, both IDs are empty
			// strings.
			val json: RepositoryWebRequest<ResponseBody> = PortalRepository.getFormJson(orgFormPair.first, orgFormPair.second, "", false)
			if (!json.isSuccessful) {
				// A failed fetch is posted as-is so observers see the error, and the form request
				// is skipped.
				mFormJson.postValue(json)
				return@launch
			}
			// jsonString must be filled before getForm runs, because getForm reads it from the
			// field rather than taking it as a parameter.
			jsonString = String(json.responseCache.bytes(), Charsets.UTF_8)
			getForm()
		}
	}

	/** Request the form with the fetched JSON and post the result. */
	private fun getForm() {
		viewModelScope.launch(coroutineContext) {
			// Organization ID is passed twice, in the first and third positions.
			val form = FormsRepository.getForm(orgFormPair.first, orgFormPair.second, orgFormPair.first, SessionState.getInstance().formAuthToken, jsonString)
			mFormJson.postValue(form)
		}
	}

	/** Set the reference to the Organization ID/FormId pair.
	 |
	 | @param orgId is the String Organization ID to set.
	 | @param formId is the String Form ID to set.
	 */
	fun setPair(orgId: String, formId: String) {
		this.orgFormPair = Pair(orgId, formId)
	}
}
