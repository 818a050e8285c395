/*
 * Holds a Social Security number as a full value, a protected string form and a last-four field;
 * only the first two have accessors.
 */
package com.lornevan.fmhmobile.library.businessobjects;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public class SocialSecurityNumber extends BasePersistedObject
{
    private String mLastFour;
    private String mProtectedString;
    private String mValue;

    public SocialSecurityNumber()
    {
    }

    /*
     * Getters
     */

    public String getProtectedString()
    {
        return mProtectedString;
    }

    public String getValue()
    {
        return mValue;
    }

    /*
     * Setters
     */

    public void setProtectedString(String protectedString)
    {
        // The reference check only skips the identical String; any other argument, null included,
        // is stored.
        if (mProtectedString != protectedString)
        {
            mProtectedString = protectedString;
        }
    }

    public void setValue(String value)
    {
        if (mValue != value)
        {
            mValue = value;
        }
    }
}
