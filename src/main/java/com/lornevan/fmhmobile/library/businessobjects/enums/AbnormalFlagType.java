/*
 * Abnormal-flag levels with fixed integer codes 0 to 4 returned by getValue. Display text comes
 * from the string resource named after the constant, such as "High".
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum AbnormalFlagType implements EnumConverter, FriendlyName {
    Not_Set(0),
    Low(1),
    Normal(2),
    High(3),
    Unknown(4);

    private final int mValue;

    AbnormalFlagType(int value) {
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
