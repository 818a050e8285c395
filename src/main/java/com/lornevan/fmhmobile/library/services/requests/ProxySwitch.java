/*
 * Wraps one EventBus so callers can unregister a subscriber from that bus.
 */
package com.lornevan.fmhmobile.library.services.requests;

import org.greenrobot.eventbus.EventBus;

public class ProxySwitch {


	private final EventBus bus;

	public ProxySwitch(EventBus bus) {
		this.bus = bus;
	}


	public void unregisterFromThisBus(Object registrant) {
		bus.unregister(registrant);
	}
}
