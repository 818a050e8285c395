/*
 * Gathers one billing group's open invoices and totals for the unpaid-bills screen. The group id
 * comes from the request parameter set by createUnpaidBillsRequest. The invoices are those owned
 * as unpaid by that group and not marked patient_pending, the same filter
 * BillingGroupViewPopulator uses.
 */
package com.lornevan.fmhmobile.library.views.billing.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.util.List;

public class UnpaidBillsPopulator extends BillingPopulator<UnpaidBillsPopulator.UnpaidBillsDetails>
{
    @Override
    public UnpaidBillsDetails fetchBills() throws SQLException {

        UnpaidBillsDetails unpaidBillsDetails = new UnpaidBillsDetails();

        Dao<BillingGroup,Integer> bgDao = FMHDBHelper.getInstance().getDao(BillingGroup.class);
        Dao<Invoice,Integer> invoiceDao = FMHDBHelper.getInstance().getDao(Invoice.class);

        BillingGroup bg = bgDao.queryForId(getParameter().getParameterObject());
        // When no group has that id, the details come back with a null invoice list and both
        // totals at 0.0 rather than an exception.
        if(bg != null){
            List<Invoice> invoices = invoiceDao.queryBuilder().where().eq("unpaid_owner",bg).and().eq("patient_pending",false).query();

            double totalMoneyOwed = 0.0;

            for(Invoice invoice : invoices){
                // Invoices due now of 25.0 and 12.5 give a total of 37.5.
                totalMoneyOwed += invoice.getAmountDueNow();
            }

            unpaidBillsDetails.unpaidInvoices = invoices;
            unpaidBillsDetails.totalInvoiceAmount = totalMoneyOwed;
            // Credits are copied as stored, without the abs and cent rounding that
            // BillPayPopulator applies.
            unpaidBillsDetails.totalCredits = bg.getTotalCredits();
        }

        return unpaidBillsDetails;
    }

    public static class UnpaidBillsDetails
    {
        private List<Invoice> unpaidInvoices;

        private double totalInvoiceAmount;

        private double totalCredits;

        public double getTotalCredits() {
            return totalCredits;
        }

        public double getTotalInvoiceAmount() {
            return totalInvoiceAmount;
        }

        public List<Invoice> getUnpaidInvoices() {
            return unpaidInvoices;
        }
    }
}
