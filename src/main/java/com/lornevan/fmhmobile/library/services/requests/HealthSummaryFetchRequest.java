package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.homedata.HealthSummaryModel;

/**
 * Fetches the patient's health summary (age, gender, vitals, insurance, pharmacy) shown on the
 * home screen.
 */
public class HealthSummaryFetchRequest extends GetWebRequest<HealthSummaryModel> {

    @Override
    protected HealthSummaryModel doGet() {
        return getFMHRestService().getHealthSummary();
    }

    /**
     * The home screen reads the response after the request is done, so the cache is kept.
     */
    @Override
    protected void clearCache() {
    }
}
