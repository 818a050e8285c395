/*
 * Shared base for the billing list requests. Each static factory picks a concrete subclass and
 * attaches a parameter holding the session event bus and an optional billing group id, which is
 * null except for the unpaid-bills request. When the request runs against the database,
 * executeDBRequest calls the subclass's fetchBills and passes its return value to overrideCache.
 * doGet does no work.
 */
package com.lornevan.fmhmobile.library.views.billing.populator;

import java.sql.SQLException;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

public abstract class BillingPopulator<T> extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Integer>,T>
{
    public static BillingPopulator createBillingOrgsRequest()
    {
        BillingPopulator req = new BillingGroupViewPopulator();
        req.setParameter(createParam(null));
        return req;
    }

    public static BillingPopulator createPaidBillsRequest()
    {
        BillingPopulator req = new PaidBillsPopulator();
        req.setParameter(createParam(null));
        return req;
    }

    /**
     * UnpaidBillsPopulator reads billingGroupId back through getParameter to choose which group to
     * load.
     */
    public static BillingPopulator createUnpaidBillsRequest(Integer billingGroupId)
    {
        BillingPopulator req = new UnpaidBillsPopulator();
        req.setParameter(createParam(billingGroupId));
        return req;
    }

    public static BillingPopulator createInsuranceBillsRequest()
    {
        BillingPopulator req = new InsuranceBillsPopulator();
        req.setParameter(createParam(null));
        return req;
    }

    private static GenericParameterObject<Integer> createParam(Integer billingGroupId)
    {
        return new GenericParameterObject<Integer>(SessionState.getEventBus(),billingGroupId);
    }

    /**
     * Subclasses build their whole result here from the local database, and any SQLException
     * propagates out of executeDBRequest.
     */
    public abstract T fetchBills() throws SQLException;

    @Override
    protected T doGet() {
        return null;
    }

    @Override
    protected void clearCache() {

    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        overrideCache(fetchBills());
    }
}
