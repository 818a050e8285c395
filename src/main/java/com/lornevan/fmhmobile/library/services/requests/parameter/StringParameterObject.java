/*
 * Fixes the value type to String and forwards the event bus and that value to the superclass
 * constructor.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

public class StringParameterObject extends ParameterizedRequest.ParameterObject<String> {
    public StringParameterObject(EventBus bus, String value) {
        super(bus, value);
    }
}
