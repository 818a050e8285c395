/*
 * Keeps one LiveData display string per goal id. The first request for a goal starts a fetch, and
 * the string is filled in when the matching request returns on the patient event bus. A companion
 * holds one shared instance, and initVM must run before dataForType because setting sessionState
 * registers the model on the bus. onCleared empties the map, unregisters from the bus and drops
 * the shared instance so that the next initVM builds a new one.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

import androidx.appcompat.app.AppCompatActivity
import androidx.collection.SimpleArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.goals.goalTypeToMeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalMeasurementsFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoalMeasurementsVM: ViewModel() {

    companion object {
        var cache : GoalMeasurementsVM? = null
        private set

        /**
         * Only the first call creates and wires the instance; later calls return it unchanged and
         * ignore the given activity and session.
         */
        fun initVM(context: AppCompatActivity, sessionState: SessionState): GoalMeasurementsVM {
            if (cache == null) {
                cache = ViewModelProvider(context).get(
                        GoalMeasurementsVM::class.java)
                cache!!.sessionState = sessionState
            }
            return cache!!
        }
    }

    private var bus: EventBus? = null
    var sessionState: SessionState? = null
        set(value) {
            field = value
            // A null value throws here, and each assignment registers this object on the session's
            // bus.
            bus = value!!.patientEventBus
            bus!!.register(this)
        }

    val idToMeasure = SimpleArrayMap<String, LiveData<String?>>()

    fun dataForType(goal: FMHGoal) : LiveData<String?> {
        if (sessionState == null) throw UnsupportedOperationException("Set SessionState first")
        var data = synchronized(idToMeasure) { idToMeasure.get(goal.mId) }
        // Only the first request for a goal id starts a fetch; later calls get the same LiveData
        // until onCleared.
        if (data == null) {
            data = MutableLiveData<String?>()
            synchronized(idToMeasure) { idToMeasure.put(goal.mId, data) }
            sessionState!!.requestProcessor.acceptRequest(
                    GoalMeasurementsFetchRequest.create(goal.mId,
                            goalTypeToMeasurementKind(goal.mTemplateType),
                            sessionState!!.patientEventBus))
        }
        return data
    }

    override fun onCleared() {
        super.onCleared()
        synchronized(idToMeasure) { idToMeasure.clear() }
        bus?.unregister(this)
        if (cache === this) cache = null
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    fun onEvent(event: GoalMeasurementsFetchRequest) {
        // A failed request leaves the LiveData unchanged.
        if (!event.isSuccessful) return

        // The request parameter carries the goal id used as the map key, so the entry must still
        // be in the map or this throws.
        val theData = synchronized(idToMeasure) { idToMeasure[(event.parameter as GenericParameterObject).parameterObject] }!! as MutableLiveData<String?>
        val patient = sessionState?.patientData?.patient
        // Weight shows in pounds when the preference or patient is missing.
        val weightEnglish = patient?.patientAccessDisplayPreferences?.isWeightEnglish ?: true
        val response = event.cache

        // postValue is used because the handler runs off the main thread. Only the first
        // measurement is shown; with none, a message naming the kind is shown instead.
        theData.postValue(
            if (response.mMeasurements.isNotEmpty()) response.mMeasurements[0].toString(event.kind, weightEnglish)
            else BaseApplication.getApp().getString(R.string.goals_card_no_measurement, event.kind.friendlyName))
    }
}
