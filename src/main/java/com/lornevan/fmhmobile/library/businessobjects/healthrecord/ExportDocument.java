/*
 * Plain holder for one exported health record document: its type, HTML body, date, provider name
 * and organization name, with the id inherited from BaseIDItem. Every field starts null and is set
 * only through its setter.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord;

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;

import java.util.Date;

public class ExportDocument extends BaseIDItem {

	private String mType;
	private String mHtmlContents;
	private Date mDateTime;
	private String mProviderName;
	private String mOrganizationName;


	/**
	 * getDate and setDate read and write mDateTime. The organization getter keeps its own
	 * spelling, getOrganizatonName, which differs from setOrganizationName.
	 */
	public Date getDate() {
		return mDateTime;
	}

	public String getHtmlContents() {
		return mHtmlContents;
	}

	public String getOrganizatonName() {
		return mOrganizationName;
	}

	public String getProviderName() {
		return mProviderName;
	}

	public String getType() {
		return mType;
	}

	public void setDate(Date mDateTime) {
		this.mDateTime = mDateTime;
	}

	public void setHtmlContents(String mHtmlContents) {
		this.mHtmlContents = mHtmlContents;
	}

	public void setOrganizationName(String mOrganizationName) {
		this.mOrganizationName = mOrganizationName;
	}

	public void setProviderName(String mProviderName) {
		this.mProviderName = mProviderName;
	}

	public void setType(String mType) {
		this.mType = mType;
	}
}
