/*
 * Gives each medication status an integer code from 0 to 8 and a display name obtained by handing
 * the constant's name to EnumTranslator. Codes are set explicitly per constant, so they match
 * declaration order only because the constants are listed in code order.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: Unknown<br/>
 * 1: Active<br/>
 * 2: Complete<br/>
 * 3: Discontinued<br/>
 * 4: OnHold<br/>
 * 5: Declined<br/>
 * 6: TemporaryDeferral<br/>
 * 7: PermanentDeferral<br/>
 * 8: EnteredInError<br/>
 */
public enum MedicationStatusType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: Unknown
     */
    Unknown(0),

    /**
     * 1: Active
     */
    Active(1),

    /**
     * 2: Complete
     */
    Complete(2),

    /**
     * 3: Discontinued
     */
    Discontinued(3),

    /**
     * 4: OnHold
     */
    OnHold(4),

    /**
     * 5: Declined
     */
    Declined(5),

    /**
     * 6: TemporaryDeferral
     */
    TemporaryDeferral(6),

    /**
     * 7: PermanentDeferral
     */
    PermanentDeferral(7),

    /**
     * 8: EnteredInError
     */
    EnteredInError(8);

    /**
     * Code set by the constructor argument, never derived from the constant's position.
     */
    private final int mMedicationStatusType;

    /**
     * Instantiates the enum type.
     */
    private MedicationStatusType(int medicationStatusType) {
        mMedicationStatusType = medicationStatusType;
    }

    @Override
    public int getValue() {
        return mMedicationStatusType;
    }

    @Override
    public String getFriendlyName() {
        // Renaming a constant changes the string passed here, e.g. EnteredInError sends
        // "EnteredInError".
        return EnumTranslator.translate(toString());
    }
}
