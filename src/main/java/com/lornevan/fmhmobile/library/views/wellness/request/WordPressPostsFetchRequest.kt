/*
 * Fetches WordPress posts page by page through the base fetch request, optionally filtered by
 * category and tag ids, and stores them in the local database. The create methods put the filters
 * into a parameter map, and makeApiCall reads them back under the same keys. Before any fetch,
 * doGet makes sure the featured-tag populator has run on the patient event bus, blocking on a
 * latch until onEventTags receives its sticky event. The companion helper fills post thumbnails
 * with one extra synchronous GET per post.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import android.text.TextUtils
import android.util.ArrayMap
import com.google.gson.reflect.TypeToken
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.utility.IOUtils
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import com.lornevan.fmhmobile.library.utility.wait2
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressMedia
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressPost
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import okhttp3.HttpUrl
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit.client.Response

/**
Fetch WordPress news articles

@see BaseWordPressFetchRequest
 */
class WordPressPostsFetchRequest : BaseWordPressFetchRequest<WordPressPost, Any?>() {

    internal var count: Int = 0
    /**
     * Starts at one, so the first countDown releases every waiter, and any later wait on the same
     * instance returns at once.
     */
    internal var latch = CountDownLatch(1)

    companion object {
        private val WP_CATEGORIES = "wp_categories"
        private val WP_TAGS = "wp_tags"

        // Builds an unfiltered request (both filter lists null) and records cnt in count.
        fun create(bus: EventBus, cnt: Int): WordPressPostsFetchRequest {
            val v = create(bus, null, null)
            v.count = cnt
            return v
        }

        // Both keys are always put, even with null values, so makeApiCall can look them up
        // unconditionally.
        fun create(bus: EventBus, categoryFilters: List<Long>?, tagFilters: List<Long>?): WordPressPostsFetchRequest {
            val requestPostTerms = WordPressPostsFetchRequest()
            val genericParameterObject = ArrayMap<String, Any?>()

            genericParameterObject.put(WP_CATEGORIES, categoryFilters)
            genericParameterObject.put(WP_TAGS, tagFilters)
            requestPostTerms.parameter = GenericParameterObject(bus, genericParameterObject)
            return requestPostTerms
        }

        /**
         * Because WordPress ties post images to the posts via separate media items, the featured media item of each post
         * is fetched with its own synchronous GET request to fill in the post's thumbnail URL.
         */
        fun fetchImageUrlForWordpress(mutableList: List<WordPressPost>) {
            // Each post is marked featured and needs at least one featured media link, otherwise
            // get(0) throws.
            for (post in mutableList) {
                post.featured = true
                val settings = IOUtils.buildBasicOkHttpClient()
                val mhref = post.m_links.featuredMedia.get(0).mhref
                // parsed only to find the host part of the media link
                val url = HttpUrl.parse(mhref)!!
                var request = Request.Builder()
                        .url(mhref)
                        .build()

                try {
                    // The call blocks the current thread. An IOException on any post is rethrown
                    // below and stops the loop, leaving later posts without a thumbnail.
                    val t = settings.newCall(request).execute()

                    var requestBodyItr = t.body()
                    val fromJson = BaseApplication.GSONForWebservice
                            .fromJson(requestBodyItr!!.string(), WordPressMedia::class.java)

                    // Keeps everything up to the end of the first occurrence of the host, so only
                    // the scheme and host remain. Path, query and any port after the host are
                    // dropped. The medium-size source URL is then appended to that prefix.
                    val url1 = mhref.substring(0, mhref.indexOf(url.host()) + url.host().length)
                    post.thumbnailUrl = url1 + fromJson.mmedia_details.msizes.mmedium.msource_url
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    override fun getResponseType(): Type {
        return object : TypeToken<List<WordPressPost>>() {

        }.type
    }

    override fun makeApiCall(page: Int, params: ArrayMap<String, Any?>?): retrofit.client.Response {
        var postParse: List<Long>?
        var tagsParse: List<Long>?

        postParse = params?.get(WP_CATEGORIES) as List<Long>?

        tagsParse = params?.get(WP_TAGS) as List<Long>?

        var join: String? = null
        // Empty and null filters both become null. For example, categories [3, 7] are sent as
        // "3,7".
        if (postParse != null && !postParse.isEmpty())
            join = TextUtils.join(",", postParse)
        var tagsJoin: String? = null
        if (tagsParse != null && !tagsParse.isEmpty())
            tagsJoin = TextUtils.join(",", tagsParse)

        return fmhRestService.getWordPressPosts(page, join, tagsJoin)
    }

    /**
     * Makes sure the featured tag has been populated, then fetches the posts.
     */
    override fun doGet(): List<WordPressPost> {
        val instance = TemporarySessionStateHolder()
        BaseApplication.getSessionComponent().inject(instance)
        // A sticky populator event on the bus means the featured tag has already been loaded in
        // this session.
        val postPopulator = instance.sessionState.patientEventBus.getStickyEvent(WordPressFeaturedTagPopulator::class.java)

        if (postPopulator == null) {
            // then we have not made it through doGet against the tags.
            val bus = instance.sessionState.patientEventBus

            // Registration comes before send, and the subscription is sticky, so the populator's
            // event is delivered even if it was posted before the wait begins.
            instance.sessionState.patientEventBus.register(this) // yes we wait for its completion, yes we receive its event.
            WordPressFeaturedTagPopulator.send(bus = bus, processor = instance.sessionState.requestProcessor)

            try {
                latch.wait2()

                instance.sessionState.patientEventBus.getStickyEvent(WordPressFeaturedTagPopulator::class.java)
            } catch (e: InterruptedException) {
                throw  RuntimeException(e)
            } finally {
                // stop listening once the populator has finished.
                instance.sessionState.patientEventBus.unregister(this)
            }
        }
        // The populator check is done first, then the base class performs the paged fetch.
        return super.doGet()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onEventTags(event: WordPressFeaturedTagPopulator) {
        // Releases the latch that doGet waits on, without inspecting the event.
        latch.countDown()
    }

    /**
     * Populate the WordPress data cache with the fetched wordpress data.
     */
    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor) {
        // Writes the posts cached by the fetch into the WordPressPost table.
        dbExec.performUpdateOperation(WordPressPost::class.java,
                cache)

    }

}
