/*
 * Public fields for an out-of-office flag and its date span.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import java.util.Date;

public class OutOfOfficeSettings
{
    public Date mEndDate;

    public Boolean mIsOutOfOffice;

    public Date mStartDate;
}
