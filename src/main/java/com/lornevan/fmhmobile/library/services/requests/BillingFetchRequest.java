/*
 * Fetches the patient's billing data from the server and replaces the locally stored copy.
 * executeDBRequest first deletes the requester's stored invoices, organization settings and
 * billing groups, then writes the new ones through the executor. Each new organization setting and
 * billing group is stamped with the session patient's id. Each invoice is linked back to its group
 * through one of three owner references matching the list it came in, and the delete query later
 * finds invoices through those links.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.businessobjects.billing.OrganizationSettings;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class BillingFetchRequest extends PersistableGetWebRequest<FMHRestService.BillingData> {


    @Override
    public FMHRestService.BillingData doGet() {
        return getFMHRestService().getBillingData();
    }

    /**
     * The keys of the organization settings map are organization id strings, which are copied into
     * each settings object before it is saved.
     */
    private void addNewBills(DBRequest.DBRequestExecutor executor) {
        FMHRestService.BillingData data = getResponse();
        //Add new bills
        for(Map.Entry<String, OrganizationSettings> entry : data.mOrganizationSettings.entrySet()) {
        	
        	Id organizationId = new Id(entry.getKey());
        	OrganizationSettings settings = entry.getValue();
        	settings.setOrganizationId(organizationId);
        	settings.setOwnerId(SessionState.getPatient(getAuthToken()).getId());
        	
            executor.performUpdateOperation(OrganizationSettings.class, settings);
        }

        // For each group, the group is saved first, then its unpaid, pending and paid invoice
        // lists each get their matching owner link and are saved as a batch.
        for(Map.Entry<String, BillingGroup> entry : data.mBillingGroups.entrySet()) {
            BillingGroup group = entry.getValue();
            
            group.setOwnerId(SessionState.getPatient(getAuthToken()).getId());

            executor.performUpdateOperation(BillingGroup.class, group);

            for(Invoice invoice : group.mPatientResponsibilityInvoices) {
                invoice.setUnpaidOwner(group);
            }
            executor.performUpdateOperation(Invoice.class, group.mPatientResponsibilityInvoices);

            for(Invoice invoice : group.mPendingWithInsuranceInvoices) {
                invoice.setPendingOwner(group);
            }
            executor.performUpdateOperation(Invoice.class, group.mPendingWithInsuranceInvoices);

            for(Invoice invoice : group.mPaidInvoices) {
                invoice.setPaidOwner(group);
            }
            executor.performUpdateOperation(Invoice.class, group.mPaidInvoices);
        }
    }

    private void clearOldBills(DBRequest.DBRequestExecutor executor) throws SQLException {
        Dao<BillingGroup, Long> billingGroupsDao = FMHDBHelper.getInstance().getDao(BillingGroup.class);
        Dao<OrganizationSettings, Long> organizationsDao = FMHDBHelper.getInstance().getDao(OrganizationSettings.class);
        Dao<Invoice, Long> invoiceDao = FMHDBHelper.getInstance().getDao(Invoice.class);
        
        // Invoices are found through their three owner links to these groups rather than by an
        // owner id of their own.
        List<BillingGroup> billingGroups = billingGroupsDao.queryBuilder().where().in("owner_id", getRequesterId()).query();
        List<OrganizationSettings> settings = organizationsDao.queryBuilder().where().in("owner_id", getRequesterId()).query();
        
        List<Invoice> invoices = invoiceDao.queryBuilder().where()
        		.in("unpaid_owner", billingGroups).or()
        		.in("pending_owner", billingGroups).or()
        		.in("paid_owner", billingGroups).query();

        // Invoices are deleted before the settings and the groups they point to.
        executor.performDeleteOperation(Invoice.class, invoices);
        executor.performDeleteOperation(OrganizationSettings.class, settings);
        executor.performDeleteOperation(BillingGroup.class, billingGroups);
    }
    
    @Override
    public void executeDBRequest(final DBRequest.DBRequestExecutor executor) throws SQLException {
    	// Clearing runs first so the data written by addNewBills is not removed in the same pass.
    	clearOldBills(executor);
    	addNewBills(executor);
    }
}
