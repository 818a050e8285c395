/*
 * Fetches WordPress tags page by page and keeps only the one named "featured". The kept tag is
 * written to the local database, where WordPressFeaturedTagPopulator reads it. Its request event
 * goes to all buses, and the populator waits for it as a sticky event.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken
import com.lornevan.fmhmobile.library.services.RequestProcessor
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressTag
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import retrofit.RetrofitError
import retrofit.client.Response

class WordPressTagsFetchRequest : BaseWordPressFetchRequest<WordPressTag, Void>() {

    companion object {
        /**
         * Each call builds a new request with no parameters and hands it to the processor.
         */
        internal fun send(bus: EventBus, processor: RequestProcessor) {
            val wordPressTagRequest = WordPressTagsFetchRequest()
            wordPressTagRequest.parameter = GenericParameterObject(bus, null)
            processor.acceptRequest(wordPressTagRequest)
        }
    }

    /**
     * Returning true marks this request's completion event for every bus.
     */
    override open fun postToAllBuses(): Boolean {
        return true
    }

    override fun getResponseType(): Type {
        return object : TypeToken<List<WordPressTag>>() {

        }.type
    }

    override fun makeApiCall(page: Int, params: ArrayMap<String, Void>?): retrofit.client.Response {
        try {
            // If the first call throws RetrofitError, the same page is requested once more. An
            // error from that second call propagates.
            return fmhRestService.getWordPressTags(page)
        } catch (err: RetrofitError) {
            return fmhRestService.getWordPressTags(page)
        }
    }

    override fun doGet(): List<WordPressTag> {
        var doGet = super.doGet()

        // keep only the tag named "featured"
        val featured = doGet.find { it.mname.contentEquals("featured") }
        // The result holds at most one tag afterwards, and is empty if no tag is named "featured".
        doGet.clear()
        if (featured != null) doGet.add(featured)
        return doGet
    }

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor) {
        // Store the fetched tags, then clear the in-memory cache.
        dbExec.performUpdateOperation(WordPressTag::class.java,
                cache)
        // Emptied only after the database update, so the stored featured tag is what later readers
        // use.
        overrideCache(emptyList())
    }
}
