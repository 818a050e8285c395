/*
 * Fetches lab orders one page of 50 at a time, keeping the continuation token in the
 * ContinuationInfo row with id 5 between runs. doGet leaves the page in items and moreItems and
 * returns null. executeDBRequest saves the orders with the inherited clinical-item logic, queues
 * their organizations, then saves their lab results. processBeforeSave numbers single-source lab
 * orders from a static counter.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request;

import com.google.common.base.Strings;
import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.HealthRecord;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PagedResult;

import java.sql.SQLException;
import java.util.List;

public class PagedHealthResultsRequest extends PagedHealthRecordFetchRequest {

    public boolean moreItems = true;
    public List<LabOrder> items;
    /**
     * Static, so the faux order numbers keep rising across instances and pages; nothing here
     * resets the counter.
     */
    public static int tempIdx = 0;

    @Override
    public HealthRecord doGet() {

        PagedResult.ContinuationInfo ci = null;
        try {
            int type = 5;
            String value = null;
            Dao<PagedResult.ContinuationInfo, Integer> dao = FMHDBHelper.getInstance().getDao(PagedResult.ContinuationInfo.class);
            // Row 5 holds the paging state for lab results.
            ci = dao.queryForId(type);

            if (ci != null) {
                value = ci.m_continuationToken;
                // A stored row with an empty token means the last page was already fetched, so no
                // call is made and items stays as it was, null on a new instance.
                if (Strings.isNullOrEmpty(value)) {
                    return null;
                }
            }
            else {
                // With no stored row, value stays null and the first page is requested.
                ci = new PagedResult.ContinuationInfo();
            }

            PagedResult list = getFMHRestService().getPagedResults(50, value);
            items = list.mResults;
            moreItems = list.mHasMore;

            // When more pages remain, the server's next continuation is stored under type 5;
            // otherwise the token is cleared so the next run stops at the empty-token check.
            if(moreItems) {
                ci = list.mNext;


                ci.type = type;
                dao.createOrUpdate(ci).getNumLinesChanged();
            }
            else {
                ci.type = type;
                ci.m_continuationToken = null;
                dao.createOrUpdate(ci);
            }

        }catch (SQLException ex) {
            throw new RuntimeException(ex);
        }


        return null;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {

        // items is null when doGet returned early, and then nothing is saved or queued.
        if (items != null) {
            List<Id> otherOrgToFetch = saveBaseClinicalItems(items, executor);
            fetchSpecificOrgs(otherOrgToFetch);
            saveBaseClinicalItemsExtras(items, executor);

        }
    }

    @Override
    protected <T extends BaseClinicalItem> void processBeforeSave(T item, int idx) {
        // Only lab orders get a faux order number, and only those not routed through the
        // multi-source merge.
        if (item instanceof LabOrder) {
            ((LabOrder)item).setFauxOrder(tempIdx++);
        }
    }
}
