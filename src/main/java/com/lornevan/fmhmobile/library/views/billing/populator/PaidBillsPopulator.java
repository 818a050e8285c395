/*
 * Groups the current patient's settled invoices into titled sections for the paid list. The first
 * section holds invoices still owned as unpaid but marked patient_pending; the second holds
 * invoices with a paid owner. Section titles are localized strings from the app resources. A
 * section with no invoices is not added, so a patient with neither kind gets an empty map.
 */
package com.lornevan.fmhmobile.library.views.billing.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PaidBillsPopulator extends BillingPopulator<HashMap<String, List<Invoice>>>
{
    @Override
    public HashMap<String,List<Invoice>> fetchBills() throws SQLException {

        // LinkedHashMap keeps insertion order, so the payments-pending section comes before the
        // paid section whenever both exist.
        HashMap<String,List<Invoice>> invoices = new LinkedHashMap<>();

        Dao<Invoice, Integer> invoiceDao = FMHDBHelper.getInstance().getDao(Invoice.class);
        Dao<BillingGroup, Integer> bgDao = FMHDBHelper.getInstance().getDao(BillingGroup.class);



        List<BillingGroup> bgs = bgDao.queryForEq("owner_id", SessionState.getPatient().getId());
        List<Invoice> pendingInvoices = invoiceDao.queryBuilder().where().in("unpaid_owner",bgs).and().eq("patient_pending",true).query();
        if(pendingInvoices.size() > 0){
            invoices.put(BaseApplication.getContext().getString(R.string.billing_payments_pending),pendingInvoices);
        }
        List<Invoice> paid = invoiceDao.queryBuilder().where().in("paid_owner",bgs).query();
        if(paid.size() > 0){
            invoices.put(BaseApplication.getContext().getString(R.string.billing_paid),paid);
        }

        return invoices;
    }
}
