/*
 * Groups a person's communication preferences with contact information and a flag for using
 * default contact details. Only the preferences have accessors in this class.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;

public class PersonContactAndCommunicationPreferences
{
    //region MEMBER VARIABLES

    private CommunicationPreferences mCommunicationPreferences;

    private PersonContactInformation mPersonContactInformation;

    private boolean mUseDefaultContactInformation;

    //endregion

    //region GET METHODS

    public CommunicationPreferences getCommunicationPreferences()
    {
        return mCommunicationPreferences;
    }

    //endregion

    //region SET METHODS

    public void setCommunicationPreferences(CommunicationPreferences communicationPreferences)
    {
        // Unlike Patient.setCommunicationPreferences, this setter only changes memory and never
        // writes to the database.
        if (mCommunicationPreferences != communicationPreferences)
        {
            mCommunicationPreferences = communicationPreferences;
        }
    }

    //endregion
}
