/*
 * Allergy statuses with integer codes 0 to 4, where Unknown is 0. getValue returns the code given
 * in the constructor, and getFriendlyName reads the string resource named after the constant.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum AllergyStatusType implements EnumConverter, FriendlyName {
    Unknown(0),
    Active(1),
    Resolved(2),
    Denied(3),
    Inactive(4);

    private final int mValue;

    AllergyStatusType(int value) {
        mValue = value;
    }

    @Override
    public int getValue() {
        return mValue;
    }

    @Override
    public String getFriendlyName() {
        return EnumTranslator.translate(this.toString());
    }
}
