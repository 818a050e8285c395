package com.lornevan.fmhmobile.library.views.wellness.request

import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.RequestProcessor
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import com.lornevan.fmhmobile.library.utility.wait2
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressTag
import java.util.concurrent.CountDownLatch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Loads the WordPressTag named "featured", which identifies featured articles.
 *
 * Waits for the WordPress tags to be fetched from the remote service, then reads the "featured" tag from the local database.
 */
class WordPressFeaturedTagPopulator : GetWebRequest<WordPressTag>() {

    companion object {
        fun send(bus : EventBus, processor : RequestProcessor){
            // A sticky tags event means the fetch has already run, so it is not started again;
            // only the populator is queued.
            if (bus.getStickyEvent(WordPressTagsFetchRequest::class.java) == null) {
                // spawn a request to load the tags bearing the name 'featured'
                WordPressTagsFetchRequest.send(bus = bus, processor = processor)
            }
            processor.acceptRequest(WordPressFeaturedTagPopulator::class.java, bus)

        }
    }
    var throwable: Throwable? = null
    /**
     * Counted down once, so each instance can wait for only one tags event.
     */
    var latch = CountDownLatch(1)

    /**
     * Sticky, so a tags event posted before registering is still delivered and releases the latch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onEventTags(event: WordPressTagsFetchRequest) {
        // A failed fetch still counts down, so doGet never waits forever; the failure is rethrown
        // there.
        if (!event.isSuccessful) {
            throwable = event.failure
        }
        latch.countDown()
    }

    override fun doGet(): WordPressTag {
        try {
            // Wait until the tags fetch has finished before reading the stored "featured" tag.
            val bus = TemporarySessionStateHolder.makeInject().sessionState.patientEventBus

            bus.register(this)

            try {
                latch.wait2()
            } finally {
                bus.unregister(this)
            }

            // Copied to a local so the field can be cleared before the failure is rethrown.
            val throwable = this.throwable
            if (throwable != null) {
                // The failed sticky tags event is dropped so the next send starts a fresh fetch
                // instead of seeing the old failure.
                bus.removeStickyEvent(WordPressTagsFetchRequest::class.java)
                this.throwable = null
                throw throwable
            }
            val queryForEq = FMHDBHelper.getFMHDao(WordPressTag::class.java).queryForEq("tagname", "featured")
            // Throws if no "featured" row was stored; that error is wrapped like any other
            // failure.
            return queryForEq[0]
        } catch (space: Throwable) {
            throw RuntimeException(space)
        }
    }

    override fun clearCache() {

    }
}
