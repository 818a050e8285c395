/*
 * Reads the API configuration list from the REST service and keeps the video visit, form viewer
 * and achieve URLs found in it, then fetches the video visit auth token. doGet returns the video
 * visit URL, and the getters only return values stored by that call, so they stay null until doGet
 * has run.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities.support;

import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;

import java.util.HashMap;

public class FetchVideoVisitUrlAndAuthTokenRequest extends GetWebRequest<String> {

    private String videoVisitUrl;
    private String vVauthToken;
    public String formviewerUrl;
    public String achieveUrl;

    @Override
    protected void clearCache() {
    //Placeholder to overwrite abstract methods, caching is not needed here.
    }

    @Override
    protected String doGet() {
        // Each entry is a map holding "Key" and "Value". Keys not named in the switch are ignored,
        // and if a key repeats, the last value seen wins.
        for(HashMap<String, String> apiConfiguration : getFMHRestService().getAPIsConfiguration()){
            switch (apiConfiguration.get("Key")){
                case "telemedapiurl":
                    videoVisitUrl = apiConfiguration.get("Value");
                    break;
                case "formviewerapiurl":
                    formviewerUrl = apiConfiguration.get("Value");
                    break;
                case "achieveurl":
                    achieveUrl = apiConfiguration.get("Value");
                    break;
            }
        }
        vVauthToken = getFMHRestService().getVideoVisitAuthToken();
        return videoVisitUrl;
    }

    public String getVideoVisitUrl() {
        return videoVisitUrl;
    }

    public String getVVAuthToken(){
        return this.vVauthToken;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

}
