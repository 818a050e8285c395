package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.myhealth.model.VitalsTabCard
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import org.greenrobot.eventbus.EventBus
import java.util.TreeMap

/**
 * The WebRequest used for fetching metadata about Vitals from the Health Record.
 * It returns the latest mood and steps readings keyed by [MeasurementKind].
 */
class MeasurementsMetadataFetchRequest : ParameterizedGetWebRequest<GenericParameterObject<String>, Map<MeasurementKind, VitalsTabCard>>() {

    /**
     * Left empty, so calling clearCache has no effect on this request.
     */
    override fun clearCache() {

    }

    /**
     * {@inheritDoc}
     */
    override fun doGet(): Map<MeasurementKind, VitalsTabCard> {
        // The string parameter selects the metadata source; create always passes the same fixed
        // value.
        val metadata = fmhRestService.getHealthRecordMetadata(parameter.parameterObject)

        val vitalMetadata = metadata.mVitals

        // TreeMap orders the entries by the MeasurementKind enum order rather than by insertion.
        val latestResults = TreeMap<MeasurementKind, VitalsTabCard?>()
        // Only mood and steps are included; a null latest reading is stored as a null value under
        // that kind.
        latestResults.put(MeasurementKind.Mood, vitalMetadata.mMoodVitals.mLatestReading)
        latestResults.put(MeasurementKind.Steps, vitalMetadata.mStepsMeasurements.mLatestReading)

        @Suppress("UNCHECKED_CAST")
        return latestResults as Map<MeasurementKind, VitalsTabCard>
    }

    companion object {
        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param listener The bus used to communicate results of this request.
         * @return The request.
         */
        fun create(listener: EventBus): MeasurementsMetadataFetchRequest {
            val wr = MeasurementsMetadataFetchRequest()
            // The fixed string is passed straight through as the metadata query argument.
            val param = GenericParameterObject(listener, "DataStoredInGrain")
            wr.parameter = param
            return wr
        }
    }

}
