/*
 * Fetches the patient's organizations, adds each one's video appointment types and a linked
 * virtual organization, and persists the result. doGet makes two REST calls per organization, one
 * for appointment types and one for virtual candidates, and appends the virtual organizations to
 * the same list. When the requester is not the main patient, it also writes refreshed connections
 * onto that patient's database row. executeDBRequest then saves the cached list and sets
 * hasWellnessOrg from the stored rows, so the flag is meaningful only after the database stage has
 * run.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class OrganizationsFetchRequest extends PersistableGetWebRequest<FMHRestService.OrganizationList> {

    /**
     * This public result flag stays false until executeDBRequest finishes its count query.
     */
    public boolean hasWellnessOrg = false;

    @Override
    protected void clearCache() {
    }

    @Override
    public FMHRestService.OrganizationList doGet() {
        FMHRestService fmhRestService = getFMHRestService();
        FMHRestService.OrganizationList orgList = fmhRestService.getOrganizations();

        BaseApplication.mCrashlytics.log("EmailCompose: orgIds = "
                + orgList.stream().map(BaseIDItem::getId).collect(Collectors.toList()));

        //Get list of appt types for each organization.
        for (Organization o : orgList) {
            // There is one network call per organization, so fetch time grows with the size of the
            // list.
            List<String> videoAppointmentTypes = getFMHRestService().getOrgVideoAppointmentTypes(o.getId());
            o.setVideoAppointmentTypes(videoAppointmentTypes);
        }

        //We will need to invoke getVirtualOrganizations after getOrganizations:
        List<Organization> virtualOrgList = new LinkedList<>();

        // The same one-element array is reused for every call and holds only the current
        // organization's id.
        String[] orgIdArrayTemplate = new String[1];
        // The loop runs backwards over the original entries, and virtual orgs are appended only
        // after it ends, so they are never visited here. If parents P0, P1 and P2 each have a
        // candidate, the collected order is V2, V1, V0.
        for (int i = orgList.size() - 1; i > -1; i--) {
            //Get an org from the orgList and pass it into GET rest service.
            Organization orglistItem = orgList.get(i);
            orgIdArrayTemplate[0] = orglistItem.getId().toString();
            List<Organization> virtualOrgCandidates = fmhRestService.getVirtualOrganization(orgIdArrayTemplate);

            //Takes the first candidate as the virtual org:
            if (virtualOrgCandidates.size() > 0) {
                Organization virtualOrg = virtualOrgCandidates.get(0);
                virtualOrg.setAsVirtualOrg();
                // Only the first candidate is linked to the parent and appended to the result.
                orglistItem.setVirtualOrg(virtualOrg.getId());
                virtualOrgList.add(virtualOrg);

                // This logs every candidate id, including those after the first that are not used.
                BaseApplication.mCrashlytics.log("EmailCompose: virtual orgs = "
                        + virtualOrgCandidates.stream().map(BaseIDItem::getId).collect(Collectors.toList()));
            }
        }
        //Put the virtual orgs into the list after:
        if (virtualOrgList.size() > 0) {
            // Appending after the loop keeps the indices used above unchanged while iterating.
            orgList.addAll(virtualOrgList);
        }
        // get an instance of Scoped SessionState

        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);
        SessionState sessionState = holder.sessionState;
        // when fetched for someone other than the main patient, store that patient's refreshed connections

        if (!(SessionState.getMainPatient().getId().equals(getRequesterId()))) {

            // Connections are written only when the refresh returns a non-empty list; a null or
            // empty result leaves the stored row as it is.
            List<PatientConnection> connections = getFMHRestService().refreshOrganizationConnections();
            if (connections != null && !connections.isEmpty()) {
                try {

                    UpdateBuilder updateBuilder = FMHDBHelper.getFMHDao(Patient.class).updateBuilder();
                    // Only the col_pat_conns column of the row whose _id is the requester is
                    // updated; the data store then reloads that patient so in-memory data matches
                    // the row.
                    updateBuilder.updateColumnValue("col_pat_conns", connections).where().eq("_id", getRequesterId());
                    updateBuilder.update();

                    sessionState.getPatientDataStore(getRequesterId()).refreshPatient();

                } catch (SQLException e) {
                    // The SQL failure is rethrown unchecked because doGet declares no checked
                    // exceptions.
                    throw new RuntimeException(e);
                }
            }
        }
        return orgList;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        // Saving first means the organizations just fetched are already in the table when the
        // wellness query below runs.
        executor.performUpdateOperation(Organization.class, getCache());

        // check whether any of the requester's connections is a wellness organization
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);
        SessionState sessionState = holder.sessionState;
        Patient patient = sessionState.getPatientById(getRequesterId());
        // Counts the stored organizations flagged as wellness whose id is among the requester's
        // connections; any count above zero sets the flag.
        hasWellnessOrg = FMHDBHelper.getFMHDao(Organization.class).queryBuilder().where().eq("col_wellness_org",true).and().
                in("_id", PatientConnection.listOfItemsToListOfIds(
                        patient.getConnections())
                ).countOf() > 0;

    }
}
