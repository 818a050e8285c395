package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is a special Request concept for when you don't want to meddle with the JE queue
 * directly and just want to perform a call which may also have a persisted component
 */
public abstract class StandaloneCallRequest<Rest, T> extends GetWebRequest<T>{
	/**
	 * Runs a request on the EventBus async thread instead of through the JE queue.
	 */
	protected Rest retrofit;

	/** Send the call with the post going to the default bus */
	public final void send() {
		send(EventBus.getDefault());
	}

	/** Send the call but don't even get anywhere near the JE thread.
	 * This may be troublesome if Retrofit has threading considerations
	 */
	public final void send(EventBus postBus) {
		try {
			EventBus bus = EventBus.getDefault();
			setBusForResponse(postBus);
			// The request must be registered before the post, or the String event has no
			// subscriber and the call never runs.
			bus.register(this);
			//register then kick off
			bus.post("Junk");
		} catch(Throwable e) { // record anything thrown while registering or posting
			BaseApplication.mCrashlytics.recordException(e);
		}
	}

	public StandaloneCallRequest(Rest retrofit) {
		this.retrofit = retrofit;
	}


	/**
	 * Unregisters, then runs the web request on a background thread if it is still ready
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public final void onEventAsync(String junk) {
		// Unregisters first, so any later String post cannot run the request a second time. The
		// READY check also stops reruns of a request that has already moved on.
		EventBus.getDefault().unregister(this);
		try {
			if(getState() != Request.READY) {
				return;
			}

			executeWebRequest();
		} catch(Throwable e) {
			BaseApplication.mCrashlytics.recordException(e);
			setCurrentException(e);
			// On failure the request is posted to the bus given to send.
			getEventBus().post(this);
		}
	}
}
