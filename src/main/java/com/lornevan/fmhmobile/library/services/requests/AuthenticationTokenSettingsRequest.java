/*
 * Fetches the organization's token renewal settings from the session REST service and keeps them
 * in a local field that getResponse reads. The finished request is posted non-sticky.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

/**
 * Request to fetch the organization configurable settings for renewing an 
 * authentication token.
 * 
 *
 */
public class AuthenticationTokenSettingsRequest extends GetWebRequest<FMHRestService.AuthenticationTokenRenewal> {

	FMHRestService.AuthenticationTokenRenewal localCache;
	
	@Override
	public FMHRestService.AuthenticationTokenRenewal doGet() {
		
		FMHRestService.AuthenticationTokenRenewal results = getFMHRestService().getRenewAuthenticationTokenSettings();
		localCache = results;
		
		return localCache;
	}

	@Override
	public FMHRestService.AuthenticationTokenRenewal getResponse() {
		return localCache;
	}

	@Override
	public boolean isSticky() {
		return false;
	}

}
