/*
 * Validates the item IDs, then sends the email request on an IO-backed coroutine. Every outcome
 * goes out through one event, exposed as read-only LiveData: a validation failure, the repository
 * result or a thrown error. Each call to emailItem posts its own result, so observers of
 * emailItemResultLiveData get one value per call.
 */
package com.lornevan.fmhmobile.library.views.documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.asLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EmailItemActivityViewModel : ViewModel() {

    /**
     * Combining the scope's context with Dispatchers.IO moves the repository call off the main
     * thread while keeping the scope's job, so the work is cancelled when the ViewModel is
     * cleared.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    val emailItemResultLiveData: LiveData<RepositoryWebRequest<Unit>>
    private val emailItemResultLiveEvent = LiveEvent<RepositoryWebRequest<Unit>>()

    init {
        emailItemResultLiveData = emailItemResultLiveEvent.asLiveData()
    }

    fun emailItem(
        recipient: String,
        itemIds: List<String>
    ) {

        // An empty list or any blank ID is rejected before any request is made; the recipient
        // string is passed through unchecked.
        if (itemIds.isEmpty()) {
            emailItemResultLiveEvent.postValue(RepositoryWebRequest.error(Throwable("ID(s) of item(s) to be emailed is required.")))
            return
        }

        if (itemIds.any { it.isBlank() }) {
            emailItemResultLiveEvent.postValue(RepositoryWebRequest.error(Throwable("ID of item to be emailed cannot be blank.")))
            return
        }

        viewModelScope.launch(coroutineContext) {

            try {
                PortalRepository.emailClinicalItems(recipient, itemIds).let {
                    emailItemResultLiveEvent.postValue(it)
                }

            } catch (t: Throwable) {
                // A thrown failure is wrapped as an error result so observers still receive an
                // outcome instead of the coroutine just failing.
                emailItemResultLiveEvent.postValue(RepositoryWebRequest.error(t))
            }
        }
    }
}
