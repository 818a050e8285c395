package com.lornevan.fmhmobile.library.services.push;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

/**
 * Class that encapsulates a push notification for instant video visit status
 * updates.
 * 
 *
 */
public class VideoVisitStatusPush implements FMHVideoVisitRest.VideoVisitResponse {
	
	/**
	 * Not read here; isVideoStarted() ignores it and returns false.
	 */
	boolean isVideoStarted;
	private String patientGuid;
	/**
	 * the ID of the instant video visit that the status change
	 * relates to
	 */
	public String virtualVisitId, status, virtualVisitPatientGuid;
	public boolean startedByNotification;

	/**
	 * wrapper for a complex GCM API payload
	 * 
	 * 
	 */
	public static class OnDemandPushWrapper {
		public VideoVisitStatusPush push;

		/**
		 * Wraps the given on demand push
		 */
		public OnDemandPushWrapper(VideoVisitStatusPush push) {
			this.push = push;
		}
	}

	@Override
	public String getConsultStatus() {
		return status;
	}

	/**
	 * Prefers the virtual visit patient GUID and falls back to patientGuid only when it is null or
	 * empty.
	 */
	@Override
	public String getPatientIdForVisit() {

		if (Strings.isNullOrEmpty(virtualVisitPatientGuid)) {
			return patientGuid;
		} else {
			return virtualVisitPatientGuid;
		}
	}
	
	/**
	 * This push carries no organization, so callers must handle a null Id.
	 */
	@Override
	public Id getOrgId() {
		return null;
	}

	@Override
	public Id getPatientId() {
		return new Id(patientGuid);
	}

	@Override
	public String getVisitId() {
		return virtualVisitId;
	}

	@Override
	public boolean isVideoStarted() {
		return false;
	}
}
