/*
 * Ethnicity choices with codes 0 to 4. _Blank is 0 and is separate from Unknown and Unspecified.
 * Display text comes from the string resource named exactly as the constant, underscore included.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum EthnicityType implements EnumConverter, FriendlyName {
    _Blank(0),
    Unknown(1),
    Unspecified(2),
    Hispanic(3),
    NonHispanic(4);

    private final int mEthnicityType;

    EthnicityType(int value) {
        mEthnicityType = value;
    }

    @Override
    public int getValue() {
        return mEthnicityType;
    }

    @Override
    public String getFriendlyName() {
        return EnumTranslator.translate(this.toString());
    }
}
