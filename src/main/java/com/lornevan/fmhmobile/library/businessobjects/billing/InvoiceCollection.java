/*
 * Wraps a list of invoices together with the id fields inherited from BaseIDItem.
 */
package com.lornevan.fmhmobile.library.businessobjects.billing;

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;

import java.util.ArrayList;
import java.util.Collection;

public class InvoiceCollection extends BaseIDItem {
	public Collection<Invoice> mCollection = new ArrayList<Invoice>();
	
	public InvoiceCollection() {
		
	}
	
	/**
	 * Returns the same instance held in the public field, so changes through either one are seen
	 * by both.
	 */
	public Collection<Invoice> getInvoiceCollection() {
		return mCollection;
	}
}
