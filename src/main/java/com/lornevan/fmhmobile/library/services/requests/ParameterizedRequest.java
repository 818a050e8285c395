/*
 * Contract for requests whose input travels in a ParameterObject, which pairs the event bus that
 * receives the response with an optional payload.
 */
package com.lornevan.fmhmobile.library.services.requests;

import org.greenrobot.eventbus.EventBus;

public interface ParameterizedRequest<T extends ParameterizedRequest.ParameterObject> extends Request {

    class ParameterObject<T> {
        protected EventBus listener;

        T paramObject;

        /**
         * This constructor leaves the payload null, so getParameterObject returns null unless the
         * payload is set later.
         */
        protected ParameterObject(EventBus eventBus) {
            listener = eventBus;
        }

        protected ParameterObject(EventBus eventBus, T parameterObject) {
            this(eventBus);
            this.paramObject = parameterObject;
        }

        public EventBus getListener() {
            return listener;
        }

        public T getParameterObject() {
            return paramObject;
        }
    }

    T getParameter();
}
