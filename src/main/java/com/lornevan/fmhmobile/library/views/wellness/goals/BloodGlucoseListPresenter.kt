/*
 * Lists blood glucose goal measurements and opens the glucose editor for a selected row.
 * makeVitalFetchRequest records the chosen measurement before requesting its vital.
 * createRecordPassPopulator later uses that recorded measurement to fill a missing measurement
 * time. Because of this, a fetch must precede any populator built for a vital that lacks a time.
 * Each populator is also stored in the shared view model list.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import com.hunter.library.debug.HunterDebug
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.GenericViewModel
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.WellnessVital
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator
import com.lornevan.fmhmobile.library.views.wellness.goals.list.GoalDetailsListPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditBloodGlucosePresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MeasurementVitalFetchRequest

class BloodGlucoseListPresenter(
        activity: BaseActivity,
        masterPresenter: GoalsDetailsPresenter) : GoalDetailsListPresenter(activity, MeasurementKind.BloodGlucose, masterPresenter, true) {

    /**
     * Created on first access, scoped through initVM to the activity.
     */
    val genericViewModel: GenericViewModel by lazy { GenericViewModel.initVM(activity) }

    /**
     * Set only by makeVitalFetchRequest and never cleared, so it holds the last measurement
     * fetched.
     */
    private var currentMeasurement: GoalMeasurement? = null

    override fun provideViewHolder(): BloodGlucoseViewHolder
            = BloodGlucoseViewHolder(baseView, sessionState)

    override fun launchEditingPresenter(readOnly: Boolean) {
        // Opens the editor at the selected position and passes the goal's start date as minDate.
        BaseEditMeasurementPresenter.start(activity, EditBloodGlucosePresenter::class.java,
                selectPosition, true, readOnly, minDate = masterPresenter.goal.mStartDate)
    }

    override fun makeVitalFetchRequest(measurement: GoalMeasurement?) {
        // A null measurement sends no request and leaves the previously recorded measurement in
        // place.
        if(measurement != null) {
            currentMeasurement = measurement
            val request = MeasurementVitalFetchRequest.create(measurement.mId, sessionState.patientEventBus)
            sessionState.requestProcessor.acceptRequest(request)
        }
    }

    @HunterDebug
    override fun createRecordPassPopulator(vital: Vital): HealthRecordPassedItemPopulator {
        val populator = super.createRecordPassPopulator(vital)
        val item = populator.getParameter().getParameterObject() as BaseClinicalItem

        if(item is WellnessVital) {
            // A time already on the vital is kept. Only a null time is replaced by the recorded
            // measurement's glucose time, which requires a prior fetch.
            item.mMeasurementTime = item.mMeasurementTime ?: currentMeasurement!!.mGlucoseMeasurementTime
        }

        // The populator is added to the shared view model list under PASSED_POP, so code reading that
        // key sees every populator made here.
        val list = genericViewModel.getByKey(GenericViewModel.PASSED_POP)
        list.add(populator)
        
        return populator
    }

}
