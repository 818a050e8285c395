/*
 * Holds two version strings, a market version and a minimum billing version, behind plain getters
 * and setters with no parsing or validation.
 */
package com.lornevan.fmhmobile.library.custom;

public class AppVersionInfo {
	
	private String mMarketVersion;
	private String mMinimumBillingVersion;
	
	public String getAndroidMarketVersion() {
		return mMarketVersion;
	}
	
	public String getMinimumBillingVersion() {
		return mMinimumBillingVersion;
	}
	
	public void setAndroidMarketVersion(String marketVersion) {
		this.mMarketVersion = marketVersion;
	}
	
	public void setMinimumBillingVersion(String minimumBillingVersion) {
		this.mMinimumBillingVersion = minimumBillingVersion;
	}
	
}
