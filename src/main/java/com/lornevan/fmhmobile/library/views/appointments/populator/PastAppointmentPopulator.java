/*
 * Selects the session patient's appointments flagged "Past", leaving out Cancelled and NoShow
 * ones, newest first. Those two statuses are exactly the set the other-appointments query shows,
 * so the two lists do not overlap.
 */
package com.lornevan.fmhmobile.library.views.appointments.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.AppointmentStatusType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;

public class PastAppointmentPopulator extends AppointmentPopulator
{
	public PreparedQuery<AppointmentSummary> buildQuery(Dao<AppointmentSummary, Id> dao) throws SQLException
	{
		return dao.queryBuilder().orderBy("dateOf", false)
					.where()
					.eq("patient_id", SessionState.getPatient().getId())
					.and()
					.eq("isFuture", "Past")
					.and()
					.ne("status", AppointmentStatusType.Cancelled)
					.and()
					.ne("status", AppointmentStatusType.NoShow)
					.prepare();

	}
}
