/*
 * Billing status result whose success check matches the status text loosely.
 */
package com.lornevan.fmhmobile.library.services.servicecalls.support;

public class ConsultBillingStatus extends BaseBillStatus {
    public String mVendorTransactionId;

    public boolean success ()
    {

        // Case-insensitive substring test: "Succeeded" and "SUCCESS" both pass; mStatus must be
        // non-null.
        return mStatus.toLowerCase().contains("succe");
    }
}
