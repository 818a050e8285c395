/*
 * Gathers a billing group id, an invoice collection and a pay amount, with the event bus passed to
 * the superclass.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.billing.InvoiceCollection;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class PayBillParameter extends ParameterizedRequest.ParameterObject<String> {
    /**
     * A boxed Integer, so it may be null; assigning getBillingGroupId to an int then throws
     * NullPointerException on unboxing.
     */
    private final Integer billingGroupId;
    private final InvoiceCollection collection;
    /**
     * BigDecimal holds the amount exactly in decimal; nothing here checks its sign or scale.
     */
    private final BigDecimal payAmount;

    public PayBillParameter(EventBus bus, Integer billingGroupId, InvoiceCollection collection, BigDecimal payAmount) {
        super(bus);

        this.billingGroupId = billingGroupId;
        this.collection = collection;
        this.payAmount = payAmount;
    }

    public Integer getBillingGroupId() {
        return billingGroupId;
    }

    public InvoiceCollection getCollection() {
        return collection;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }
}
