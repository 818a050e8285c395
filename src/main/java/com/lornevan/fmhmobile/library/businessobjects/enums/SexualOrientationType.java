/*
 * Maps orientation categories to integer codes 0 to 6 and builds a display name by prefixing the
 * constant's name with a fixed key before translation.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: _Blank<br/>
 * 1: Heterosexual<br/>
 * 2: Homosexual<br/>
 * 3: Bisexual<br/>
 * 4: Unknown<br/>
 * 5: ChooseNotToDisclose<br/>
 * 6: Other<br/>
 */
public enum SexualOrientationType implements EnumConverter, FriendlyName {

    /**
     * <br/>0: _Blank
     */
    _Blank(0),

    /**
     * 1: Heterosexual
     */
    Heterosexual(1),

    /**
     * 2: Homosexual
     */
    Homosexual(2),

    /**
     * 3: Bisexual
     */
    Bisexual(3),

    /**
     * 4: Unknown
     */
    Unknown(4),

    /**
     * 5: ChooseNotToDisclose
     */
    ChooseNotToDisclose(5),

    /**
     * 6: Other
     */
    Other(6);

    private final int orientationType;

    /**
     * Instantiates the enum type.
     */
    private SexualOrientationType(int orientationType) {
        this.orientationType = orientationType;
    }

    @Override
    public int getValue() {
        // Returns the declared code, e.g. ChooseNotToDisclose gives 5.
        return orientationType;
    }

    @Override
    public String getFriendlyName() {
        final String demoKey = "demo";
        // Concatenates the prefix and constant name, so Heterosexual passes "demoHeterosexual" and
        // _Blank passes "demo_Blank" to EnumTranslator.translate; renaming a constant changes this
        // string.
        return EnumTranslator.translate(demoKey + toString());
    }
}
