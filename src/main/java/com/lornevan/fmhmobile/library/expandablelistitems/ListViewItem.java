/*
 * A pair of an int id and a label; the no-argument constructor leaves id 0 and label null.
 */
package com.lornevan.fmhmobile.library.expandablelistitems;

public class ListViewItem {

	private int mID;
	private String mLabel;

	public ListViewItem(){}

	public ListViewItem(int id, String text) {
		mID = id;
		mLabel = text;
	}

	public int getId() {
		return mID;
	}


	public String getLabel() {
		return mLabel;
	}
}
