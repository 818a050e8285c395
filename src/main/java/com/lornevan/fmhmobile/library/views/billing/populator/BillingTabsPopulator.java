/*
 * Counts the current patient's invoices for the three billing tabs. It stores a map from
 * BillingHomeAdapter's UNPAID, PENDING and PAID keys to those counts through overrideCache. Each
 * count is a separate countOf query over invoices whose owner column points at one of the
 * patient's billing groups. The filters match those used for the unpaid, insurance and paid lists,
 * so each tab count agrees with its list.
 */
package com.lornevan.fmhmobile.library.views.billing.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.views.billing.BillingHomeAdapter;

import java.util.HashMap;
import java.util.List;

public class BillingTabsPopulator extends PersistableGetWebRequest<HashMap<Integer,Integer>>
{
    @Override
    public HashMap<Integer, Integer> doGet() {
        return null;
    }

    @Override
    protected void clearCache() {

    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        HashMap<Integer,Integer> counts = new HashMap<>(3);
        Dao<Invoice,Integer> invoiceDao = FMHDBHelper.getInstance().getDao(Invoice.class);
        Dao<BillingGroup,Integer> bgDao = FMHDBHelper.getInstance().getDao(BillingGroup.class);


        List<BillingGroup> myBillingGroups = bgDao.queryForEq("owner_id",SessionState.getPatient().getId());

        // countOf returns a long, which is narrowed to int here.
        int unpaid =  (int)invoiceDao.queryBuilder().where().in("unpaid_owner",myBillingGroups).and().eq("patient_pending",false).countOf();
        counts.put(BillingHomeAdapter.UNPAID,unpaid);

        int insurancePending = (int)invoiceDao.queryBuilder().where().in("pending_owner",myBillingGroups).countOf();
        counts.put(BillingHomeAdapter.PENDING,insurancePending);

        // The paid tab covers two sets: unpaid invoices already marked patient_pending, plus
        // invoices with a paid owner. So 2 pending payments and 5 paid invoices give a count of 7.
        int paidCount = (int)invoiceDao.queryBuilder().where().in("unpaid_owner",myBillingGroups).and().eq("patient_pending",true).countOf();
        paidCount+= (int)invoiceDao.queryBuilder().where().in("paid_owner",myBillingGroups).countOf();

        counts.put(BillingHomeAdapter.PAID,paidCount);

        overrideCache(counts);
    }
}
