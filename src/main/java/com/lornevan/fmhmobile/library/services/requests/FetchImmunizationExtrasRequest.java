/*
 * Fetches extra data for one immunization from the server and stores it on that immunization
 * locally. doGet sends the Immunization from the parameter. executeDBRequest then copies the files
 * and synonyms from the cached result onto the same object, marks its extras as retrieved, and
 * hands it to the executor for an update.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.EventBus;

public class FetchImmunizationExtrasRequest
    extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Immunization>, FMHRestService.ImmunizationExtras> {

    @Override
    protected FMHRestService.ImmunizationExtras doGet() {
        return getFMHRestService().getImmunizationExtras(getParameter().getParameterObject());
    }

    private FetchImmunizationExtrasRequest() {
    }

    public static FetchImmunizationExtrasRequest create(EventBus bus, Immunization immunization) {
        FetchImmunizationExtrasRequest request = new FetchImmunizationExtrasRequest();
        request.setParameter(new GenericParameterObject<>(bus, immunization));
        return request;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
        Immunization immunization = getParameter().getParameterObject();
        // This mutates the parameter's own object, so any holder of that Immunization also sees
        // the new files, synonyms and flag.
        immunization.setHasRetrievedExtras(true);
        immunization.setFiles(getCache().mFiles);
        immunization.setSynonyms(getCache().mSynonyms);
        executor.performUpdateOperation(Immunization.class, immunization);
    }
}
