/*
 * Fetches the portal configuration settings with a single REST call and keeps no cache, so
 * clearCache has nothing to clear.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

public class PortalConfigurationSettingsFetchRequest extends GetWebRequest<FMHRestService.PortalConfiguration> {
	@Override protected FMHRestService.PortalConfiguration doGet() {
		return getFMHRestService().getPortalConfigurationSettings();
	}


	@Override
	public void clearCache() { }
}
