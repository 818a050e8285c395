/*
 * Fetches the HIPAA agreement status of each of the patient's organizations, but first waits up to
 * one minute for an organizations fetch request to appear on the event bus. After the web call,
 * executeDBRequest marks the requester's patient row as HIPAA-checked; the fetched status list is
 * not written here.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.businessobjects.entities.OrganizationHIPAAStatus;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Gets the current status of HIPAA agreements for each associated organization
 * that patient has.  
 *
 */
public class CheckHIPAAAgreementsRequest extends PersistableGetWebRequest<List<OrganizationHIPAAStatus>> {

	/**
	 * Counted down by onEvent, and a single count releases the wait.
	 */
	private final CountDownLatch latch = new CountDownLatch(1);
	
	@Override
	protected List<OrganizationHIPAAStatus> doGet() {
		
		// Wait (up to a minute) until the organizations fetch has been posted
		getEventBus().register(this);
		try {
			// The timeout result is not checked, so after a minute without the organizations fetch
			// the web call goes ahead anyway; an interrupt also ends the wait silently.
			latch.await(1, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			
		}
		
		getEventBus().unregister(this);
		
		return getFMHRestService().checkHIPAAAgreements();
	}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
		UpdateBuilder updateBuilder = FMHDBHelper.getFMHDao(Patient.class).updateBuilder();
		updateBuilder.updateColumnValue("col_hipaa_checked", true)
		.where().eq("_id", getRequesterId());
		updateBuilder.update();
	}
	
	@Override
	public boolean isSticky() {
		return false;
	}

	@Override
	protected void clearCache() {
		
	}
	
	/**
	 * Because the subscription is sticky, an organizations fetch posted before registration is
	 * delivered on register and releases the latch at once.
	 */
	@Subscribe(sticky = true)
	public void onEvent(OrganizationsFetchRequest request) {
		latch.countDown();
	}
}
