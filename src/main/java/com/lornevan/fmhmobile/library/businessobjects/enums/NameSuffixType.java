/*
 * Maps each name suffix to an integer code from 0 to 5 and to a fixed display string that, unlike
 * most sibling enums, bypasses EnumTranslator.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: None<br/>
 * 1: Sr<br/>
 * 2: Jr<br/>
 * 3: II<br/>
 * 4: III<br/>
 * 5: IV<br/>
 */
public enum NameSuffixType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: None
     */
    None(0, "None"),

    /**
     * 1: Sr
     */
    Sr(1, "Sr."),

    /**
     * 2: Jr
     */
    Jr(2, "Jr."),

    /**
     * 3: II
     */
    II(3, "II"),

    /**
     * 4: III
     */
    III(4, "III"),

    /**
     * 5: IV
     */
    IV(5, "IV");

    private final int mNameSuffix;
    /**
     * Display text stored as given, punctuation included: Sr yields "Sr.", while II stays "II".
     */
    private final String mFriendlyName;

    /**
     * Instantiates the enum type.
     */
    private NameSuffixType(int value, String friendlyName) {
        mNameSuffix = value;
        mFriendlyName = friendlyName;
    }

    @Override
    public int getValue() {
        return mNameSuffix;
    }

    @Override
    public String getFriendlyName() {
        // Returns the stored text directly with no translation, so None shows "None".
        return mFriendlyName;
    }
}
