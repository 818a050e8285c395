/*
 * Holds one patient together with one of that patient's proxies and a flag for health record
 * updates. The two setters reassign only when given a different reference.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public final class PatientAndProxyAccess extends BasePersistedObject
{
    /**
     * No setter here changes it, so on a new instance it reads false until a stored value is
     * loaded.
     */
    private boolean mHealthRecordUpdatesEnabled;
    private Patient mPatient;
    private Proxy mProxy;

    public Patient getPatient() {
        return mPatient;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public boolean isHealthRecordUpdatesEnabled() {
        return mHealthRecordUpdatesEnabled;
    }

    public void setPatient(Patient patient)
    {
        if (mPatient != patient)
        {
            mPatient = patient;
        }
    }

    public void setProxy(Proxy proxy)
    {
        if (mProxy != proxy)
        {
            mProxy = proxy;
        }
    }
}
