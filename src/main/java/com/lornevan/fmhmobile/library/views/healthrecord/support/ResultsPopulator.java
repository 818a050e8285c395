/*
 * Groups lab results by their lab order for display and reports whether more orders remain to be
 * fetched. processHealthRecordItem treats each item as a LabOrder and maps each of its results
 * under the order's id. mapClinicalItem records each such key once, in first-seen order, so
 * getCategories yields order ids. getDate and getLabel take those ids back to the database to read
 * the order's display date and status name. setupClinicalItem leaves the list unchanged and only
 * refreshes moreItemsToFetch from the stored continuation record.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import com.j256.ormlite.dao.Dao;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Lab;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.PagedResult;
import com.lornevan.fmhmobile.library.utility.Util;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ResultsPopulator extends DefaultClinicalItemPopulator<Lab> {
    public static final String RESULTS = "Results";

    /**
     * Order ids seen so far, without duplicates, in the order their first result was mapped;
     * returned as the category list.
     */
    private List<String> cacheKeys = new LinkedList<>();
    /**
     * Set by setupClinicalItem and read by moreItemsOutstanding.
     */
    public boolean moreItemsToFetch = false;

    @Override
    protected void mapClinicalItem(Lab clinicalItem, String key) {

        // Several results of one order share a key, so the key is added only the first time.
        if (!cacheKeys.contains(key)) {
            cacheKeys.add(key);
        }
        super.mapClinicalItem(clinicalItem, key);
    }

    @Override
    protected void processHealthRecordItem(Lab item) {

        // An order with no results maps nothing, so its id never becomes a category.
        Collection<LabResult> labResults = ((LabOrder)item).getResults();
        if (labResults.size() > 0) {
            for (Lab result : labResults) {
                mapClinicalItem(result, item.getId().toString());
            }
        }
    }

    @Override
    public List<String> getCategories() {
        return cacheKeys;
    }

    @Override
    protected Class<LabOrder> getClinicalItemClass() {
        return LabOrder.class;
    }

    @Override
    public String getClinicalType() {
        return RESULTS;
    }

    @Override
    public int getClinicalTypeInt() {
        return HealthRecordConstants.RESULTS;
    }

    @Override
    public String getDate(String key) {

        if (key != null) {
            try {
                // The key is an order id as produced by processHealthRecordItem; on a database
                // error the failure is logged and null is returned.
                LabOrder order = FMHDBHelper.getFMHDao(LabOrder.class).queryForId(new Id(key));
                return order.getResultDisplayDate();
            } catch (SQLException e) {
                Util.logFMHException(e);
            }
        }

        return null;
    }

    /**
     * Returns the status name of the lab order with the given id, or an empty string if it is not stored.
     */
    @Override
    public String getLabel(String key) {
        if (key != null) {
            try {

                LabOrder order = FMHDBHelper.getFMHDao(LabOrder.class).queryForId(new Id(key));
                return order == null ? "" : order.getStatusFriendlyName();

            } catch (SQLException e) {
                Util.logFMHException(e);
                // On a database error, and also for a null key, the key itself is returned instead
                // of a label.
                return key;
            }
        }
        return key;
    }

    @Override
    protected boolean getSortOrder() {
        // Results sort in the reverse of the direction the base populator uses.
        return !super.getSortOrder();
    }

    @Override
    public boolean moreItemsOutstanding() {
        return moreItemsToFetch;
    }

    @Override
    protected List<Lab> setupClinicalItem(List<Lab> populateObjs) throws SQLException {
        Dao<PagedResult.ContinuationInfo, Integer> continuationDao = FMHDBHelper.getInstance().getDao(PagedResult.ContinuationInfo.class);
        // Only the continuation record stored under id 5 is consulted.
        PagedResult.ContinuationInfo continuationInfo = continuationDao.queryForId(5);

        // More items are reported when no continuation record is stored yet or its token is
        // non-empty; only a stored record with a null or empty token marks the fetch as complete.
        if (continuationInfo == null) {
            moreItemsToFetch = true;
        } else if (!Strings.isNullOrEmpty(continuationInfo.m_continuationToken)) {
            moreItemsToFetch = true;
        } else {
            moreItemsToFetch = false;
        }

        return populateObjs;
    }
}
