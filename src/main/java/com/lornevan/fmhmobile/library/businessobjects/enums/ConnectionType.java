/*
 * Package-private connection modes, from none or disabled through manual one-way and two-way up to
 * automatic two-way. Each has a fixed integer code from 0 to 4.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;

enum ConnectionType implements EnumConverter {
    NONE(0),
    DISABLED(1),
    UNIDIRECTIONAL_MANUAL(2),
    BIDIRECTIONAL_MANUAL(3),
    BIDIRECTIONAL_AUTOMATIC(4);

    private final int mConnectionType;

    private ConnectionType(int connectionType) {
        mConnectionType = connectionType;
    }

    @Override
    public int getValue() {
        return mConnectionType;
    }
}
