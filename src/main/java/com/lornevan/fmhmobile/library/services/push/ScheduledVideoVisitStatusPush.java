/*
 * Holds the fields of a scheduled video visit status update and exposes them through the video
 * visit response interface, so it can be handled like the other visit responses. Only the status
 * has a setter in this class.
 */
package com.lornevan.fmhmobile.library.services.push;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

public class ScheduledVideoVisitStatusPush implements FMHVideoVisitRest.VideoVisitResponse {
	private String organizationGuid, appointmentId, status, patientGuid, virtualVisitPatientGuid;
	public boolean startedByNotification;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getConsultStatus() {
		return status;
	}

	/**
	 * Prefers the virtual visit patient GUID and falls back to the plain patient GUID when the
	 * former is null or empty, in which case the result may itself be null.
	 */
	public String getPatientIdForVisit() {

		if (Strings.isNullOrEmpty(virtualVisitPatientGuid)) {
			return patientGuid;
		} else {
			return virtualVisitPatientGuid;
		}
	}

	/**
	 * Builds a new Id from the stored organization GUID on each call instead of keeping one.
	 */
	public Id getOrgId() {
		return new Id(organizationGuid);
	}

	public Id getPatientId() {
		return new Id(patientGuid);
	}

	public String getVisitId() {
		return appointmentId;
	}

	public boolean isVideoStarted() {
		return false;
	}
}
