/*
 * Lists the current patient's billing groups for the billing overview, each with the count and sum
 * of its open invoices. Groups are read in ascending col_group_name order. Each group is then
 * queried for invoices it owns as unpaid that are not marked patient_pending. A group is kept when
 * it has such invoices or when its vendor type is Sso, FmhRedirect or GenericSso. Any other group
 * with nothing open is left out of the list.
 */
package com.lornevan.fmhmobile.library.views.billing.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.businessobjects.enums.BillingGroupType;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.util.ArrayList;
import java.util.List;

public class BillingGroupViewPopulator extends BillingPopulator<List<BillingGroupViewPopulator.BillingGroupDetails>>
{
    @Override
    public List<BillingGroupDetails> fetchBills() throws SQLException {
        List<BillingGroupDetails> bgvModels = new ArrayList<>();

        Dao<BillingGroup, Integer> bgDao = FMHDBHelper.getInstance().getDao(BillingGroup.class);
        Dao<Invoice, Integer> invoiceDao = FMHDBHelper.getInstance().getDao(Invoice.class);

        List<BillingGroup> bgs = bgDao.queryBuilder().orderBy("col_group_name", true).where().eq("owner_id", SessionState.getPatient().getId()).query();
        for(BillingGroup bg : bgs){
            List<Invoice> invoices = invoiceDao.queryBuilder().where().eq("unpaid_owner", bg).and().eq("patient_pending", false).query();
            BillingGroupDetails bgvModel = new BillingGroupDetails();
            bgvModel.billingGroup = bg;
            if(invoices != null && !invoices.isEmpty()){
                // Amounts are summed as doubles, so invoices due now of 40.0 and 60.0 give a count
                // of 2 and an amount of 100.0.
                double groupUnpaidAmount = 0;
                for(Invoice invoice : invoices){
                    groupUnpaidAmount += invoice.getAmountDueNow();
                }

                bgvModel.groupUnpaidCount = invoices.size();
                bgvModel.groupUnpaidAmount = groupUnpaidAmount;
                bgvModels.add(bgvModel);
            }
            else if (bg.getVendorType() == BillingGroupType.Sso || bg.getVendorType() == BillingGroupType.FmhRedirect || bg.getVendorType() == BillingGroupType.GenericSso){
                bgvModel.groupUnpaidCount = 0;
                bgvModel.groupUnpaidAmount = bg.getBalance();
                bgvModels.add(bgvModel);
            }
        }
        return bgvModels;
    }

    /**
     * Row model exposed through getters. In the shown code, its private fields are written by
     * fetchBills through the enclosing class's access.
     */
    public static class BillingGroupDetails
    {
        private BillingGroup billingGroup;

        private int groupUnpaidCount;

        private double groupUnpaidAmount;

        private String supportHtml;

        public BillingGroup getBillingGroup() {
            return billingGroup;
        }

        public double getGroupUnpaidAmount() {
            return groupUnpaidAmount;
        }

        public int getGroupUnpaidCount() {
            return groupUnpaidCount;
        }
    }
}
