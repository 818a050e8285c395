/*
 * Maps salutation titles to integer codes and to fixed display strings with trailing periods, and
 * parses free text back into a constant. fromString normalises its input, then compares it with
 * each lowercase title, so it accepts forms such as "DR." or " mrs " and falls back to None.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: None<br/>
 * 1: Mr<br/>
 * 2: Mrs<br/>
 * 3: Ms<br/>
 * 4: Miss<br/>
 * 5: Dr<br/>
 * 6: Prof<br/>
 * 7: Rev<br/>
 */
public enum SalutationTitleType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: None
     */
    None(0, ""),

    /**
     * 1: Mr
     */
    Mr(1, "Mr."),

    /**
     * 2: Mrs
     */
    Mrs(2, "Mrs."),

    /**
     * 3: Ms
     */
    Ms(3, "Ms."),

    /**
     * 4: Miss
     */
    Miss(4, "Miss"),

    /**
     * 5: Dr
     */
    Dr(5, "Dr."),

    /**
     * 6: Prof
     */
    Prof(6, "Prof."),

    /**
     * 7: Rev
     */
    Rev(7, "Rev.");

    private final int mSalutationTitle;
    private final String mFriendlyName;

    /**
     * Instantiates the enum type.
     */
    private SalutationTitleType(int value, String friendlyName) {
        mSalutationTitle = value;
        mFriendlyName = friendlyName;
    }

    @Override
    public int getValue() {
        return mSalutationTitle;
    }

    @Override
    public String getFriendlyName() {
        // Returned as stored with no translation: Dr gives "Dr.", Miss gives "Miss".
        return mFriendlyName;
    }

    /**
     * Returns a SalutationTitleType from its String representation. Returns
     * SalutationTitleType.None if the String representation isn't valid
     */
    public static SalutationTitleType fromString(String text) {
        // Lowercase, drop every period, then trim, so " Prof. " becomes "prof" and "M.R" becomes
        // "mr". A null argument throws NullPointerException here.
        text = text.toLowerCase().replace(".", "").trim();
        if (text.equals("mr")) {
            return SalutationTitleType.Mr;
        } else if (text.equals("mrs")) {
            return SalutationTitleType.Mrs;
        } else if (text.equals("ms")) {
            return SalutationTitleType.Ms;
        } else if (text.equals("miss")) {
            return SalutationTitleType.Miss;
        } else if (text.equals("dr")) {
            return SalutationTitleType.Dr;
        } else if (text.equals("prof")) {
            return SalutationTitleType.Prof;
        } else if (text.equals("rev")) {
            return SalutationTitleType.Rev;
        } else {
            // Unmatched text, such as "sir" or "none", returns None rather than failing.
            return SalutationTitleType.None;
        }
    }
}
