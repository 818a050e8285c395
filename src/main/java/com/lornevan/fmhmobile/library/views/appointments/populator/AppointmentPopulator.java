/*
 * Runs an appointment-summary database query and stores its cursor as this request's cached
 * result, with subclasses choosing the query. Each factory pairs one concrete subclass with its
 * own integer parameter bound to the session event bus. No web call is made: doGet returns null,
 * and the real work happens in executeDBRequest. It gets the appointment-summary DAO, asks
 * buildQuery for a prepared query, wraps it in a cursor and passes that to overrideCache.
 */
package com.lornevan.fmhmobile.library.views.appointments.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;

import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;

/**
 * Populates the AppointmentSummary list from the local database.
 * The query used depends on its {@link AppointmentPopulator} implementation.
 */
public abstract class AppointmentPopulator extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Integer>, OrmCursorWrapper<AppointmentSummary>>
{
	private SessionState sessionState;

	public static AppointmentPopulator createForUpcoming()
	{
		AppointmentPopulator appointmentPopulator = new UpcomingAppointmentPopulator();
		appointmentPopulator.setParameter(createParam(0));
		return appointmentPopulator;
	}

	public static AppointmentPopulator createForPast()
	{
		AppointmentPopulator appointmentPopulator = new PastAppointmentPopulator();
		appointmentPopulator.setParameter(createParam(1));
		return appointmentPopulator;
	}

	public static AppointmentPopulator createForOther()
	{
		AppointmentPopulator appointmentPopulator = new OtherAppointmentPopulator();
		appointmentPopulator.setParameter(createParam(2));
		return appointmentPopulator;
	}

	/**
	 * Every parameter is tied to the session-wide event bus, so results are published there.
	 */
	private static GenericParameterObject<Integer> createParam(int i)
	{return new GenericParameterObject<>(SessionState.getEventBus(), i);}


	@Override
	public final OrmCursorWrapper<AppointmentSummary> doGet()
	{return null;}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor)
	{
		OrmCursorWrapper<AppointmentSummary> results = null;
		try
		{
			// Any SQLException or other failure from buildQuery or cursor creation is caught below
			// and logged, so the cache is left unchanged.
			results = OrmCursorWrapper.create(buildQuery(FMHDBHelper.getFMHDao(AppointmentSummary.class)), AppointmentSummary.class);

			overrideCache(results);
		}
		catch(Throwable t)
		{
			Util.logFMHException(t);
		}
		finally
		{
			// Runs on both paths, closing the wrapper whenever one was created, even if
			// overrideCache threw.
			if (results != null)
				results.close();
		}
	}

	public abstract PreparedQuery<AppointmentSummary> buildQuery(Dao<AppointmentSummary, Id> dao) throws SQLException;

	@Subscribe(sticky = true)
	public void onEvent(AppointmentsFetchRequest appointmentRequest)
	{
		// A sticky subscriber is called right away if a matching event is already posted, so this
		// may fire during registration.
		sessionState.getPatientEventBus().unregister(this);
		latch.countDown();
	}

	@Override
	protected void clearCache()
	{}

	CountDownLatch latch = new CountDownLatch(1);
}
