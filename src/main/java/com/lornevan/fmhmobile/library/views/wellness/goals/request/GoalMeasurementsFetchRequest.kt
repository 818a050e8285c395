/*
 * Fetches a goal's measurements and, for blood pressure goals, merges the systolic and diastolic
 * entries that share a timestamp into one measurement. doGet keys the fetched list by date and
 * passes each repeated date to combine. As a side effect, combine also appends a
 * BloodPressureReading to bpReadings. Other kinds are returned as the service sent them.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.request

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurementResponse
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodPressureReading
import org.greenrobot.eventbus.EventBus
import java.util.Date

class GoalMeasurementsFetchRequest :
        ParameterizedGetWebRequest<GenericParameterObject<String>, GoalMeasurementResponse>() {
    companion object {
        fun create(goalId: String,kind: MeasurementKind,bus: EventBus): GoalMeasurementsFetchRequest{
            val request =   GoalMeasurementsFetchRequest()
            request.parameter = GenericParameterObject(bus, goalId)
            request.kind = kind

            return request
        }
    }

    /**
     * Stays null until doGet merges at least one pair, and then holds one reading per merged pair.
     */
    var bpReadings: ArrayList<BloodPressureReading>? = null

    var kind: MeasurementKind = MeasurementKind.BloodPressure

    override fun clearCache() {
    }

    override fun doGet(): GoalMeasurementResponse {
        // mutableMapOf keeps insertion order, so the merged list follows the order in which each
        // date first appeared.
        val measurementsCombined: MutableMap<Date,GoalMeasurement> = mutableMapOf()
        val measurementResponse = goalsService.goalMeasurements(parameter.parameterObject)
        if(kind == MeasurementKind.BloodPressure) {
            // A null or empty list is left as it is.
            measurementResponse.mMeasurements?.takeIf { it.isNotEmpty() }?.let { measurements ->
                measurements.forEach {item ->
                    var currentMealMeasurement = item

                    val date = currentMealMeasurement.mDate
                    if(measurementsCombined.containsKey(currentMealMeasurement.mDate)) {
                        val previousMealMeasurement = measurementsCombined[currentMealMeasurement.mDate]
                        // The current item is passed first and the item already stored for that
                        // date second.
                        currentMealMeasurement = combine(currentMealMeasurement,
                                previousMealMeasurement!!)
                    }

                    measurementsCombined[date] = currentMealMeasurement
                }
                measurementResponse.mMeasurements = measurementsCombined.values.toList()
            }
        }
        return measurementResponse
    }

    // Merges the two halves of a blood pressure reading taken at the same time into one measurement
    private fun combine(goalMeasurement1: GoalMeasurement,
                        goalMeasurement: GoalMeasurement): GoalMeasurement {
        // Example: the previous entry is diastolic "80" and the current one is "120". independent
        // is true, so systolic is 120, diastolic is 80, calculatedValue is [120, 80] and the
        // current item is returned. If the previous entry is not diastolic, the roles swap and the
        // previous item is returned, so the non-diastolic value still comes first.
        val independent = goalMeasurement.mMetric.contains("iastolic")
        val systolic = if(independent) goalMeasurement1.mValue.toDouble() else goalMeasurement.mValue.toDouble()
        val diastolic = if(!independent) goalMeasurement1.mValue.toDouble() else goalMeasurement.mValue.toDouble()
        val id = if(independent) goalMeasurement1.mId else goalMeasurement.mId
        val result = if(independent)  goalMeasurement1 else goalMeasurement
        result.calculatedValue = if(independent) arrayListOf(goalMeasurement1.mValue.toInt(),goalMeasurement.mValue.toInt()) else
            arrayListOf(goalMeasurement.mValue.toInt(),goalMeasurement1.mValue.toInt())
        result.mId = id
        val bpReading =
                BloodPressureReading(result.mId, systolic, diastolic, goalMeasurement.mDate.time,
                        goalMeasurement.mSource.toString())

        bpReading.violatedRule = goalMeasurement.mViolatedRules

        // The previous entry's rules are kept and the current entry's rules are appended to that
        // same list; when the previous entry has none, the current entry's list is used.
        if(bpReading.violatedRule == null) bpReading.violatedRule = goalMeasurement1.mViolatedRules
        else bpReading.violatedRule?.addAll(goalMeasurement1.mViolatedRules?.toList()?: listOf())

        bpReadings?.add(bpReading) ?: kotlin.run {
            bpReadings = arrayListOf(bpReading)
        }

        return result
    }
}
