/*
 * Gives the two proxy access levels integer codes 0 and 1 and a translated display name; the enum
 * is package-private.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: FullAccess<br/>
 * 1: ReadOnly<br/>
 */
enum ProxyAccessType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: FullAccess
     */
    FullAccess(0),

    /**
     * 1: ReadOnly
     */
    ReadOnly(1);

    /**
     * Codes match ordinals here, but are fixed by the constructor argument rather than by
     * position.
     */
    private final int mProxyAccessType;

    /**
     * Instantiates the enum type.
     */
    private ProxyAccessType(int proxyAccessType) {
        mProxyAccessType = proxyAccessType;
    }

    @Override
    public int getValue() {
        return mProxyAccessType;
    }

    @Override
    public String getFriendlyName() {
        // Input is the constant name, e.g. "ReadOnly".
        return EnumTranslator.translate(toString());
    }
}
