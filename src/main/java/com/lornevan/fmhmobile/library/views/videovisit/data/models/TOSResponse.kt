/*
 * Holds a terms-of-service record whose fields default to empty Ids, version -1 and empty strings.
 */
package com.lornevan.fmhmobile.library.views.videovisit.data.models

import com.lornevan.fmhmobile.library.businessobjects.Id

class TOSResponse {

    val mAcceptedById: Id = Id()
    val mOrganizationId: Id = Id()
    val mVersion: Int = -1
    val mPatientId: Id = Id()
    @JvmField
    val mOrganizationName: String = ""
    @JvmField
    var mExpired: Boolean = false
    @JvmField
    val mDocumentText: String = ""
}
