package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;

/**
 * <br/>
 * 
 * 0: CLINIC<br/>
 * 1: EMPLOYER<br/>
 * 2: HEALTH_RECORD_SYSTEM<br/>
 * 3: HOSPITAL<br/>
 * 4: PHARMACY<br/>
 * 5: SCHOOL<br/>
 */
public enum OrganizationType implements EnumConverter {
    
    /**
     * <br/>0: CLINIC
     */
    CLINIC(0),

    /**
     * 1: EMPLOYER
     */
    EMPLOYER(1),

    /**
     * 2: HEALTH_RECORD_SYSTEM
     */
    HEALTH_RECORD_SYSTEM(2),

    /**
     * 3: HOSPITAL
     */
    HOSPITAL(3),

    /**
     * 4: PHARMACY
     */
    PHARMACY(4),

    /**
     * 5: SCHOOL
     */
    SCHOOL(5);

    /**
     * Values run 0 through 5 and follow declaration order; this enum provides no display-name
     * method.
     */
    private final int mOrganizationType;

    /**
     * Instantiates the enum type.
     */
    private OrganizationType(int organizationType) {
        mOrganizationType = organizationType;
    }

    @Override
    public int getValue() {
        // Returns the stored code, which callers use as the wire value.
        return mOrganizationType;
    }
}
