/*
 * Forwards an event bus and a value of type T straight to the superclass constructor;
 * BillingTokenRequestParameter builds on it to carry a String value.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

public class GenericParameterObject<T> extends ParameterizedRequest.ParameterObject<T> {
    public GenericParameterObject(EventBus bus, T value) {
        super(bus, value);
    }
}
