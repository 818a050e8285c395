/*
 * Gender with codes 0 to 2, taken from the constructor.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum GenderType implements EnumConverter, FriendlyName {
    Unspecified(0),
    Male(1),
    Female(2);

    private final int mGenderType;

    GenderType(int value) {
        mGenderType = value;
    }

    @Override
    public int getValue() {
        return mGenderType;
    }

    @Override
    public String getFriendlyName() {
        // Display text is the entry of the gender_type string array at the code's index, so Female
        // reads index 2. The array must hold at least three items, in code order.
        return BaseApplication.getFMHResources().getStringArray(R.array.gender_type)[getValue()];
    }
}
