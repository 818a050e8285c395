/*
 * Web request that submits a ConsultBillingInfo and returns the server reply as a string, using
 * one of two service calls chosen by a flag. create wraps the info and event bus in a parameter
 * object and sets the flag; doGet reads the info back and makes the call.
 */
package com.lornevan.fmhmobile.library.services.servicecalls.support;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class EVisitDataSubmitRequest extends ParameterizedGetWebRequest<GenericParameterObject<ConsultBillingInfo>, String> {

    /**
     * Set only by create; while false, doGet takes the raw-response path.
     */
    private boolean billingEnabled = false;
    @Override
    protected void clearCache ()
    {

    }

    @Override
    protected String doGet ()
    {
        String retVal;
        final ConsultBillingInfo consultBillingInfo = getParameter().getParameterObject();
        if(billingEnabled) {
            // Billing path: the service call already yields the string result.
            retVal = getFMHRestService().submitConsultDataGetBilling(consultBillingInfo);
        } else {
            Response submitConsultData = getFMHRestService().submitConsultData(consultBillingInfo);
            // The cast requires the Retrofit body to be a TypedByteArray; any other body type
            // throws ClassCastException here.
            TypedByteArray body = (TypedByteArray)submitConsultData.getBody();
            // The bytes are decoded with the platform default charset.
            retVal = new String(body.getBytes());



        }


        return retVal;
    }

    public static EVisitDataSubmitRequest create(ConsultBillingInfo consultBillingInfo, boolean pbillingEnabled, EventBus eventBus) {
        GenericParameterObject<ConsultBillingInfo> requestData = new GenericParameterObject<>(eventBus, consultBillingInfo);

        EVisitDataSubmitRequest request = new EVisitDataSubmitRequest();
        request.setParameter(requestData);
        request.billingEnabled = pbillingEnabled;
        return request;
    }
}
