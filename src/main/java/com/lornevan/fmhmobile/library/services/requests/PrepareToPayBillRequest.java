/*
 * Asks the server to prepare a bill payment and returns its string reply. doGet loads the billing
 * group named by the parameter, then finds the current patient's stored organization settings for
 * that group's organization. It builds a billing body from the settings, the group, and the
 * parameter's invoice collection and pay amount, and posts it to prepareToPayBill. Database errors
 * are rethrown unchecked.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.InvoiceCollection;
import com.lornevan.fmhmobile.library.businessobjects.billing.OrganizationSettings;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.PayBillParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;

import java.math.BigDecimal;
import java.sql.SQLException;

public class PrepareToPayBillRequest extends ParameterizedGetWebRequest<PayBillParameter, String> {


	@Override public String doGet() {
		try {
			Class<BillingGroup> billingGroupDaoClass = BillingGroup.class;
			PayBillParameter billParameter = getParameter();

			// The billing group must exist locally; its organization id selects the settings row
			// below.
			BillingGroup billingGroup = DatabaseUtil.getObject(billingGroupDaoClass, billParameter.getBillingGroupId());

			final Dao<OrganizationSettings, Id>
						 organizationsDao =
					FMHDBHelper.getInstance()
										.getDao(OrganizationSettings.class);

			// ORMLite's queryForFirst returns the first row matching both owner and organization,
			// or null. The body built next dereferences settings, so a stored row for this patient
			// and organization is a precondition.
			OrganizationSettings settings = organizationsDao.queryBuilder()
														.where().eq("owner_id", SessionState.getPatient().getId())
									 .and().eq("organization_id", billingGroup.getOrganizationId()).queryForFirst();

			SimpleBody body =
					SimpleBody
							.createBillingData(settings.getOrganizationId(), billingGroup.getBillingGroupId(),
											   billParameter.getCollection(), billParameter.getPayAmount()
										   , settings.getGuarantorId(), false);

			return getFMHRestService().prepareToPayBill(body);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}





	@Override
	protected void clearCache() {
	}

	@Override public boolean isSticky() {
		return false;
	}


	/**
	 * Wraps the account id, invoices and amount in a PayBillParameter bound to the session event
	 * bus.
	 */
	public static PrepareToPayBillRequest create(Integer accountId, InvoiceCollection collection, BigDecimal amount) {
		PayBillParameter payBillParameter = new PayBillParameter(SessionState.getEventBus(), accountId, collection, amount);

		PrepareToPayBillRequest request = new PrepareToPayBillRequest();
		request.setParameter(payBillParameter);
		return request;
	}
}
