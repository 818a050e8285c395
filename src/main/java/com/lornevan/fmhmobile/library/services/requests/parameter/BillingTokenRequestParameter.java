/*
 * Sends a String value through GenericParameterObject to the superclass and also holds a billing
 * group, which is read back with getBillingGroup.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;

import org.greenrobot.eventbus.EventBus;

public class BillingTokenRequestParameter extends GenericParameterObject<String> {
    private final BillingGroup billingGroup;
    public BillingTokenRequestParameter(EventBus bus, String value, BillingGroup billingGroup) {
        super(bus, value);
        this.billingGroup = billingGroup;
    }

    public BillingGroup getBillingGroup() {
        return billingGroup;
    }
}
