/*
 * Tracks the lifecycle of a request: its state byte with the time of the last change, any failure
 * and whether it was handled, the requester, the auth token and the event bus that receives
 * results. Setting a terminal state posts the request itself to that bus, as sticky, plain or to
 * every session bus depending on overridable flags. The bus must therefore be set before the
 * request reaches a terminal state. Ordering uses a lazily cached hash of the class name and the
 * bus.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;

import org.greenrobot.eventbus.EventBus;

/**
 * Base class for a web request.
 * 
 *
 * @param <ResponseType>
 */
public abstract class BaseRequest<ResponseType> {

    private EventBus eventBus;
    // 0 = ready
    private byte currentState = Request.READY;
    private Throwable currentException;
    private long timestamp;
    private Id requesterId;
    private boolean errorHandled = false;
    private Integer hashCode = null;
    private String authToken;

    /**
     * Calls hashCode first so the cached field is filled before it is unboxed. Two instances of
     * the same class on the same bus compare as equal.
     */
    public int compareTo(Request anotherInstance) {
        if (hashCode == null) {
            hashCode();
        }
        return hashCode.compareTo(anotherInstance.hashCode());
    }

    /**
     * postToAllBuses takes priority over isSticky, and when neither applies a plain post is made.
     */
    protected void doPosting(EventBus busToPostTo) {
        if (postToAllBuses()) {
            SessionState.postToAllBuses(this, busToPostTo);
        } else if (isSticky()) {
            busToPostTo.postSticky(this);
        } else {
            busToPostTo.post(this);
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public Throwable getFailure() {
        return currentException;
    }

    public Id getRequesterId() {
        return requesterId;
    }

    public abstract ResponseType getResponse();

    public byte getState() {
        return currentState;
    }

    public long getTimeStampOfCurrentState() {
        return timestamp;
    }

    /**
     * States 5, 6 and 7 are the terminal states of a request.
     */
    public boolean isDone() {
        return currentState == Request.DONE || currentState == Request.FAILED || currentState == Request.FAILED_WEB;
    }

    public boolean isErrorHandled() {
        return errorHandled;
    }

    /**
     * Should the request be posted sticky or not?
     */
    public boolean isSticky() {
        return true;
    }

    public boolean isSuccessful() {
        return currentState == Request.DONE;
    }

    /**
     * Does this request post its response to all of the buses within the session?
     */
    protected boolean postToAllBuses() {
        return false;
    }

    @Override
    public int hashCode() {
        if (hashCode == null) {
            // Computed once from the class's simple name and the bus's string form. Changing the
            // bus afterwards leaves the cached value unchanged.
            hashCode = (getClass().getSimpleName() + eventBus).hashCode();
        }

        return hashCode;
    }

    /**
     * Returns to the ready state and clears the failure and handled flag so that the request can
     * be sent again.
     */
    public void resetToReady() {
        setState(Request.READY);
        currentException = null;
        errorHandled = false;
    }

    /**
     * Sets the current auth token for the request
     */
    public void setAuthToken(String token) {
        authToken = token;
    }

    /**
     * Sets the user interface event bus for the request.
     */
    public void setBusForResponse(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void setCurrentException(final Throwable currentException) {
        this.currentException = currentException;
    }

    public void setErrorHandled(final boolean value) {
        this.errorHandled = value;
    }

    public void setRequesterId(final Id requesterId) {
        this.requesterId = requesterId;
    }

    /**
     * Setting the same state again returns early, so a request that is already done is not posted
     * a second time.
     */
    public final void setState(final byte state) {
        if (currentState == state) {
            return;
        }

        currentState = state;

        // Only terminal states trigger posting; other states just update the state and the
        // timestamp.
        if (isDone()) {
            doPosting(eventBus);
        }

        timestamp = System.currentTimeMillis();
    }
}
