/*
 * Persisted support contacts, made up of an email address, a support URL and a telephone number,
 * each exposed by a getter. No setters are declared in this class, so the values start out null.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation;

import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public class SupportContactInformation extends BasePersistedObject {
    private String mEmailAddress;
    private String mSupportUrl;
    private TelephoneNumber mTelephoneNumber;

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public String getSupportUrl() {
        return mSupportUrl;
    }

    public TelephoneNumber getTelephoneNumber() {
        return mTelephoneNumber;
    }
}
