/*
 * Maps message priority to an integer code and a translated display name keyed by the constant's
 * name.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum MessagePriorityType implements EnumConverter, FriendlyName {
    /**
     * Codes are not ranked by urgency: Low is 1, between Normal at 0 and High at 2.
     */
    Normal(0),
    Low(1),
    High(2);

    private final int mMessagePriorityType;

    private MessagePriorityType(int messagePriorityType) {
      mMessagePriorityType = messagePriorityType;
    }

    @Override
    public int getValue() {
        return mMessagePriorityType;
    }

    @Override
    public String getFriendlyName() {
        return EnumTranslator.translate(toString());
    }
}
