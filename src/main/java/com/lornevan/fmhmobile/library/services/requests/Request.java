package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import org.greenrobot.eventbus.EventBus;

/**
 * State machine described as follows:
 *
 * Ready - The request just created, not in JE queue
 * Pending<store->active> - The request submitted to the JE queue, but nothing has happened yet
 * Active<web->db> - The request is currently executing
 * Finished - The request is done processing
 */
public interface Request extends Comparable<Request> {
	/**
	 * The values are stored as bytes and compared by value, so renumbering them changes the
	 * meaning of any state already held.
	 */
	public static final byte READY = 0;
	public static final byte PENDING_WEB = 1;
	public static final byte ACTIVE_WEB = 2;
	public static final byte PENDING_DB = 3;
	public static final byte ACTIVE_DB = 4;
	public static final byte DONE = 5;
	public static final byte FAILED = 6;
	public static final byte FAILED_WEB = 7;
	public static final byte READY_DB = 8;

	/**
	 * @return Id of id who submitted the request
	 */
	public Id getRequesterId();

	/**
	 * Sets the auth token used for the rest calls
	 */
	public void setAuthToken(String authToken);


	public void setRequesterId(Id requesterId);

	public byte getState();

	/**
	 * @return the time stamp in milliseconds of the requests current state
	 */
	public long getTimeStampOfCurrentState();



	public boolean isSuccessful();

	/** This can assume that the request is already finished and return the stored exception */
	public Throwable getFailure();

	/** a bus to post to when it's done */
	public void setBusForResponse(EventBus reponseBus);

	public void resetToReady();

	/**
	 * This is a flag to indicate that even though an exception was thrown by this request it has
	 * been handled and does not need to be broadcast to the world.
	 */
	public boolean isErrorHandled();

	public void setErrorHandled(boolean errorHandled);
}
