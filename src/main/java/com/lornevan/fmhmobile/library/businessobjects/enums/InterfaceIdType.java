/*
 * Maps each external system kind to a fixed integer code exposed through getValue, with codes 0 to
 * 8 following declaration order. The enum is package-private, so only code in this package can
 * name it.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;

/**
 * <br/>
 * 0: UNKNOWN<br/>
 * 1: HEALTH_RECORD_SYSTEM<br/>
 * 2: BILLING_SYSTEM<br/>
 * 3: PRACTICE_MANAGEMENT_SYSTEM<br/>
 * 4: DOCUMENT_IMAGING_SYSTEM<br/>
 * 5: DEVICE<br/>
 * 6: RESULT_SYSTEM<br/>
 * 7: CREDENTIALING_SYSTEM<br/>
 * 8: PROVIDER_INFORMATION_SYSTEM<br/>
 */
enum InterfaceIdType implements EnumConverter {
    
    /**
     * <br/>0: UNKNOWN
     */
    UNKNOWN(0),

    /**
     * 1: HEALTH_RECORD_SYSTEM
     */
    HEALTH_RECORD_SYSTEM(1),

    /**
     * 2: BILLING_SYSTEM
     */
    BILLING_SYSTEM(2),

    /**
     * 3: PRACTICE_MANAGEMENT_SYSTEM
     */
    PRACTICE_MANAGEMENT_SYSTEM(3),

    /**
     * 4: DOCUMENT_IMAGING_SYSTEM
     */
    DOCUMENT_IMAGING_SYSTEM(4),

    /**
     * 5: DEVICE
     */
    DEVICE(5),

    /**
     * 6: RESULT_SYSTEM
     */
    RESULT_SYSTEM(6),

    /**
     * 7: CREDENTIALING_SYSTEM
     */
    CREDENTIALING_SYSTEM(7),

    /**
     * 8: PROVIDER_INFORMATION_SYSTEM
     */
    PROVIDER_INFORMATION_SYSTEM(8);

    /**
     * Integer code given in each constant's declaration; reordering the constants leaves it
     * unchanged even though ordinal() would change.
     */
    private final int mInterfaceIdType;

    /**
     * Instantiates the enum type.
     */
    private InterfaceIdType(int interfaceIdType) {
        mInterfaceIdType = interfaceIdType;
    }

    @Override
    public int getValue() {
        // Returns the declared code, e.g. RESULT_SYSTEM gives 6.
        return mInterfaceIdType;
    }
}
