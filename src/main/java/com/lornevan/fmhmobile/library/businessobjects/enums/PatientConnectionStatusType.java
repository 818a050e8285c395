package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * Defines the status of a connection request.
 */
public enum PatientConnectionStatusType implements FriendlyName {
    /**
     * Patient connection is pending.
     */
    Pending,
    
    /**
     * Patient connection is in-tact and basic preferences has been set (staff
     * list and contact method).
     */
    BasicConnection,
    
    /**
     * Patient connection is in-tact and all preferences have been set.
     */
    Connected,
    
    /**
     * Patient connection is in-tact and all preferences have been set.
     */
    ConnectedBeforeUpload;

    /**
     * This enum has no numeric code, so anything that persists it depends on the constant names or
     * their order.
     */
    @Override
    public String getFriendlyName() {
        // The translation key is the constant name, so renaming a constant breaks its lookup.
        return EnumTranslator.translate(toString());
    }
}
