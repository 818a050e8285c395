/*
 * Refreshes the patient's organization connections. doGet registers on the event bus and queues an
 * OrganizationsFetchRequest. It then fetches the connections and waits on a latch that onEvent
 * releases when that fetch's event arrives. executeDBRequest writes the cached connections into
 * the requesting patient's col_pat_conns column and refreshes the patient's data store.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.RequestProcessor;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class RefreshPatientConnectionsRequest extends PersistableGetWebRequest<List<PatientConnection>> {
	@Override public List<PatientConnection> doGet() {
		// Registering before queuing the organizations fetch means its completion event cannot be
		// posted before this subscriber exists.
		getEventBus().register(this);

		RequestProcessor.Instance.instance.acceptRequest(OrganizationsFetchRequest.class, getEventBus());

		List<PatientConnection> toReturn = getFMHRestService().refreshOrganizationConnections();

		try {
			// Wait for the organizations fetch to finish before returning
			mLatch.await(5 * 60, TimeUnit.SECONDS);
		} catch (InterruptedException ignored) {
			// An interrupt discards the fetched connections and returns an empty list.
			return Collections.emptyList();
		}
		return toReturn;
	}

	@Override public List<PatientConnection> getResponse() {
		return getCache();
	}

	@Override protected void clearCache() {

	}

	@Override public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
		TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
		BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
		PatientDataStore store = temporarySessionStateHolder.sessionState.getPatientDataStore(getRequesterId());


		UpdateBuilder builder = FMHDBHelper.getFMHDao(Patient.class).updateBuilder();
		// Only the patient row whose _id equals the requester id is updated.
		builder.updateColumnValue("col_pat_conns", getCache()).
			   where().eq("_id", getRequesterId());

		builder.update();
		store.refreshPatient();
	}

	/**
	 * A count of one means a single event releases the wait. Because the latch is never reset,
	 * only the first doGet on an instance waits.
	 */
	CountDownLatch mLatch = new CountDownLatch(1);

	/**
	 * Unregisters on the first event, so later organization fetches no longer reach this request.
	 */
	@Subscribe public void onEvent(OrganizationsFetchRequest fetchRequest) {
		getEventBus().unregister(this);
		mLatch.countDown();
	}
}
