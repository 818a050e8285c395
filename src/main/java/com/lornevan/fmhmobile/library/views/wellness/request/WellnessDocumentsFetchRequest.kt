package com.lornevan.fmhmobile.library.views.wellness.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest

/**
 * Fetches the patient's wellness education documents and stores them as clinical files flagged as
 * wellness education, where WellnessDocumentsPopulator reads them.
 */
class WellnessDocumentsFetchRequest : PersistableGetWebRequest<List<NotesDocuments>>() {

    override fun doGet(): List<NotesDocuments> = fmhRestService.wellnessDocuments.mClinicalFiles ?: emptyList()

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor?) {
        cache.forEach {
            it.patientId = requesterId
            it.setIsClinicalFile(true)
            it.setIsWellnessEducation(true)
        }
        if (cache.isNotEmpty()) {
            dbExec?.performUpdateOperation(NotesDocuments::class.java, cache)
        }
    }

    override fun clearCache() {
    }
}
