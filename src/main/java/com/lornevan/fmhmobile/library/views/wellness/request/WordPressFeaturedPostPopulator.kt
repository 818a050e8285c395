/*
 * Loads at most three WordPress posts for the featured tag. doGet needs the tag first: it reuses a
 * successful sticky WordPressFeaturedTagPopulator, or else registers, sends one and waits for
 * onEvent to release the latch or record a failure. The tag's id is then stored in tagId, which
 * makeApiCall passes to the REST service, and the inherited doGet result is cut to three posts.
 * Nothing is written to the database.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressPost
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressTag
import org.greenrobot.eventbus.Subscribe
import retrofit.client.Response
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class WordPressFeaturedPostPopulator : BaseWordPressFetchRequest<WordPressPost, Any?>() {

    /**
     * Set by onEvent from a failed tag fetch and rethrown unchanged by doGet.
     */
    private var thrown: Throwable? = null
    var tagId: Long = 0

    val latch = CountDownLatch(1)

    override fun doGet() : List<WordPressPost>? {
        val holder = TemporarySessionStateHolder()
        BaseApplication.getSessionComponent().inject(holder)

        //  reuse cached tags if present, otherwise fire off request to get tag id
        var req = holder.sessionState.patientEventBus.getStickyEvent(WordPressFeaturedTagPopulator::class.java) as GetWebRequest<WordPressTag>?

        if (req == null || !req.isSuccessful) {
            holder.sessionState.patientEventBus.register(this)
            WordPressFeaturedTagPopulator.send(holder.sessionState.patientEventBus, holder.sessionState.requestProcessor)
            //  block until we get tags
            try {
                latch.await(2, TimeUnit.MINUTES)
            } catch (e: InterruptedException) {
                throw RuntimeException(e)
            } finally {
                holder.sessionState.patientEventBus.unregister(this)
            }
        }

        if (thrown != null) throw thrown!!

        // Read again because the send above may have replaced the sticky event.
        req = holder.sessionState.patientEventBus.getStickyEvent(WordPressFeaturedTagPopulator::class.java)

        if (req == null) throw RuntimeException("Failed to get tags")

        // Must be set before super.doGet, since makeApiCall sends it as the tag filter. It starts
        // at 0.
        tagId = req.cache.mid

        val list = super.doGet()

        //  only keep top 3 items
        return if (list.size > 3)
                    // For example, 10 posts become posts 0 to 2, and subList returns a view backed
                    // by the full list.
                    list.subList(0, 3)
                else
                    list
    }

    override fun clearCache() {

    }

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor?) {
        //  do nothing, no database to store to
    }

    override fun getResponseType() : Type = object : TypeToken<List<WordPressPost>>(){}.type
    override fun makeApiCall(page: Int, params: ArrayMap<String, Any?>?): Response = fmhRestService.getWordPressPosts(page, null, tagId.toString())

    /**
     * Not sticky, so only a tag result posted after register arrives here, not the earlier
     * unsuccessful sticky one.
     */
    @Subscribe(sticky = false)
    fun onEvent(request: WordPressFeaturedTagPopulator) {
        if (!request.isSuccessful) {
            thrown = request.failure
        }
        latch.countDown()
    }
}
