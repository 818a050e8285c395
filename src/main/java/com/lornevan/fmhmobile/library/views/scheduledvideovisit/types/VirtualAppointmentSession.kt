/*
 * Holds one virtual appointment session's data as a mutable holder. Under Gson only mInVisitCount
 * has a custom JSON key, and the fields not set from input keep their defaults: status "new",
 * check-in "unknown", and patient-ready time set when the object is created.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.types

import com.google.gson.annotations.SerializedName

import java.util.Date

import kotlin.jvm.JvmField

class VirtualAppointmentSession {

    var mvideoSessionId: String? = null

    @JvmField
    var mvideoStartedOn: Date? = null

    var mstartedOn: Date? = null

    var mpatientReadyOn: Date = Date()

    @SerializedName("inVisitCount")                  // Serializer maps JSON inVisitCount to mInVisitCount
    var mInVisitCount: Int = 0

    var mrequesterId: String = ""

    @JvmField
    var mstatus: String = "new"

    @JvmField
    var mcheckInStatus:String = "unknown"
}
