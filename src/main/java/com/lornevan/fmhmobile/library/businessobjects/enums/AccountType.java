/*
 * Package-private account kinds with fixed codes 0 to 2. getValue returns the code set in the
 * constructor, not the ordinal.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;

enum AccountType implements EnumConverter {
    MINOR(0),
    MINOR_ACCOUNT_CREATED_AFTER_ORGANIZATION_AGE_TOP_STOP_HEALTH_RECORD_UPDATES(1),
    ADULT(2);

    private final int mAccountType;

    private AccountType(int accountType) {
        mAccountType = accountType;
    }

    @Override
    public int getValue() {
        return mAccountType;
    }
}
