/*
 * Chains two requests on a private event bus and waits for both to finish. The constructor queues
 * a health record fetch and registers this object. The fetch's event counts the latch down and
 * queues the paged lab results request, whose event counts it down again. doGet blocks on the
 * latch for up to two minutes, unregisters, and returns true even after a timeout or interrupt.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostHealthRecordUpdateRequest extends GetWebRequest<Boolean> {

    EventBus privateBus = EventBus.builder().build();
    /**
     * Two counts, one for each request's completion event.
     */
    CountDownLatch latch = new CountDownLatch(2);
    TemporarySessionStateHolder tssh = new TemporarySessionStateHolder();

    /**
     * The request is queued before registration, so sticky delivery lets a sticky event posted in
     * that gap still reach this handler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventPHRU(HealthRecordFetchRequest result) {
        latch.countDown();

        SessionState sessionState = tssh.sessionState;
        // The results request starts only after the record fetch reports back, and it posts on the
        // same private bus.
        SessionState.requestProcessor.acceptRequest(PagedHealthResultsRequest.class, privateBus);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventPHRU(PagedHealthResultsRequest result) {
        latch.countDown();
    }

    @Override
    public Boolean doGet() {
        try {
            latch.await(2, TimeUnit.MINUTES);
        }catch (InterruptedException ex) {

        }finally {
            // Unregistering in finally stops any later events once the wait ends, whatever its
            // outcome.
            privateBus.unregister(this);
        }
        return true;
    }

    public PostHealthRecordUpdateRequest() {
        BaseApplication.getSessionComponent().inject(tssh);
        SessionState sessionState = tssh.sessionState;
        SessionState.requestProcessor.acceptRequest(HealthRecordFetchRequest.class, privateBus);
        privateBus.register(this);

    }
}
