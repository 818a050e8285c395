package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: Unknown<br/>
 * 1: Resolved<br/>
 * 2: Denied<br/>
 * 3: Active<br/>
 * 4: Inactive<br/>
 * 5: Entered_In_Error<br/>
 * 6: Acute<br/>
 * 7: Chronic<br/>
 * 8: Permanent<br/>
 * 9: Temporary<br/>
 * 10: Transitioned<br/>
 */
public enum ProcedureStatusType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: Unknown
     */
    Unknown(0),

    /**
     * 1: Resolved
     */
    Resolved(1),

    /**
     * 2: Denied
     */
    Denied(2),

    /**
     * 3: Active
     */
    Active(3),

    /**
     * 4: Inactive
     */
    Inactive(4),

    /**
     * 5: Entered_In_Error
     */
    Entered_In_Error(5),

    /**
     * 6: Acute
     */
    Acute(6),

    /**
     * 7: Chronic
     */
    Chronic(7),

    /**
     * 8: Permanent
     */
    Permanent(8),

    /**
     * 9: Temporary
     */
    Temporary(9),

    /**
     * 10: Transitioned
     */
    Transitioned(10);

    /**
     * Codes 0 through 10 follow declaration order; Entered_In_Error keeps its underscores in the
     * translation key.
     */
    private final int mValue;

    /**
     * Instantiates the enum type.
     */
    private ProcedureStatusType(int value) {
        mValue = value;
    }

    @Override
    public int getValue() {
        return mValue;
    }

    @Override
    public String getFriendlyName() {
        // The translation key is the exact constant name, including underscores.
        return EnumTranslator.translate(toString());
    }
}
