/*
 * Health condition statuses with codes 0 to 3 in declaration order, the same set as
 * AllergyStatusType without Inactive. Display text comes from the string resource named after the
 * constant.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum HealthConditionStatusType implements EnumConverter, FriendlyName {
    Unknown(0),
    Active(1),
    Resolved(2),
    Denied(3);

    private final int mValue;

    HealthConditionStatusType(int value) {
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
