/*
 * Persisted contact details of an organization: web and social URLs, an email address, fax and
 * main telephone numbers, and a mailing address. Only the address and main number can be set here,
 * and toString joins those two into a printable block.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation;

import com.j256.ormlite.field.DatabaseField;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public class OrganizationContactInformation extends BasePersistedObject {

    @DatabaseField
    private String mCompanyUrl;
    @DatabaseField
    private String mEmailAddress;
    @DatabaseField
    private String mFacebookUrl;
    private TelephoneNumber mFaxTelephoneNumber;
    @DatabaseField
    private String mLinkedInUrl;
    private Address mMailingAddress;
    @DatabaseField
    private String mSlideShareUrl;
    private TelephoneNumber mTelephoneNumber;
    @DatabaseField
    private String mTwitterUrl;
    @DatabaseField
    private String mYouTubeUrl;


    public String getCompanyUrl() {
        return mCompanyUrl;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public String getFacebookUrl() {
        return mFacebookUrl;
    }

    public TelephoneNumber getFaxTelephoneNumber() {
        return mFaxTelephoneNumber;
    }

    public String getLinkedInUrl() {
        return mLinkedInUrl;
    }

    public Address getMailingAddress() {
        return mMailingAddress;
    }

    public String getSlideShareUrl() {
        return mSlideShareUrl;
    }

    public TelephoneNumber getTelephoneNumber() {
        return mTelephoneNumber;
    }

    public String getTwitterUrl() {
        return mTwitterUrl;
    }

    public String getYouTubeUrl() {
        return mYouTubeUrl;
    }

    /**
     * The check compares references, so an equal but distinct Address still replaces the stored
     * one, and null clears it.
     */
    public void setMailingAddress(Address address) {
        if (mMailingAddress != address) {
            mMailingAddress = address;
        }
    }

    public void setTelephoneNumber(TelephoneNumber telephoneNumber) {
        if (mTelephoneNumber != telephoneNumber) {
            mTelephoneNumber = telephoneNumber;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A mailing address must be set, because with none getMailingAddress() returns null and
        // this call throws NullPointerException.
        sb.append(getMailingAddress().toString());
        // The main number goes on its own line after the address and is skipped when null; the fax
        // number is never printed.
        if (mTelephoneNumber != null) {
            sb.append("\n");
            sb.append(mTelephoneNumber.toString());
        }
        return sb.toString();
    }
}
