/*
 * Maps each proxy relationship to an integer code, a translated display name and a portal string.
 * None is declared first but carries code 8, so declaration order and ordinal() do not match the
 * codes: Mother has ordinal 1 and code 0.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.PortalEnum;

/**
 * <br/>
 *
 * 0: Mother<br/>
 * 1: Father<br/>
 * 2: Stepmother<br/>
 * 3: Stepfather<br/>
 * 4: Guardian<br/>
 * 5: Spouse<br/>
 * 6: Power_of_Attorney<br/>
 * 7: Attorney<br/>
 * 8: None<br/>
 * 9: Other<br/>
 */
public enum ProxyRelationshipType implements EnumConverter, FriendlyName, PortalEnum {
    
    /**
     * <br/>8: None
     */
    None(8, "None"),

    /**
     * 0: Mother
     */
    Mother(0, "Mother"),

    /**
     * 1: Father
     */
    Father(1, "Father"),

    /**
     * 2: Stepmother
     */
    Stepmother(2, "Step_Mother"),

    /**
     * 3: Stepfather
     */
    Stepfather(3, "Step_Father"),

    /**
     * 4: Guardian
     */
    Guardian(4, "Guardian"),

    /**
     * 5: Spouse
     */
    Spouse(5, "Spouse"),

    /**
     * 6: Power_of_Attorney
     */
    Power_of_Attorney(6, "Power_of_Attorney"),

    /**
     * 7: Attorney
     */
    Attorney(7, "Attorney"),

    /**
     * 9: Other
     */
    ProxyOther(9, "Other");

    private final int mProxyRelationshipType;
    /**
     * Portal string may differ from the constant name: Stepmother maps to "Step_Mother" and
     * ProxyOther to "Other".
     */
    private final String mCSharpName;

    /**
     * Instantiates the enum type.
     */
    private ProxyRelationshipType(int proxyRelationshipType, String cSharpName) {
        mProxyRelationshipType = proxyRelationshipType;
        mCSharpName = cSharpName;
    }

    @Override
    public int getValue() {
        return mProxyRelationshipType;
    }

    @Override
    public String getFriendlyName() {
        // Uses the Java constant name, so ProxyOther passes "ProxyOther", not its portal string
        // "Other".
        return EnumTranslator.translate(toString());
    }
    
    @Override
    public String getPortalValue() {
        return mCSharpName;
    }
}
