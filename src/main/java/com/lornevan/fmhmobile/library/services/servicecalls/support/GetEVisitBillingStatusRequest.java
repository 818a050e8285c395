/*
 * Web request that looks up the billing status for a transaction id and hands each fetched
 * ConsultBillingStatus, its status text and a retry count to checkStatus from
 * RecursiveBillingRequest, returning what checkStatus returns. create stores the id and event bus
 * as the request parameter that both fetch methods read.
 */
package com.lornevan.fmhmobile.library.services.servicecalls.support;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.RecursiveBillingRequest;

import org.greenrobot.eventbus.EventBus;

public class GetEVisitBillingStatusRequest extends ParameterizedGetWebRequest<StringParameterObject,
        ConsultBillingStatus> implements RecursiveBillingRequest<ConsultBillingStatus>
{

    @Override
    protected void clearCache ()
    {

    }

    @Override
    public ConsultBillingStatus doGet ()
    {

        ConsultBillingStatus retVal = getFMHRestService().getConsultBillingStatus(getParameter()
                .getParameterObject());

        // The plain get passes a retry count of 0; doGetWithRetry passes the caller's count
        // instead.
        return checkStatus(retVal,retVal.mStatus, 0 );
    }

    @Override
    public ConsultBillingStatus doGetWithRetry ( int retryCount )
    {
        ConsultBillingStatus retVal = getFMHRestService().getConsultBillingStatus(getParameter()
                .getParameterObject());
        // Same fetch as doGet, with the caller's retry count forwarded.
        return checkStatus(retVal, retVal.mStatus, retryCount);

    }

    public static GetEVisitBillingStatusRequest create(String transactionId, EventBus eventBus)
    {
        StringParameterObject requestData = new StringParameterObject(eventBus, transactionId);
        GetEVisitBillingStatusRequest retVal = new GetEVisitBillingStatusRequest();
        retVal.setParameter(requestData);
        return retVal;
    }
}
