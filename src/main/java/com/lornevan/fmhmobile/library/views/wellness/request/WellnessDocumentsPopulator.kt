/*
 * Makes sure the wellness education documents are fetched, then serves them from the local
 * database. doGet queues a WellnessDocumentsFetchRequest only when none is sticky on the patient
 * bus. It then waits for onEvent to release the latch, rethrows any recorded failure, and returns
 * nothing itself. executeDBRequest reads the requester's wellness documents newest first and
 * counts those flagged as updated.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class WellnessDocumentsPopulator : PersistableGetWebRequest<List<NotesDocuments>>() {

    val latch = CountDownLatch(1)

    /**
     * Written by onEvent on the thread that posts the event and read by doGet on the waiting
     * thread.
     */
    @Volatile
    private var failedRequest: WellnessDocumentsFetchRequest? = null

    override fun doGet(): List<NotesDocuments>? {
        val sess = TemporarySessionStateHolder()
        BaseApplication.getSessionComponent().inject(sess)

        // When a sticky fetch already exists, the wait is skipped and this object is never
        // registered, so failedRequest stays null on that path.
        if (sess.sessionState.patientEventBus.getStickyEvent(
                WellnessDocumentsFetchRequest::class.java) == null) {
            sess.sessionState.patientEventBus.register(this)
            val rp = SessionState.requestProcessor
            rp?.acceptRequest(WellnessDocumentsFetchRequest::class.java, sess.sessionState.patientEventBus)

            //  block until we get data
            try {
                latch.await(2, TimeUnit.MINUTES)
            } catch (e: InterruptedException) {
                throw RuntimeException(e)
            }
        }

        sess.sessionState.patientEventBus.unregister(this)

        failedRequest?.let {
            // The failed fetch is dropped so a retry fetches again instead of skipping.
            sess.sessionState.patientEventBus.removeStickyEvent(it)
            throw RuntimeException(it.failure)
        }

        return null
    }

    /**
     * Builds a fresh query on each call: patientId must equal requesterId and the wellness flag
     * must be true, with results ordered by recordDate descending.
     */
    private fun buildWhere(): Where<NotesDocuments, Id> {
        return FMHDBHelper.getFMHDao(NotesDocuments::class.java)
            .queryBuilder()
            .orderBy("recordDate", false)
            .where()
            .eq("patientId", requesterId)
            .and()
            .eq("col_is_wellness_education", true)
    }

    override fun clearCache() {
    }

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor?) {
        val info = buildWhere().query()

        // A second builder is used because appending the hasUpdatedInformation condition to the
        // first would narrow that query. For example, 5 wellness documents with 2 flagged give a
        // list of 5 and an update count of 2.
        setUpdateCnt(buildWhere().and().eq("hasUpdatedInformation", true).countOf().toInt())

        overrideCache(info)
    }

    @Subscribe(sticky = true)
    fun onEvent(request: WellnessDocumentsFetchRequest) {
        // A failed fetch is recorded before counting down so the waiting doGet can report it.
        if (!request.isSuccessful) {
            failedRequest = request
        }
        latch.countDown()
    }
}
