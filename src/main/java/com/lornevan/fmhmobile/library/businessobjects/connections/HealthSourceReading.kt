/*
 * Holds one health-source reading that Gson parses from JSON, with every field nullable, and adds
 * short display labels.
 */
package com.lornevan.fmhmobile.library.businessobjects.connections

import com.google.gson.annotations.SerializedName

data class HealthSourceReading(
    @SerializedName("MeasurementType")
    val measurementType: String?,

    @SerializedName("Value")
    val value: String?,

    @SerializedName("Unit")
    val unit: String?,

    @SerializedName("DateTime")
    val dateTime: String?,
) {
    /**
     * Shortens four known names, for example "Blood Glucose" to "Glucose"; any other value, null
     * included, passes through unchanged.
     */
    val measurementTypeString
        get() = when (measurementType) {
            "Blood Pressure" -> "BP"
            "Blood Glucose" -> "Glucose"
            "Oxygen Saturation" -> "O\u2082 Sat"
            "Body Mass Index" -> "BMI"
            else -> measurementType
        }

    /**
     * Heart Rate always shows bpm, whatever the unit field holds.
     */
    val unitString get() = if (measurementType == "Heart Rate") "bpm" else unit
}
