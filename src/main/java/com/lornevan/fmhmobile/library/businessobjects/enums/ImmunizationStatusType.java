package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: Unknown<br/>
 * 1: Active (Displayed as "Received")<br/>
 * 2: OnHold<br/>
 * 3: Declined<br/>
 */
public enum ImmunizationStatusType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: Unknown
     */
    Unknown(0),

    /**
     * 1: Active (Displayed as "Received")
     */
    Active(1, "Received"),

    /**
     * 2: OnHold
     */
    OnHold(2),

    /**
     * 3: Declined
     */
    Declined(3);

    /**
     * The numeric codes are the values exchanged through getValue(), so renumbering a constant
     * changes the meaning of stored or received data.
     */
    private final int mValue;
    private final String mAltResourceIdentifier;

    /**
     * Instantiates the enum type.
     */
    private ImmunizationStatusType(int value) {
        // A null alternate identifier makes getFriendlyName() fall back to the constant's own
        // name.
        this(value, null);
    }

    /**
     * @param value the value of the enum instance
     * @param altResourceIdentifier alternate string value of {@link #toString()} and
     * lookup value 
     */
    private ImmunizationStatusType(int value, String altResourceIdentifier) {
        mValue = value;
        mAltResourceIdentifier = altResourceIdentifier;
    }

    @Override
    public int getValue() {
        return mValue;
    }

    @Override
    public String getFriendlyName() {
        // Only Active carries an alternate key, so it is translated from "Received" rather than
        // "Active"; the others use their constant names.
        return EnumTranslator.translate(
                (mAltResourceIdentifier == null ? 
                        toString() : 
                        mAltResourceIdentifier));
    }
}
