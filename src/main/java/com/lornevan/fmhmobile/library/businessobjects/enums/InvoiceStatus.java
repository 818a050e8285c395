/*
 * Pairs each invoice status with an integer code starting at 1 and a display name fetched through
 * EnumTranslator.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 1: Patient<br/>
 * 2: Insurance<br/>
 * 3: Collection<br/>
 * 4: Budget<br/>
 */
public enum InvoiceStatus implements EnumConverter, FriendlyName {
    
    /**
     * 1: Patient
     */
    Patient(1),

    /**
     * 2: Insurance
     */
    Insurance(2),

    /**
     * 3: Collection
     */
    Collection(3),

    /**
     * 4: Budget
     */
    Budget(4);

    /**
     * The code is offset from the ordinal by one: Patient has ordinal 0 but code 1, so ordinal()
     * cannot stand in for it.
     */
    private final int mInvoiceStatus;

    /**
     * Instantiates the enum type.
     */
    private InvoiceStatus(int invoiceStatus) {
        mInvoiceStatus = invoiceStatus;
    }

    @Override
    public int getValue() {
        return mInvoiceStatus;
    }

    @Override
    public String getFriendlyName() {
        // Passes the constant name, e.g. "Collection", to EnumTranslator.translate.
        return EnumTranslator.translate(toString());
    }
}
