/*
 * Gender identity choices with codes 0 to 7, taken from the constructor.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum GenderIdentityType implements EnumConverter, FriendlyName {
    _Blank(0),
    Male(1),
    Female(2),
    TransgenderMale(3),
    TransgenderFemale(4),
    Genderqueer(5),
    ChooseNotToDisclose(6),
    Other(7);

    private final int mGenderIdentityType;

    GenderIdentityType(int value) {
        mGenderIdentityType = value;
    }

    @Override
    public int getValue() {
        return mGenderIdentityType;
    }

    @Override
    public String getFriendlyName() {
        // Resource names get a "demo" prefix, so Male looks up the string named "demoMale" and
        // _Blank looks up "demo_Blank".
        return EnumTranslator.translate("demo" + this.toString());
    }
}
