/*
 * Counts the current patient's unpaid invoices that are not pending with insurance and stores that
 * number as the request's cached result. executeDBRequest first checks whether any of the
 * patient's organizations publishes a billing service. When none does, or the invoice query fails,
 * the stored count is 0.
 */
package com.lornevan.fmhmobile.library.views.billing.populator;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;

import java.sql.SQLException;
import java.util.List;

public class BillCountPopulator extends PersistableGetWebRequest<Integer>{

    /**
     * Returns true at the first organization with billing published. An empty list, an
     * SQLException or a NullPointerException gives false.
     */
    private boolean getShouldShowBills() {
        try {
            List<Organization> patientHealthSystems = SessionState.getPatientDataStore().getOrganizations(true, false);
            for (Organization o : patientHealthSystems){
                if ( o.isBillingServicePublished() ) {
                    return true;
                }
            }
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void clearCache() {
    }

    @Override
    protected Integer doGet() {
        return 0;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {

        int count = 0;

        if ( getShouldShowBills() ) {

            try {

                // These are the billing groups owned by the current patient; invoices are linked
                // to them through the unpaid_owner column.
                List<BillingGroup> bgs = FMHDBHelper.getInstance().getDao(BillingGroup.class).queryForEq("owner_id", SessionState.getPatient().getId());

                Dao<Invoice, ?> invoiceDao = FMHDBHelper.getInstance().getDao(Invoice.class);
                QueryBuilder<Invoice, ?> invoiceQb = invoiceDao.queryBuilder();
                Where<Invoice, ?> invoiceWhere = invoiceQb.where();

                // Keeps only invoices in one of those groups whose patient_pending flag is false.
                invoiceWhere.in("unpaid_owner", bgs).and().eq("patient_pending", false);

                count = (int) invoiceQb.countOf();

            } catch (SQLException e) {
            }

        }

        // This runs even after a failed query, so in that case the cached count stays at 0.
        overrideCache(count);

    }
}
