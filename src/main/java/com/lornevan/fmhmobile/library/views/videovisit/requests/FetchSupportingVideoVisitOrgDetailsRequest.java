/*
 * Fetches the organizations that support video visits and, in its database step, copies their
 * details onto matching locally stored Organization rows. doGet only returns the list, and
 * executeDBRequest reads it back from the cache, so the database step depends on a completed
 * fetch. Organizations in the reply that have no local row are skipped.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Performs DBRequest upon completion to store data
 */
public class FetchSupportingVideoVisitOrgDetailsRequest extends PersistableGetWebRequest<List<FMHVideoVisitRest.OrganizationVisitSupport>> {

    /**
     * Set by executeDBRequest; stays false until that runs, and is false when no stored row
     * matched.
     */
    private boolean hasVideoVisitOrgs = false;

    @Override
    protected List<FMHVideoVisitRest.OrganizationVisitSupport> doGet() {
       return getFMHRestService().getOrganizationSupportingVideoVisits();

    }

    @Override
    protected void clearCache() {

    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        List<FMHVideoVisitRest.OrganizationVisitSupport> supportingOrgs = getCache();
        // Indexing by Id lets each stored row find its reply entry; getCache must be non-null
        // here.
        Map<Id,FMHVideoVisitRest.OrganizationVisitSupport> visitSupportMap = new HashMap<>(supportingOrgs.size());
        if(supportingOrgs.size() > 0) {
            List<Id> supportingIds = new ArrayList<>();
            for (FMHVideoVisitRest.OrganizationVisitSupport supportingOrg : supportingOrgs) {
                Id supportingId = new Id(supportingOrg.mId);
                supportingIds.add(supportingId);
                visitSupportMap.put(supportingId, supportingOrg);
            }
            // Loads only rows whose _id appears in the reply; for example, reply ids A, B and C
            // with only A and C stored yield two rows.
            List<Organization> lst = FMHDBHelper.getFMHDao(Organization.class).queryBuilder().where().in("_id", supportingIds).query();
            hasVideoVisitOrgs = !lst.isEmpty();
                for (Organization org :
                        lst) {
                    FMHVideoVisitRest.OrganizationVisitSupport videoOrg = visitSupportMap.get(org.getId());
                    org.setVideoVisitSupported(true);
                    org.setDaylightSavingsVideoVisit(videoOrg.isDaylightSavings());
                    org.setOrganizationNameVideoVisit(videoOrg.getOrganizationName());
                    org.setTimeZoneVideoVisit(videoOrg.getTimeZone());


                }
                // Writes every matched row in one update operation through the executor.
                executor.performUpdateOperation(Organization.class, lst);

        }

    }



    public boolean getUserHasVideoVisitOrgs(){
        return hasVideoVisitOrgs;
    }
}
