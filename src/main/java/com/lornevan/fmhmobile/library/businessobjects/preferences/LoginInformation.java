/*
 * Plain holder for one login's UTC date and time, IP address and location text; its fields carry
 * no ORMLite annotations, and each setter leaves the field holding the value given, null included.
 */
package com.lornevan.fmhmobile.library.businessobjects.preferences;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.Date;

public class LoginInformation extends BasePersistedObject
{
    private Date mDateTimeUtc;
    private String mIPAddress;
    private String mLocation;

    public Date getDateTimeUtc() { return mDateTimeUtc; }
    public String getIPAddress() { return mIPAddress; }
    public String getLocation() { return mLocation; }

    public void setDateTimeUtc(Date mDateTimeUtc)
    {
        if (this.mDateTimeUtc != mDateTimeUtc)
            this.mDateTimeUtc = mDateTimeUtc;
    }
    public void setIPAddress(String mIPAddress)
    {
        if (this.mIPAddress != mIPAddress)
            this.mIPAddress = mIPAddress;
    }
    public void setLocation(String mLocation)
    {
        if (this.mLocation != mLocation)
            this.mLocation = mLocation;
    }
}
