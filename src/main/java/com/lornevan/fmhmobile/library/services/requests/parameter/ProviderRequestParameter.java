/*
 * Holds provider ids built from either an array or a collection, with the event bus passed to the
 * superclass.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.util.Arrays;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

public class ProviderRequestParameter extends ParameterizedRequest.ParameterObject<String> {
    private final Collection<Id> id;

    public ProviderRequestParameter(EventBus bus, Id[] id) {
        super(bus);
        // Arrays.asList wraps the array without copying it: add or remove on the list throws
        // UnsupportedOperationException, later writes to the array show through, and a null array
        // throws NullPointerException.
        this.id = Arrays.asList(id);
    }

    public ProviderRequestParameter(EventBus bus, Collection<Id> id) {
        super(bus);
        this.id = id;
    }

    public Collection<Id> getProviderIds() {
        return id;
    }
}
