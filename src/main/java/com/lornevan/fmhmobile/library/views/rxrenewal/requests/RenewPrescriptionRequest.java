/*
 * Builds and runs a parameterized get request that renews prescriptions. create packs the patient
 * id, pharmacy id, push token and name into a four-element string array and wraps it with the
 * patient event bus. doGet passes that array to the REST service's renewPrescriptions call and
 * returns its raw Response. clearCache does nothing, so no cached state is kept between runs.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class RenewPrescriptionRequest extends ParameterizedGetWebRequest<GenericParameterObject<String[]>,Response> {
    @Override
    protected void clearCache() {

    }


    @Override
    protected Response doGet() {
        return getFMHRestService().renewPrescriptions(getParameter().getParameterObject());
    }

    public static RenewPrescriptionRequest create(Id patientId, Id pharmacyId, String pushToken, String name,  EventBus patientEventBus) {
        RenewPrescriptionRequest request= new RenewPrescriptionRequest();
        // The array goes to renewPrescriptions as is, so these slots keep a fixed order: 0
        // patient, 1 pharmacy, 2 push token, 3 name. patientId and pharmacyId must be non-null
        // because toString is called on them. A null pushToken or name is stored as null.
        String[] paramObject = new String[4];
        paramObject[0] = patientId.toString();
        paramObject[1] = pharmacyId.toString();
        paramObject[2] = pushToken;
        paramObject[3] = name;
        GenericParameterObject<String[]> parameterObject = new GenericParameterObject<>(patientEventBus,paramObject);
        request.setParameter(parameterObject);
        return request;
    }

}
