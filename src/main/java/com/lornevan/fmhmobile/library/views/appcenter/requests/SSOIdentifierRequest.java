/*
 * Fetches a map of string keys to Ids from the REST service. getResponse returns the base class
 * cache, and clearCache does nothing.
 */
package com.lornevan.fmhmobile.library.views.appcenter.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;

import java.util.HashMap;

public class SSOIdentifierRequest  extends GetWebRequest<HashMap<String, Id> >{

    @Override
    protected HashMap<String, Id> doGet() {
        return getFMHRestService().getSSOIdentifiers();
    }

    @Override
    public HashMap<String, Id>  getResponse() {
        return getCache();
    }

    @Override
    public void clearCache() {

    }

}
