/*
 * Builds the upcoming-appointments query and, while doing so, starts related video-visit lookups.
 * buildQuery prepares an oldest-first query of the patient's upcoming, non-cancelled appointments.
 * It then queries the subset with a non-null isSVV value and, if any exist, sends a multi
 * scheduled-video-visit request. Next it blocks while it looks up the patient's active on-demand
 * visit. Both requests are kept in static fields so the resend methods can submit them again
 * later.
 */
package com.lornevan.fmhmobile.library.views.appointments.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.AppointmentStatusType;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.appointments.DisplayableOnDemandVisit;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.appointments.requests.DisplayableOnDemandVisitRequest;
import com.lornevan.fmhmobile.library.views.appointments.requests.OnDemandRequestParameter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetMultiScheduledVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpcomingAppointmentPopulator extends AppointmentPopulator
{
	private EventBus eventBus = getEventBus();
	private DisplayableOnDemandVisit upcomingVideoVisit = null;
	/**
	 * A separate latch from the one in the base class, with the same name. It is counted down only
	 * by this class's onEvent, and once it reaches zero any later await returns at once.
	 */
	private CountDownLatch latch = new CountDownLatch(1);
	/**
	 * Static, so it holds the most recent request from any instance and outlives the populator.
	 */
	private static GetMultiScheduledVideoVisitRequest cachedRequest;
	private static OnDemandRequestParameter cachedOnDemandParameter;

	/**
	 * Overrides the cache with the given results.
	 *
	 * @param data
	 * 		The cache to override with the results of a {@link UpcomingAppointmentPopulator#buildQuery(Dao)} operation.
	 */
	@Override
	public void overrideCache(OrmCursorWrapper<AppointmentSummary> data)
	{
		super.overrideCache(data);
	}

	private void fetchUpcomingVideoVisits() throws SQLException
	{
		TemporarySessionStateHolder sspatientHolder = new TemporarySessionStateHolder();
		BaseApplication.getSessionComponent().inject(sspatientHolder);
		AllActiveVideoVisitStatus event = SessionState.getMainDataStore().getEventBus().getStickyEvent(AllActiveVideoVisitStatus.class);
		FMHVideoVisitRest.ActiveVideoVisitsResponse activeVisit = null;
		// Takes the first active-visit status whose patient id equals the current session
		// patient's. Any other entries are skipped.
		for (FMHVideoVisitRest.ActiveVideoVisitsResponse visitStatus : event.getCache())
		{
			if (visitStatus.getPatientId().equals(sspatientHolder.sessionState.getPatientId()))
			{
				activeVisit = visitStatus;
				break;
			}
		}

		if (activeVisit != null)
		{
			eventBus = getEventBus();
			// Registers before the request is submitted, so the response event reaches onEvent
			// below.
			eventBus.register(this);
			ParameterizedGetWebRequest request = DisplayableOnDemandVisitRequest.create(activeVisit.mVirtualVisitId, activeVisit.mOrganization, activeVisit.mPatientId, eventBus);
			// Saved so resendOnDemandReqeuest can rebuild an equivalent request without this
			// instance.
			cachedOnDemandParameter = (OnDemandRequestParameter)request.getParameter();
			SessionState.requestProcessor.acceptRequest(request);
			try
			{
				// Wait for onEvent to receive the on-demand visit result
				latch.await(2, TimeUnit.MINUTES);
			}
			catch (InterruptedException ie)
			{
			}
			// Runs whether the latch was released, the two minutes ran out or the wait was
			// interrupted, so this object stops receiving events.
			eventBus.unregister(this);
		}
	}
	public static void resendMultiRequest(EventBus bus)
	{
		if (cachedRequest != null)
		{
		    // Drops the previous sticky result before resubmitting, so subscribers do not pick up
		    // the stale one.
		    bus.removeStickyEvent(GetMultiScheduledVideoVisitRequest.class);
			// The same request object is reused, so it is reset before being queued again.
			cachedRequest.resetToReady();
			SessionState.requestProcessor.acceptRequest(cachedRequest);
		}
	}
	public static void resendOnDemandReqeuest(EventBus bus)
	{
		if (cachedOnDemandParameter != null)
		{
			bus.removeStickyEvent(DisplayableOnDemandVisitRequest.class);
			// Unlike the multi request, a new request object is built from the saved parameter.
			SessionState.requestProcessor.acceptRequest(DisplayableOnDemandVisitRequest.create(cachedOnDemandParameter));
		}
	}

	/**
	 * Shared filter: session patient, "Upcoming", not Cancelled. With isMulti true it also
	 * requires a non-null isSVV, so it selects scheduled video visits only.
	 */
	public static Where<AppointmentSummary, Id> whereForUpcoming(QueryBuilder<AppointmentSummary, Id> qb, boolean isMulti) throws SQLException
	{
		Where<AppointmentSummary, Id> where = qb.where()
		                .eq("patient_id", SessionState.getPatient().getId())
		                .and()
		                .eq("isFuture", "Upcoming")
		                .and()
		                .ne("status", AppointmentStatusType.Cancelled);
		if (isMulti)
			     where.and().isNotNull("isSVV");

		return where;
	}

	public PreparedQuery<AppointmentSummary> buildQuery(Dao<AppointmentSummary, Id> dao) throws SQLException
	{
		QueryBuilder<AppointmentSummary, Id> qb =  dao.queryBuilder().orderBy("dateOf", true);
		// Prepared here, before the same builder gets the stricter isSVV filter on the next line,
		// so the returned query keeps the plain upcoming filter.
		PreparedQuery<AppointmentSummary> tmpQuery = whereForUpcoming(qb, false).prepare();
		List<AppointmentSummary> apptList = dao.query(whereForUpcoming(qb, true).prepare());
		// With no scheduled video visits, no multi request is sent and cachedRequest keeps
		// whatever value it had before.
		if (!apptList.isEmpty())
		{
			eventBus = getEventBus();
			cachedRequest = GetMultiScheduledVideoVisitRequest.create(apptList, eventBus);
			SessionState.requestProcessor.acceptRequest(cachedRequest);
		}
		// May block the calling thread for up to two minutes before the query is returned.
		fetchUpcomingVideoVisits();
		return tmpQuery;
	}

	/**
	 * Stays null unless a successful on-demand response has arrived.
	 */
	public DisplayableOnDemandVisit getUpcomingVideoVisit() { return upcomingVideoVisit; }

	@Subscribe
	public void onEvent(DisplayableOnDemandVisitRequest response)
	{
		if (response.isSuccessful())
		{
			upcomingVideoVisit = response.getCache();
		}
		// Counted down on failure as well, so the waiting thread resumes right away instead of
		// waiting out the timeout.
		latch.countDown();
	}

}
