/*
 * Builds, from the local database, a map from each organization the patient is connected to onto
 * that organization's providers with whom the patient may start e-visits. The map is stored
 * through overrideCache. doGet returns null, so results come only from executeDBRequest. That
 * method gathers organization ids from the patient's connections, loads those organizations, and
 * then calls getEVisitProvidersByOrg once per organization. The helper writes into the
 * orgToProviders field, so the field must be created before that loop runs.
 */
package com.lornevan.fmhmobile.library.views.evisit.request;

import java.sql.SQLException;

import android.util.ArrayMap;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.PatientProviderAccessHelper;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EVisitOrganizationAndProviderRequest extends PersistableGetWebRequest<ArrayMap<Organization, List<Provider>>> {

    //*********************************************************************************************
    // instance fields
    //*********************************************************************************************

    ArrayMap<Organization, List<Provider>> orgToProviders;

    //*********************************************************************************************
    // overriding methods
    //*********************************************************************************************

    @Override
    protected ArrayMap<Organization, List<Provider>> doGet() {
        // No web fetch happens here; the map is produced by executeDBRequest instead.
        return null;
    }
    @Override
    protected void clearCache() {

    }
    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        // The data store is looked up by this request's requester id; the access helper used later
        // is read statically from PatientDataStore.
        final PatientDataStore pds = SessionState.getInstance().getPatientDataStore(getRequesterId());
        final Patient patient = pds.getPatient();
        List<PatientConnection> patientConnections = patient.getConnections();
        final List<Id> orgIds = new LinkedList<>();
        // A null connection list is treated as empty, which leaves orgIds empty.
        if (patientConnections == null) {
            patientConnections = Collections.emptyList();
        }
        for (int i = 0; i < patientConnections.size(); i++) {
            final PatientConnection aConnection = patientConnections.get(i);
            final String appointmentsConnection = aConnection.getAppointmentsConnection();
            // Only organizations whose connection is not pending and whose appointments connection
            // is neither "disabled" nor "none" are added.
            if (aConnection.getStatus() != PatientConnectionStatusType.Pending && !appointmentsConnection.equalsIgnoreCase("disabled")
                && !appointmentsConnection.equalsIgnoreCase("none")) {
                orgIds.add(aConnection.getOrganizationId());
            }
        }
        final Dao<Organization, Id> orgDao = FMHDBHelper.getInstance().getDao(Organization.class);
        // Only rows whose _id is among the collected ids are returned, and ascending is set to
        // false, so they come back in descending org_name order.
        List<Organization> orgs = orgDao.queryBuilder().orderBy("org_name", false).where().in("_id", orgIds).query();
        if (orgs.size() > 0) {
            // Capacity is sized to the organization count, though an organization with no
            // accessible provider is never added.
            orgToProviders = new ArrayMap<Organization, List<Provider>>(orgs.size());
            final ExecutorService pool = Executors.newFixedThreadPool(
                orgs.size() <=2 ? 1 : 2);
            for (Organization org : orgs) {
                getEVisitProvidersByOrg(pds, org);
            }
        } else {
            // With no matching organizations the map is created empty, so overrideCache still
            // receives a non-null map.
            orgToProviders = new ArrayMap<Organization, List<Provider>>(0);
        }
        // The finished map, possibly empty, replaces whatever was cached before.
        overrideCache(orgToProviders);
    }

    /**
     * Queries providers through the DAO and filters them with canEVisits. It adds an entry for
     * aOrg only when at least one provider passes. It returns TRUE whenever no SQLException is
     * thrown.
     */
    private Boolean getEVisitProvidersByOrg(final PatientDataStore ds, Organization aOrg) throws SQLException {
        Patient patient = ds.getPatient();
        final Dao<Provider, Id> providerDao = FMHDBHelper.getInstance().getDao(Provider.class);
        // patient's providers whose primary organization is aOrg
        final List<Provider> eVisitProviders = providerDao.queryBuilder().where().in("_id",
            patient.getProviders()).and().eq("provPrimaryOrg", aOrg.getId()).query();
        final List<Provider> accessibleEVisitProviders = new LinkedList<>();
        final PatientProviderAccessHelper patientAccess = PatientDataStore.getAccessHelper();
        for (Provider aDoc : eVisitProviders) {
            // keep only providers the patient may start e-visits with
            if (patientAccess.canEVisits(aDoc.getId())) {
                System.out.println("");
                accessibleEVisitProviders.add(aDoc);
            }
        }
        // Skipping empty lists means every key in the map has a non-empty provider list.
        if (accessibleEVisitProviders.size() > 0) {
            orgToProviders.put(aOrg, accessibleEVisitProviders);
        }
        return Boolean.TRUE;
    }

}
