/*
 * Selects the session patient's appointments whose status is NoShow or Cancelled, newest first.
 * The status tests and the patient test are combined in the order they are chained.
 */
package com.lornevan.fmhmobile.library.views.appointments.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.AppointmentStatusType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;

public class OtherAppointmentPopulator extends AppointmentPopulator
{
	public PreparedQuery<AppointmentSummary> buildQuery(Dao<AppointmentSummary, Id> dao) throws SQLException
	{
		return dao.queryBuilder().orderBy("dateOf", false)
					.where()
					.eq("status", AppointmentStatusType.NoShow).or().eq("status", AppointmentStatusType.Cancelled)
					.and()
					.eq("patient_id", SessionState.getPatient().getId())
					.prepare();

	}
}
