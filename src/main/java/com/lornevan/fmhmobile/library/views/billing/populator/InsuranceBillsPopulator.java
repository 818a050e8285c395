/*
 * Returns the invoices whose pending_owner is any billing group owned by the current patient, the
 * same set counted under the PENDING tab. It does not read its parameter, which the factory leaves
 * null.
 */
package com.lornevan.fmhmobile.library.views.billing.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.util.List;

public class InsuranceBillsPopulator extends BillingPopulator<List<Invoice>>
{
    @Override
    public List<Invoice> fetchBills() throws SQLException {

        Dao<BillingGroup, Integer> bgDao = FMHDBHelper.getInstance().getDao(BillingGroup.class);
        Dao<Invoice, Integer> invoiceDao = FMHDBHelper.getInstance().getDao(Invoice.class);

        // Groups are matched by owner_id against the session patient's id.
        List<BillingGroup> bgs = bgDao.queryForEq("owner_id", SessionState.getPatient().getId());


        return invoiceDao.queryBuilder().where().in("pending_owner", bgs).query();
    }
}
