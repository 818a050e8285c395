/*
 * Package-private allergy categories with codes 0 to 3. Display names are fixed English strings
 * stored with each constant rather than resources. UNKNOWN carries null, so getFriendlyName
 * returns null for it.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

enum AllergyType implements EnumConverter, FriendlyName {
    UNKNOWN(0, null),
    MEDICATION(1, "Medication"),
    ENVIRONMENTAL(2, "Environmental"),
    FOOD(3, "Food");

    private final int mAllergyType;
    private final String mFriendlyName;

    private AllergyType(int allergyType, String friendlyName) {
        mAllergyType = allergyType;
        mFriendlyName = friendlyName;
    }

    @Override
    public int getValue() {
        return mAllergyType;
    }

    @Override
    public String getFriendlyName() {
        return mFriendlyName;
    }
}
