/*
 * Loads this user's incomplete-form action items from the local database and groups their relevant
 * business objects by appointment id. It then waits for an AssociatedAppointmentFetcher to turn
 * those ids into appointment summaries. doGet runs the query and grouping, subscribes itself as
 * the fetcher's callback and blocks on a one-permit semaphore; appointmentReceived fills
 * apptToRBOs and releases the permit. The semaphore's monitor also guards the finished flag, which
 * keeps callbacks that arrive after doGet has returned from changing the result.
 */
package com.lornevan.fmhmobile.library.views.forms.request;

import android.util.ArrayMap;

import com.google.common.base.Strings;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.email.event.AssociatedAppointmentFetcher;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class OutstandingFormsRequest
	extends GetWebRequest <Void>
	implements AssociatedAppointmentFetcher.Callback
{
	public OutstandingFormsRequest() {}

	private                 AssociatedAppointmentFetcher                 fetcher    = new AssociatedAppointmentFetcher();
	        /**
	         * Result read by callers once doGet returns: each appointment summary maps to the
	         * business objects whose forms are still outstanding for it.
	         */
	        public          ArrayMap<AppointmentSummary, List<RelevantBusinessObj>> apptToRBOs = new ArrayMap<>();
	/**
	 * Grouping relies on Id's equals and hashCode, because ArrayMap looks keys up with them.
	 */
	private final           ArrayMap<Id, List<RelevantBusinessObj>>      idToRBOs   = new ArrayMap<>();
	private final Semaphore semaphore = new Semaphore (1);
	/**
	 * Guarded by the semaphore's monitor and set in doGet's finally block.
	 */
	private       boolean   finished  = false;

	public static final String FAKE_ID = "00000000-0000-0000-0000-000000000000";

	@Override
	protected Void doGet ()
	{
		try
		{
			QueryBuilder <ProfileActionItems, ?> builder = FMHDBHelper
				.getFMHDao (ProfileActionItems.class).queryBuilder ();
			builder.where ()
			       .eq ("profileactionitems_owner", getRequesterId ())
			       .and ()
			       .eq ("profileactionitems_actiontype", "IncompleteForm");

			// Group the relevant business objects by their appointment id
			for (ProfileActionItems item : builder.query ())
			{
				for (RelevantBusinessObj rbo : item.getRelevantBusinessObjects ())
				{
					// Objects without an appointment id are dropped and never reach either map.
					if (Strings.isNullOrEmpty (rbo.appointmentId))
						continue;

					Id id = new Id(rbo.appointmentId);
					if (idToRBOs.containsKey (id))
						idToRBOs.get (id).add (rbo);
					else
					{
						List<RelevantBusinessObj> list = new LinkedList<> ();
						list.add (rbo);
						idToRBOs.put (id, list);
					}
				}
			}

			// Manually add the null appointment "entry" here
			AppointmentSummary apptSummary = new AppointmentSummary ();

			// This summary is built locally rather than fetched, so it enters apptToRBOs here or
			// not at all, and only if some object carried this id.
			Id id = new Id(FAKE_ID);
			apptSummary.setId (id);
			if (idToRBOs.containsKey (id))
				apptToRBOs.put (apptSummary, idToRBOs.get (id));

			// Takes the only permit, so the tryAcquire below blocks until appointmentReceived
			// releases one.
			semaphore.acquire (1);

			fetcher.subscribe (new ArrayList<>(idToRBOs.keySet ()), this);

			// Wait until the appointments arrive or the timeout passes; with no appointment ids
			// the fetcher never calls back, and no group is missing
			if (!semaphore.tryAcquire (1, 2, TimeUnit.MINUTES) && !idToRBOs.isEmpty ())
				throw new IllegalStateException ("Timed out waiting for appointments");
		}
		catch (Throwable t)
		{
			// Timeouts, interruption and database errors all leave doGet as an unchecked
			// exception, after the finally block has run.
			throw new RuntimeException (t);
		}
		finally
		{
			synchronized (semaphore)
			{
				finished = true;
			}
			// The fetcher is stopped and dropped on every exit, success or failure.
			fetcher.stop ();
			fetcher = null;
		}

		return null;
	}


	@Override
	public void appointmentReceived (ArrayMap<Id, AppointmentSummary> idsToAppointments)
	{
		// This is the same lock doGet takes to set finished. A callback therefore either finishes
		// its puts before finished is set, or sees it set and leaves apptToRBOs untouched.
		synchronized (semaphore)
		{
			if (finished)
				return;
			idsToAppointments.forEach (( appointmentId, appointmentSummary ) ->
			{
				// Looks up the group built in doGet for this appointment id.
				List<RelevantBusinessObj> value = idToRBOs.get(appointmentId);
				// Runs on the fetcher's thread; calls arriving after doGet finishes are ignored.
				apptToRBOs.put (appointmentSummary, value);
			});
		}

		// Runs outside the lock and is reached only while finished was false; it wakes the
		// tryAcquire waiting in doGet.
		semaphore.release ();
	}
}
