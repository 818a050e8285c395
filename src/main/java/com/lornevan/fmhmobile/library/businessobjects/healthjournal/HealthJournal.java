package com.lornevan.fmhmobile.library.businessobjects.healthjournal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.adapters.SlidingTabsViewAdapter;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;

/**
 * One health journal entry. The owner column holds the patient the entry was fetched or written
 * for, so one device can keep the journals of several patients apart.
 */
@DatabaseTable
public class HealthJournal extends BaseIDItem implements SlidingTabsViewAdapter.TabTitle
{
	public static final String COL_OWNER = "healthjrn_owner";

	@DatabaseField
	private String mTitle;

	@DatabaseField
	private String mText;

	@DatabaseField(columnName = COL_OWNER)
	private Id mOwnerId;

	public HealthJournal()
	{
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getText()
	{
		return mText;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public void setText(String text)
	{
		mText = text;
	}

	public void setOwnerId(Id ownerId)
	{
		mOwnerId = ownerId;
	}
}
