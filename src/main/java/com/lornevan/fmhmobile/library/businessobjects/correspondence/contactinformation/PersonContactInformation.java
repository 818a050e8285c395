/*
 * Persisted contact details of a person: cellular, home, work and fax numbers, an email address, a
 * mailing address, and which phone type is primary. Every field except the fax number has a
 * setter, and toString prints the address followed by the work number.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation;

import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.enums.PhoneType;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public class PersonContactInformation extends BasePersistedObject {
    private TelephoneNumber mCellularTelephoneNumber;
    private String mEmailAddress;
    private TelephoneNumber mFaxTelephoneNumber;
    private TelephoneNumber mHomeTelephoneNumber;
    private Address mMailingAddress;
    /**
     * Holds a PhoneType naming the preferred kind of number rather than a TelephoneNumber; nothing
     * in this class maps it to one of the number fields.
     */
    private PhoneType mPrimaryPhone;
    private TelephoneNumber mWorkTelephoneNumber;

    public TelephoneNumber getCellularTelephoneNumber() {
        return mCellularTelephoneNumber;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public TelephoneNumber getFaxTelephoneNumber() {
        return mFaxTelephoneNumber;
    }

    public TelephoneNumber getHomeTelephoneNumber() {
        return mHomeTelephoneNumber;
    }

    public Address getMailingAddress() {
        return mMailingAddress;
    }

    public PhoneType getPrimaryPhone() {
        return mPrimaryPhone;
    }

    public TelephoneNumber getWorkTelephoneNumber() {
        return mWorkTelephoneNumber;
    }

    /**
     * The number and address setters compare references, so an equal but distinct object still
     * replaces the stored one, and null clears the field.
     */
    public void setCellularTelephoneNumber(TelephoneNumber cellularTelephoneNumber) {
        if (mCellularTelephoneNumber != cellularTelephoneNumber) {
            mCellularTelephoneNumber = cellularTelephoneNumber;
        }
    }

    /**
     * Email and primary phone are assigned directly, without the reference check the object
     * setters use.
     */
    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public void setHomeTelephoneNumber(TelephoneNumber homeTelephoneNumber) {
        if (mHomeTelephoneNumber != homeTelephoneNumber) {
            mHomeTelephoneNumber = homeTelephoneNumber;
        }
    }

    public void setMailingAddress(Address mailingAddress) {
        if (mMailingAddress != mailingAddress) {
            mMailingAddress = mailingAddress;
        }
    }

    public void setPrimaryPhone(PhoneType primaryPhone) {
        mPrimaryPhone = primaryPhone;
    }

    public void setWorkTelephoneNumber(TelephoneNumber workTelephoneNumber) {
        if (mWorkTelephoneNumber != workTelephoneNumber) {
            mWorkTelephoneNumber = workTelephoneNumber;
        }
    }

    /**
     * Only the work number is printed, never the primary phone; a null mailing address prints
     * nothing.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (mMailingAddress != null) {
            sb.append(mMailingAddress.toString());
        }
        // The newline is written even when no address came before it, so a result without an
        // address starts with a line break followed by the work number.
        if (mWorkTelephoneNumber != null) {
            sb.append("\n");
            sb.append(mWorkTelephoneNumber.toString());
        }
        return sb.toString();
    }
}
