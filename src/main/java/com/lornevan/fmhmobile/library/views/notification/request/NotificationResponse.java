/*
 * Holds one notification from the server: a type string, which the constants below name, and the
 * time it refers to.
 */
package com.lornevan.fmhmobile.library.views.notification.request;

import com.lornevan.fmhmobile.library.views.notification.request.annotations.NotificationType;

import java.util.Date;

public class NotificationResponse
{
	/**
	 * The annotation is source-only, so it adds no runtime check.
	 */
	@NotificationType
	public String mNotificationType;
	public static final String HealthRecordUpdateAvailable = "HealthRecordUpdateAvailable";
	public static final String AppointmentUpdateAvailable = "AppointmentUpdateAvailable";
	public static final String OnDemandVirtualVisitRequestUpdateAvailable = "OnDemandVirtualVisitRequestUpdateAvailable";
	public static final String EmailReceived = "EmailReceived";
	public static final String PatientUpdated = "PatientUpdated";
	/**
	 * The two SSO values spell SSO in capitals, unlike the constant names.
	 */
	public static final String SsoIdentifiersRetrieved = "SSOIdentifiersRetrieved";
	public static final String SsoIdentifiersRetrievalFailed = "SSOIdentifiersRetrievalFailed";

	public Date mDateTime;
}
