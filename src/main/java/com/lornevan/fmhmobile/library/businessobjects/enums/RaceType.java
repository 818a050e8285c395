/*
 * Maps race categories to integer codes and translated display names keyed by the constant name.
 * Code 6 is not assigned, so from PacificIslander on ordinal() and code differ: PacificIslander is
 * ordinal 6 with code 7.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: _Blank<br/>
 * 1: Unknown<br/>
 * 2: Unspecified<br/>
 * 3: AmericanIndianOrAlaskaNative<br/>
 * 4: Asian<br/>
 * 5: Black<br/>
 * 7: PacificIslander<br/>
 * 8: White<br/>
 */
public enum RaceType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: _Blank
     */
    _Blank(0),

    /**
     * 1: Unknown
     */
    Unknown(1),

    /**
     * 2: Unspecified
     */
    Unspecified(2),

    /**
     * 3: AmericanIndianOrAlaskaNative
     */
    AmericanIndianOrAlaskaNative(3),

    /**
     * 4: Asian
     */
    Asian(4),

    /**
     * 5: Black
     */
    Black(5),

    /**
     * 7: PacificIslander
     */
    PacificIslander(7),

    /**
     * 8: White
     */
    White(8);

    /**
     * Explicit code per constant; lookups should use this rather than position, given the gap at
     * 6.
     */
    private final int mRaceType;

    /**
     * Instantiates the enum type.
     */
    private RaceType(int raceType) {
        mRaceType = raceType;
    }

    @Override
    public int getValue() {
        return mRaceType;
    }

    @Override
    public String getFriendlyName() {
        // _Blank passes "_Blank", underscore included.
        return EnumTranslator.translate(toString());
    }
}
