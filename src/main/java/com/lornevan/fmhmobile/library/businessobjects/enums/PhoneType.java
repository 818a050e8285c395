package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: None (This is only used internally)<br/>
 * 1: Home<br/>
 * 2: Work<br/>
 * 3: Cellular<br/>
 */
public enum PhoneType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: None (This is only used internally)
     */
    None(0),

    /**
     * 1: Home
     */
    Home(1),

    /**
     * 2: Work
     */
    Work(2),

    /**
     * 3: Cellular
     */
    Cellular(3);

    /**
     * The value 0 belongs to None, so an unset phone type can still be given a code.
     */
    private final int mValue;

    /**
     * Instantiates the enum type.
     */
    private PhoneType(int value) {
        mValue = value;
    }

    @Override
    public int getValue() {
        return mValue;
    }
    
    @Override
    public String getFriendlyName() {
        // The key is prefixed and lower-cased, for example Cellular becomes "conn_req_cellular".
        return EnumTranslator.translate("conn_req_" + toString().toLowerCase());
    }
}
