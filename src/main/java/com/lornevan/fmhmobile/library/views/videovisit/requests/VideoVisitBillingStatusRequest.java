/*
 * Fetches the billing status of a video visit and hands the response, its status and a retry count
 * to checkStatus. create copies the billing token, along with the visit id, organization id and
 * creation date of the consult request, into a Param. Reassigning those fields on the consult
 * afterwards does not change the query. doGet starts with a retry count of 0, while
 * doGetWithRetry, required by RecursiveBillingRequest, repeats the identical service call with the
 * count it is given.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.services.servicecalls.RecursiveBillingRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import org.greenrobot.eventbus.EventBus;

public class VideoVisitBillingStatusRequest extends
        ParameterizedGetWebRequest<GenericParameterObject<VideoVisitBillingStatusRequest.Param>, FMHVideoVisitRest.VideoVisitBillingStatus> implements
        RecursiveBillingRequest<FMHVideoVisitRest.VideoVisitBillingStatus> {

    @Override
    public FMHVideoVisitRest.VideoVisitBillingStatus doGet() {
        Param pObj = getParameter().getParameterObject();
        FMHVideoVisitRest.VideoVisitBillingStatus bs = getFMHRestService().getVideoVisitBillingStatus(
                pObj.billingToken, pObj.visitId, pObj.orgId, pObj.date);
        // A count of 0 marks the first attempt, and the same response object is passed both whole
        // and through its mStatus field.
        return checkStatus(bs, bs.mStatus, 0);
    }

    /**
     * The same service call as doGet, differing only in the retry count passed to checkStatus.
     */
    @Override public FMHVideoVisitRest.VideoVisitBillingStatus doGetWithRetry(int retry) {
        Param pObj = getParameter().getParameterObject();
        FMHVideoVisitRest.VideoVisitBillingStatus bs = getFMHRestService().getVideoVisitBillingStatus(
                pObj.billingToken, pObj.visitId, pObj.orgId, pObj.date);
        return checkStatus(bs, bs.mStatus, retry);
    }

    public static VideoVisitBillingStatusRequest create(VideoVisitConsultRequest request,
                                                        String billingToken,
                                                        EventBus eventBus) {
        VideoVisitBillingStatusRequest r = new VideoVisitBillingStatusRequest();
        r.setParameter(new GenericParameterObject<Param>(eventBus,
                new Param(request, billingToken)));
        return r;
    }

    @Override protected void clearCache() {
        //do nothing
    }

    @Override public String toString() {
        // Reports failure as the word failed, and otherwise appends the cached status as JSON.
        return super.toString() + (!isSuccessful() ? " failed"
                : BaseApplication.INTERNAL_GSON.toJson(getCache()));
    }

    /**
     * Holds the four query values, read once at create, with date taken from the consult's
     * mcreatedOn.
     */
    static class Param {
        String billingToken;
        String visitId;
        String orgId;
        String date;

        public Param(VideoVisitConsultRequest r, String billingToken) {
            this.billingToken = billingToken;
            this.visitId = r.getVisitId();
            this.orgId = r.morganizationId;
            this.date = r.mcreatedOn;
        }

    }
}
