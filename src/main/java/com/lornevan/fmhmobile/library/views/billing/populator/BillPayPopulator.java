/*
 * Builds the summary for paying a chosen set of invoices in one billing group. It loads the group
 * and the invoices by id from the local database, totals what is due now, subtracts the group's
 * credits and passes the result to overrideCache. doGet does no work here, so the figures come
 * only from executeDBRequest. Instances come from createPopulator, which fills the ids and the
 * parameter before any request runs.
 */
package com.lornevan.fmhmobile.library.views.billing.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.math.BigDecimal;
import java.util.List;

public class BillPayPopulator extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Boolean>, BillPayPopulator.BillPayDetails> {
    Integer groupId;

    List<Integer> invoiceIds;

    private BillPayPopulator(){}

    public static BillPayPopulator createPopulator(Integer groupId, List<Integer> invoiceIds,boolean shouldBroadcast)
    {
        BillPayPopulator populator = new BillPayPopulator();
        populator.groupId = groupId;
        populator.invoiceIds = invoiceIds;
        // The parameter pairs the session event bus with the shouldBroadcast flag given by the
        // caller.
        populator.setParameter(new GenericParameterObject<Boolean>(SessionState.getEventBus(),shouldBroadcast));
        return populator;
    }

    @Override
    protected BillPayDetails doGet() {
        return null;
    }

    @Override
    protected void clearCache() {

    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        BillPayDetails details = new BillPayDetails();
        // Starting at 0.00 keeps at least two decimals, because BigDecimal.add keeps the larger
        // scale: amounts of 10.5 and 20.25 give 10.50 and then 30.75.
        BigDecimal totalDue = BigDecimal.valueOf(0).setScale(2,BigDecimal.ROUND_HALF_EVEN);

        Dao<BillingGroup, Integer> bgDao = FMHDBHelper.getInstance().getDao(BillingGroup.class);
        Dao<Invoice, Integer> invoiceDao = FMHDBHelper.getInstance().getDao(Invoice.class);

        BillingGroup bg = bgDao.queryForId(groupId);
        // Ids with no matching row are simply absent from the result, and an id passed twice still
        // yields the invoice once.
        List<Invoice> invoices = invoiceDao.queryBuilder().where().in("id", invoiceIds).query();
        for(Invoice invoice : invoices){
            totalDue = totalDue.add(BigDecimal.valueOf(invoice.getAmountDueNow()));
        }
        // Credits are made positive and rounded half-even to cents, so a stored total of -15.125
        // becomes 15.12. Against 30.75 due, that leaves a default payment of 15.63. When credits
        // exceed the total due, the default payment is negative.
        BigDecimal credits = BigDecimal.valueOf(bg.getTotalCredits()).abs().setScale(2,BigDecimal.ROUND_HALF_EVEN);
        BigDecimal defaultPayment = totalDue.subtract(credits);


        details.invoices = invoices;
        details.totalDue = totalDue;
        details.credits = credits;
        details.defaultPayment = defaultPayment;

        overrideCache(details);
    }

    public static class BillPayDetails
    {
        public List<Invoice> invoices;
        public BigDecimal totalDue;
        public BigDecimal credits;
        public BigDecimal defaultPayment;
    }
}
