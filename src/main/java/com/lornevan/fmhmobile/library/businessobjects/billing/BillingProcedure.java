package com.lornevan.fmhmobile.library.businessobjects.billing;

import java.io.Serializable;

/**
 * A procedure billed on an invoice. Invoice stores its procedures as one serialized blob, so this
 * class must stay Serializable.
 */
public class BillingProcedure implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mName;

	public String getName() {
		return mName;
	}
}
