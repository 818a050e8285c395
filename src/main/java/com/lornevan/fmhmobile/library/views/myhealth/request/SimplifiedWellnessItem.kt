/*
 * Base for the simplified wellness items that AddHealthRecordItemRequest sends, holding a name, a
 * type name, an id, patient flags and date strings.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request

import com.lornevan.fmhmobile.library.businessobjects.Id
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

open class SimplifiedWellnessItem(val mName: String, val mTypeName: String, val mId: Id) {

    var mIsPatientEntered = false
    var mCanPatientDelete = true
    var mIsPatientDeleted = false

    lateinit var mResultDate: String
    lateinit var mCreationDate: String
    lateinit var mLastModifiedDate: String

    lateinit var mDescription: String

    fun setDate(date: Date) {
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Produces an ISO 8601 UTC timestamp with milliseconds and a trailing Z, then copies it to
        // all three dates. These dates are lateinit, so reading any of them before setDate throws.
        mResultDate = dateFormat.format(date) + "Z"
        mCreationDate = mResultDate
        mLastModifiedDate = mResultDate
    }
}
