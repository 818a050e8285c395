/*
 * Fetches support topic links for a language off the main thread and publishes the outcome through
 * LiveData for the UI to observe. getSupportTopics posts a successful, non-empty repository
 * result, falls back once from Spanish to English, and otherwise records the error to Crashlytics
 * and posts an error wrapper. resetLiveData replaces the current value with a cancellation error.
 */
package com.lornevan.fmhmobile.library.views.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.services.repositories.PublicRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.asLiveData
import com.lornevan.fmhmobile.library.views.support.model.SupportTopicDTO
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SupportTopicsViewModel: ViewModel() {
    /**
     * Keeps viewModelScope's job so the work is cancelled with the ViewModel, but runs it on the
     * IO dispatcher.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO
    internal val mSupportTopics: MutableLiveData<RepositoryWebRequest<List<SupportTopicDTO>>> = MutableLiveData()
    val supportTopics: LiveData<RepositoryWebRequest<List<SupportTopicDTO>>> = mSupportTopics.asLiveData()

    fun getSupportTopics(language: String = Locale.getDefault().language) {
        viewModelScope.launch(coroutineContext) {
            try {
                val support = PublicRepository.getSupportLinks(language)

                if (support.isSuccessful && !support.responseCache.isEmpty()) {
                    // Uses postValue because this runs on an IO thread.
                    mSupportTopics.postValue(support)
                    return@launch
                } else if (language == "es") {
                    // Fall back to English when no Spanish links are available
                    getSupportTopics("en")
                    // The English call starts its own coroutine, so this one ends without posting
                    // anything.
                    return@launch
                }

                // A successful request with an empty cache is turned into an error.
                if (support.isSuccessful) {
                    throw Throwable("No support links returned.")
                }

                throw support.failure ?: Throwable("Unknown error returned while fetching support links.")
            } catch (e: Throwable) {
                BaseApplication.mCrashlytics.log("language: $language")
                BaseApplication.mCrashlytics.log(e.message.toString())
                BaseApplication.mCrashlytics.recordException(e)

                mSupportTopics.postValue(RepositoryWebRequest.error(e))
            }
        }
    }

    fun resetLiveData() {
        // Sets the value synchronously, so this must be called on the main thread.
        mSupportTopics.value = RepositoryWebRequest.error(CancellationException("Replace any previous unsuccessful response events"))
    }
}
