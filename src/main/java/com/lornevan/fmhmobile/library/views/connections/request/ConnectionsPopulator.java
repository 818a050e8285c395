/*
 * Builds the list of organizations that the current session patient is connected to, and stores it
 * through overrideCache, reading only from the local database. executeDBRequest runs two ormlite
 * queries. The first fetches the connected organizations, and the second fetches the virtual
 * organizations they reference. Each virtual organization is then spliced into the list just ahead
 * of its first referencing member. The web side, doGet, returns null, so the result comes entirely
 * from the database path.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;

import java.sql.SQLException;
import java.util.List;

public class ConnectionsPopulator extends PersistableGetWebRequest<List<Organization>> {
    @Override
    protected List<Organization> doGet() {
        return null;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor threadExecutor) throws SQLException {

        List<Organization> connList = null;
        try {
            Dao<Organization, Id> organizationDao = FMHDBHelper.getFMHDao(Organization.class);
            // Rows sort by virtOrg descending and then by itemName ascending, limited to the ids
            // of the patient's connections.
            connList = organizationDao.queryBuilder()
                    .orderBy("virtOrg", false)
                    .orderBy("itemName", true)
                    .where().in("_id", PatientConnection.listOfItemsToListOfIds(SessionState.getPatient().getConnections()))
                    .query();

            List<Id> virtualOrgIds = Organization.extractVirtualIds(connList);
            List<Organization> virtualOrgs = null;
            // A null or empty id list skips the second query. virtualOrgs stays null, the splice
            // step is skipped, and connList is cached as queried.
            if(virtualOrgIds != null && virtualOrgIds.size() > 0) {
                virtualOrgs = organizationDao.queryBuilder()
                        .orderBy("_id", false)
                        .where().in("_id", virtualOrgIds)
                        .query();
            }

            if(virtualOrgs != null) {
                int countout = virtualOrgs.size();
                // Each pass takes the head of virtualOrgs, so they are handled in descending _id
                // order. A virtual organization that no entry in connList references is never
                // inserted. Example: [A→X, B→X, C] with X gives [X, A, B, C].
                while(countout > 0) {
                    Organization virtualOrg = virtualOrgs.remove(0);
                    countout--;

                    //insert each virtual org just before the first org that references it
                    int countin = connList.size();
                    // countin is read before the loop, but the break right after the insert stops
                    // iteration before the shifted indices matter.
                    for(int i = 0; i < countin; i++) {
                        if(virtualOrg.getId().equals(connList.get(i).getVirtualOrgId())) {
                            connList.add(i, virtualOrg);
                            break;
                        }
                    }
                }
            }

            connList.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If the first query throws, connList is still null here, and null is what gets passed to
        // overrideCache.
        overrideCache(connList);
    }

    @Override
    protected void clearCache() {

    }
}
