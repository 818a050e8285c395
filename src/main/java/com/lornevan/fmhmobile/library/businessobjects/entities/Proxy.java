/*
 * Describes one proxy's access to a patient: the access-type text, relationship, suspension
 * details and whether health record updates are enabled. getDisplayStringRes turns that state into
 * a string resource. It returns the young-adult label when updates are off, else the read-only
 * label when the access type matches, and the full-access label otherwise.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import androidx.annotation.StringRes;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.ProxyRelationshipType;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.ArrayList;
import java.util.Date;

public class Proxy extends BasePersistedObject
{
    //region CONSTANTS

    private static final String READ_ONLY = "ReadOnly";

    //endregion

    //region MEMBER VARIABLES

    private Id mPatientId;

    private String mProxyAccessType;

    /**
     * Defaults to true, so isYoungAdultProxy() is false until a stored value says otherwise.
     */
    private boolean mHealthRecordUpdatesEnabled = true;

    private ProxyRelationshipType mProxyRelationshipType;

    private String mReasonForSuspension;

    private Date mSuspendedUntil;

    //endregion

    //region INIT METHODS

    public Proxy()
    {
        // Gives every new proxy a non-null relationship, so getProxyRelationshipType() starts at
        // None rather than null.
        setProxyRelationshipType(ProxyRelationshipType.None);
    }

    //endregion

    //region GET METHODS

    @StringRes public int getDisplayStringRes(boolean healthRecordUpdatesEnabled) {
        // Tests the caller's flag, not this proxy's own mHealthRecordUpdatesEnabled. For example,
        // false returns YoungAdult even for a ReadOnly proxy, true with "ReadOnly" returns
        // ReadOnly, and true with any other access type returns FullAccess.
        if (!healthRecordUpdatesEnabled) {
            return R.string.YoungAdult;
        }

        if (isReadOnly()) {
            return R.string.ReadOnly;
        }

        return R.string.FullAccess;
    }

    public Id getPatientId()
    {
        return mPatientId;
    }

    public String getProxyAccessType()
    {
        return mProxyAccessType;
    }

    public ProxyRelationshipType getProxyRelationshipType()
    {
        return mProxyRelationshipType;
    }

    public String getReasonForSuspension()
    {
        return mReasonForSuspension;
    }

    public Date getSuspendedUntil()
    {
        return mSuspendedUntil;
    }

    public boolean isReadOnly() {
        // Needs mProxyAccessType to be non-null, and the match is exact and case-sensitive, so
        // "readonly" counts as full access.
        return mProxyAccessType.contentEquals(READ_ONLY);
    }
    public boolean isYoungAdultProxy() {
        return !mHealthRecordUpdatesEnabled;
    }

    //endregion

    //region SET METHODS

    public void setProxyRelationshipType(ProxyRelationshipType proxyRelationshipType)
    {
        if (mProxyRelationshipType != proxyRelationshipType)
        {
            mProxyRelationshipType = proxyRelationshipType;
        }
    }

    //endregion

    // Inner Classes
    public static class ProxyList extends ArrayList<Proxy> {

    }
}
