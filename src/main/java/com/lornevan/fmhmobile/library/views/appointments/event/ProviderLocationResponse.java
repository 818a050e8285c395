/*
 * Holds one provider location's id, name and address, plus a selection flag.
 */
package com.lornevan.fmhmobile.library.views.appointments.event;

import com.lornevan.fmhmobile.library.businessobjects.Id;

public class ProviderLocationResponse
{
	public Id mId;
	public String mName;
	public String mAddress;

	public boolean selected;

}
