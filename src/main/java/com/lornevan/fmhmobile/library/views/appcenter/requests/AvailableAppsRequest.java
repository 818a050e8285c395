/*
 * Fetches the list of app descriptors from the REST service in doGet. getResponse returns whatever
 * the base class cached, and clearCache leaves that cache untouched.
 */
package com.lornevan.fmhmobile.library.views.appcenter.requests;

import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;
import com.lornevan.fmhmobile.library.views.appcenter.model.AppDescriptor;

import java.util.List;

public class AvailableAppsRequest extends GetWebRequest<List<AppDescriptor>> {

    @Override
    protected List<AppDescriptor> doGet() {
        return getFMHRestService().getAvailableApps();
    }

    @Override
    public List<AppDescriptor> getResponse() {
        return getCache();
    }

    @Override
    public void clearCache() {

    }
}
