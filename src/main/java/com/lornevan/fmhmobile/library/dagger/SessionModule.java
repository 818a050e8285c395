/*
 * Builds the objects for one session: the auth token given to the constructor is combined with a
 * network executor, a main-thread callback executor and two polling timers into a single
 * SessionState, and an image service is then built on that state. provideSessionState hands its
 * four named dependencies to the protected createSessionState, which creates the state and links
 * each timer to it in both directions. The string constants at the end hold the values used in the
 * @Named qualifiers, so a provider and the parameter that consumes it must spell the same string.
 */
package com.lornevan.fmhmobile.library.dagger;

import android.os.Handler;
import android.os.Looper;

import com.lornevan.fmhmobile.library.dagger.scopes.FMHSession;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;
import com.lornevan.fmhmobile.library.services.polling.LongPollingTimer;
import com.lornevan.fmhmobile.library.services.polling.ShortPollingTimer;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;
import javax.inject.Named;

@dagger.Module
public class SessionModule {

    /**
     * Kept from construction and passed to SessionState.initialize on every call to
     * createSessionState.
     */
    String authToken;

    public SessionModule(String authTokenParam)
    {
        authToken = authTokenParam;
    }

    @Provides
    @FMHSession
    @Inject
    SessionState provideSessionState(@Named("executorsRetrofit") ExecutorService retrofitExecutor, @Named("executorsCallback") Executor callbackExecutor, @Named("shortPollingTimer") BasePollingTimer pollingTimer, @Named("longPollingTimer") BasePollingTimer longPollingTimer)
    {
        return createSessionState(retrofitExecutor, callbackExecutor, pollingTimer, longPollingTimer);
    }

    /**
     * Protected so a subclass can change how the state is assembled while the annotated provider
     * above stays the same; the state must exist before either timer is given it, so initialize
     * runs first.
     */
    protected SessionState createSessionState(ExecutorService retrofitExecutor, Executor callbackExecutor, BasePollingTimer pollingTimer, BasePollingTimer longPollingTimer)
    {
        SessionState sessionState = SessionState.initialize(authToken, retrofitExecutor, callbackExecutor);

        sessionState.setShortPollingTimer(pollingTimer);
        // The timer is stored in the state and then initialised with that same state, so each
        // holds a reference to the other.
        pollingTimer.initWithSession(sessionState);

        sessionState.setLongPollingTimer(longPollingTimer);
        longPollingTimer.initWithSession(sessionState);

        return sessionState;
    }

    @Named(ExecutorsRetrofit)
    @Provides
    @FMHSession
    public ExecutorService provideRetrofitExecutor()
    {
        // A cached pool starts threads on demand and reuses idle ones; the factory names them in
        // creation order, so the third thread created is "retrofit-3".
        return Executors.newCachedThreadPool(new ThreadFactory() {
            // The counter lives in this one factory, so every pool returned by this method numbers
            // its threads from 1 again.
            private int threadCnt = 0;

            @Override
            public Thread newThread(Runnable r) {
                threadCnt += 1;
                return new Thread(r, "retrofit-"+threadCnt);
            }
        });
    }

    @Named(ExecutorsCallback)
    @Provides
    @FMHSession
    public Executor provideCallbackExecutor()
    {
        // Callbacks are not run on the calling thread but posted to the main looper, as
        // SynchronousExecutor.execute shows.
        return new SynchronousExecutor();
    }

    @Provides
    @Inject
    @Named("shortPollingTimer")
    @FMHSession
    public BasePollingTimer providePollingTimer()
    {
        return new ShortPollingTimer();
    }

    @Provides
    @Inject
    @Named("longPollingTimer")
    @FMHSession
    public BasePollingTimer provideLongPollingTimer()
    {
        return  new LongPollingTimer();
    }

    @Provides
    @Inject
    @FMHSession
    public FMHImageService provideImageService(SessionState sessionState)
    {
        return new FMHImageService(sessionState);
    }

    /**
     * Posts every command to the main thread's message queue until die is called, after which
     * execute drops commands without running or queuing them.
     */
    public static class SynchronousExecutor implements Executor
    {
        /**
         * Both fields are volatile so that die called on one thread is seen by execute running on
         * another.
         */
        volatile Handler uiPoll = new Handler(Looper.getMainLooper());
        private volatile boolean dead = false;

        /**
         * Only stops future posts; commands already handed to the Handler stay in the main queue.
         */
        public void die()
        {
            dead = true;
            uiPoll = null;
        }

        @Override
        public void execute(Runnable command) {
            // uiPoll is read once because it is null after die and posting would throw.
            Handler handler = uiPoll;
            if(dead || handler == null)return;
            handler.post(command);
        }
    }

    public final static String NotificationBus = "notificationBus";
    public final static String ExecutorsCallback = "executorsCallback";
    public final static String ExecutorsRetrofit = "executorsRetrofit";
    public final static String ShortPollingTimer = "shortPollingTimer";
    public final static String LongPollingTimer = "longPollingTimer";
}
