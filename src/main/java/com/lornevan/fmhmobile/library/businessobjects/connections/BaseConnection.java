/*
 * Abstract persisted base that holds six connection strings, one each for appointments, billing,
 * consults, health record, information and prescriptions; the appointments value has a getter.
 */
package com.lornevan.fmhmobile.library.businessobjects.connections;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public abstract class BaseConnection extends BasePersistedObject {
    private String mAppointmentsConnection;
    private String mBillingConnection;
    private String mConsultsConnection;
    private String mHealthRecordConnection;
    private String mInformationConnection;
    private String mPrescriptionsConnection;

    public String getAppointmentsConnection() {
        return mAppointmentsConnection;
    }
}
