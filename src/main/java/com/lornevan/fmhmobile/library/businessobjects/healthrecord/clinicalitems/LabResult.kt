/*
 * Holds a stored lab result whose measurement, annotation, range, date, device, flags and provider
 * ORMLite persists, with its LabOrder loaded as a foreign row. getDisplayHeaders and
 * getDisplayData build two lists in the same order under the same null checks, so each header
 * lines up with its value at the same index. getSourceString prefers a device name found in the
 * annotation, and some getters assume their fields are already loaded.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems

import android.text.TextUtils
import com.j256.ormlite.field.DatabaseField
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName
import com.lornevan.fmhmobile.library.businessobjects.enums.AbnormalFlagType
import com.lornevan.fmhmobile.library.businessobjects.measurements.BaseMeasurement
import java.util.Date

open class LabResult : Lab<LabResult>() {
    companion object {
        /**
         * Compiled once on first use; matching is case-sensitive and returns the leftmost name, so
         * an annotation "Synced from Fitbit" makes getSourceString return "Fitbit", while a blank
         * annotation or no match falls back to the parent.
         */
        val MATCH_DEVICES: Regex by lazy { Regex("Withings|Garmin|Fitbit|iHealth") }
        /**
         * Ordered codes, low below normal below high, so the sign alone tells the three apart.
         */
        val RANGE_LOW = -1
        val RANGE_NORMAL = 0
        val RANGE_HIGH = 1
    }
    @DatabaseField
    private var mAbnormalValue: AbnormalFlagType? = null

    /**
     * ORMLite stores the order's id and, through foreignAutoRefresh, loads the full LabOrder when
     * this result is read; reading it before load or setLabOrderId throws.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    lateinit var mLabOrderId: LabOrder

    @DatabaseField
    var mMeasurement: BaseMeasurement? = null

    @DatabaseField
    var mAnnotation: String? = null
        private set

    @DatabaseField
    var mResultDateWithOffset: String? = null

    @DatabaseField
    var mNormalRange: String? = null
        private set

    /**
     * Persisted under the column displayDate rather than the property name.
     */
    @DatabaseField(columnName = "displayDate")
    var mResultDate: Date? = null

    @DatabaseField
    var mDeviceInfoId: Id? = null
        private set

    @DatabaseField
    private var mIsAbnormal: Boolean? = null

    @DatabaseField
    var mProviderName: PersonName? = null
        private set


    /**
     * Returns the value of the measurement.
     *
     * @return the measurement value, or null when there is no measurement
     */
    override fun getValue(): String? =
            mMeasurement?.value

    fun getMeasurement(): BaseMeasurement? =
            mMeasurement

    fun getResultDate(): Date? =
            mResultDate

    fun getProviderName(): PersonName? =
            mProviderName

    fun getLabOrderId(): LabOrder =
            mLabOrderId

    fun setLabOrderId(lo: LabOrder) {
        mLabOrderId = lo
    }

    /**
     * Throws NullPointerException when the stored flag is null.
     */
    fun isAbnormal(): Boolean =
            mIsAbnormal!!

    override fun getStatusFriendlyName(): String? {
        return null
    }

    /**
     * Return a list of the values displayed to the user.
     */
    override fun getDisplayData(): ArrayList<Any> {
        val values = ArrayList<Any>()
        // With a providerId the name is always added; without one only when present, which matches
        // the header's either-or test.
        if (providerId == null) {
            this.providerName?.run {
                values.add(toString())
            }
        } else {
            values.add(providerName)
        }
        // Several source entries are joined into one value, one per line.
        if (sourceData.isNotEmpty()) {
            values.add(TextUtils.join("\n", sourceData))
        }
        //result
        mMeasurement?.run {
            // printableString wins; otherwise units follow after a space, e.g. value 5.4 with
            // units mmol/L gives "5.4 mmol/L"; otherwise the bare value.
            when {
                printableString != null -> values.add(printableString)

                units != null -> values.add(value + " $units")

                else -> values.add(value)
            }
        }
        //normal range
        mNormalRange?.run {
            values.add(this)
        }
        //result date
        mResultDate?.run {
            // Adds the month/day/year string from getDisplayDate, not the Date object.
            values.add(displayDate)
        }
        //comments (aka description)
        description?.run {
            values.add(description)
        }
        //annotation
        mAnnotation?.run {
            // Trims leading and trailing characters at or below a space, so control characters go
            // too.
            values.add(this.trim { it <= ' ' })
        }
        return values
    }

    /**
     * Requires a measurement; a null mMeasurement throws.
     */
    override fun getDisplayValueString(): String = mMeasurement!!.printableString

    override fun getDisplayDate(): String =
            dateToStringWithFormat(mResultDate, "MM/dd/yyyy", "")

    override fun getDisplayHeaders(): ArrayList<String> {
        val values = ArrayList<String>()
        if (providerId != null || providerName != null) {
            values.add(mContext.getString(R.string.ci_provider))
        }
        if (sourceData.isNotEmpty()) {
            values.add(mContext.getString(R.string.ci_source))
        }
        if (mMeasurement != null) {
            values.add(mContext.getString(R.string.ci_value))
        }
        if (mNormalRange != null) {
            values.add(mContext.getString(R.string.ci_normal_range))
        }
        if (mResultDate != null) {
            values.add(mContext.getString(R.string.ci_result_on))
        }
        if (description != null) {
            values.add(mContext.getString(R.string.ci_comments))
        }
        if (mAnnotation != null) {
            values.add(mContext.getString(R.string.ci_annotation))
        }
        return values
    }

    /**
     * Override the getSourceString method to display the name of the
     * device if it exists in the annotation string
     *
     * @return the name the device that measured the value in the lab result
     */
    override fun getSourceString(): String? =
        mAnnotation?.takeIf { it.isNotBlank() }
            ?.let { MATCH_DEVICES.find(it)?.value }
                ?: super.getSourceString()

    override fun getClazz(): Class<out BaseClinicalItem<*>> =
            LabResult::class.java
}
