package com.lornevan.fmhmobile.library.services.push;

/**
 * Class that encapsulates a push notification for instant video visit payment.
 * 
 *
 */
public class VideoVisitPaymentPush {
	/**
	 * the ID of the instant video visit that was paid for
	 */
	public String virtualVisitId;
	/**
	 * did the payment process have errors?
	 */
	public boolean hasErrors;
}
