/*
 * Appointment states whose codes start at 1, not 0, so getValue is the ordinal plus one. For
 * example, Cancelled has ordinal 2 but value 3. Display text comes from the string resource named
 * after the constant.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum AppointmentStatusType implements EnumConverter, FriendlyName {
    Scheduled(1),
    Arrived(2),
    Cancelled(3),
    Deleted(4),
    Pending(5),
    Rescheduled(6),
    NoShow(7),
    CheckedOut(8);

    private final int mAppointmentStatusType;

    AppointmentStatusType(int value) {
        mAppointmentStatusType = value;
    }

    @Override
    public int getValue() {
        return mAppointmentStatusType;
    }

    @Override
    public String getFriendlyName() {
        return EnumTranslator.translate(this.toString());
    }
}
