package com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lornevan.fmhmobile.library.views.util.AskState

/**
 * Keeps the last answer to the camera and microphone request, so the screen can act on it and
 * ask again when the user comes back from the settings.
 */
class AskViewModel : ViewModel() {

    private val mState = MutableLiveData<AskState>()
    val stateLiveData: LiveData<AskState> = mState

    fun callback(state: AskState) {
        mState.value = state
    }
}
