/*
 * Pairs a provider id with the kind of access held to that provider, and never hands out a null
 * access type.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.ProviderAccessType;

public class PatientProviderAccess
{
    //region MEMBER VARIABLES

    private ProviderAccessType mAccessType;

    private Id mProviderId;

    //endregion

    //region GET METHODS

    public ProviderAccessType getAccessType()
    {
        // A missing access type is replaced with Unknown and stored, so callers can switch on the
        // result without checking for null.
        if (mAccessType == null)
        {
            mAccessType = ProviderAccessType.Unknown;
        }

        return mAccessType;
    }

    public Id getProviderId()
    {
        return mProviderId;
    }

    //endregion
}
