/*
 * Blocks the calling thread for 3.5 seconds and then returns true, even when interrupted.
 */
package com.lornevan.fmhmobile.library.services.requests;

public class PseudoEvent extends GetWebRequest<Boolean> {

	@Override protected Boolean doGet() {

		try {
			// Fixed delay before reporting completion
			Thread.currentThread().sleep(3500L);

		} catch (InterruptedException ignored) {
		}


		return true;
	}

}
