/*
 * Package-private contact preferences with codes 0 to 2 and fixed display strings passed to the
 * constructor, with no resource lookup. NONE has a null display name, so getFriendlyName returns
 * null for it, while TEXT returns "Text Message".
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

enum CommunicationPreferenceType implements EnumConverter, FriendlyName {
    NONE(0, null),
    EMAIL(1, "Email"),
    TEXT(2, "Text Message");

    private final int mCommunicationPreferenceType;
    private final String mFriendlyName;

    private CommunicationPreferenceType(int communicationPreferenceType, String friendlyName) {
        mCommunicationPreferenceType = communicationPreferenceType;
        mFriendlyName = friendlyName;
    }

    @Override
    public int getValue() {
        return mCommunicationPreferenceType;
    }

    @Override
    public String getFriendlyName() {
        return mFriendlyName;
    }
}
