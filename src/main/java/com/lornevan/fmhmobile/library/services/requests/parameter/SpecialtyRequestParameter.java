/*
 * Pairs a provider id with an int fragmentId and gives the event bus to the superclass.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

public class SpecialtyRequestParameter extends ParameterizedRequest.ParameterObject<String> {
    private final Id providerId;
    /**
     * A primitive int stored unchecked, so zero or a negative value reaches getFragmentId as
     * passed.
     */
    private final int fragmentId;

    public SpecialtyRequestParameter(EventBus bus, Id providerId, int fragmentId) {
        super(bus);
        this.providerId = providerId;
        this.fragmentId = fragmentId;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public Id getProviderId() {
        return providerId;
    }
}
