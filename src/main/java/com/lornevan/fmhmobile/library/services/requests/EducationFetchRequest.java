/*
 * Fetches education content for one id, given as a string parameter, and returns it as an array of
 * EducationResponse objects. getResponse hands back the cached value rather than calling doGet.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NomenclatureId;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;

import org.greenrobot.eventbus.EventBus;

public class EducationFetchRequest
    extends ParameterizedGetWebRequest<StringParameterObject, EducationFetchRequest.EducationResponse[]> {

    @Override
    public EducationResponse[] doGet() {
        String id = getParameter().getParameterObject();
        return getFMHRestService().getEducation(id);
    }

    @Override
    public EducationResponse[] getResponse() {
        return getCache();
    }

    /**
     * Each entry pairs an EducationPair of HTML and its source with a nomenclature id; the
     * nomenclature field is package-private, so only code in this package can read it.
     */
    public static class EducationResponse {
        public EducationPair mEducation;
        NomenclatureId mNomenclature;

    }

    public static class EducationPair {
        public String mHtml;
        public String mSource;

    }

    @Override
    protected void clearCache() {

    }

    public static EducationFetchRequest createWithParameter(EventBus bus, String id) {
        EducationFetchRequest request = new EducationFetchRequest();
        request.setParameter(new StringParameterObject(bus, id));
        return request;
    }
}
