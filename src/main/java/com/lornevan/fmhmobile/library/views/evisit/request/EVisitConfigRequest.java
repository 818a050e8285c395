/*
 * Fetches the e-visit configuration for one organization and provider pair from the REST service
 * and returns it as an EVisitConfig. Callers build a request with create, which wraps both ids and
 * the event bus in a parameter object. doGet later reads that parameter back, so create must run
 * before the request executes. The nested classes only hold the returned values in public fields:
 * organization settings, provider billing settings, payment vendor settings, and top-level charge
 * and billing values. The class keeps no state of its own, so clearCache has nothing to clear.
 */
package com.lornevan.fmhmobile.library.views.evisit.request;

import android.util.Pair;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

import org.greenrobot.eventbus.EventBus;

public class EVisitConfigRequest extends ParameterizedGetWebRequest<GenericParameterObject<Pair<Id, Id>>, EVisitConfigRequest.EVisitConfig> {

    //*********************************************************************************************
    // public methods
    //*********************************************************************************************

    @Override
    protected EVisitConfig doGet() {
        // The pair's first element is the organization id and its second is the provider id, as
        // create places them; both are sent as strings.
        final Pair<Id,Id> orgAndProvider = getParameter().getParameterObject();
        return getFMHRestService().getEvisitConfig(orgAndProvider.first.toString(), orgAndProvider.second.toString());
    }
    /**
     * Argument order matters here: orgId becomes the first element and providerId the second, so
     * swapping them would send each id in the other's place.
     */
    public static EVisitConfigRequest create(Id orgId, Id providerId, EventBus bus) {
        final GenericParameterObject<Pair<Id,Id>> pair =
            new GenericParameterObject<>(bus, new Pair<>(orgId, providerId));
        final EVisitConfigRequest request = new EVisitConfigRequest();
        request.setParameter(pair);
        return request;
    }

    //*********************************************************************************************
    // overriding methods
    //*********************************************************************************************

    @Override
    protected void clearCache() {

    }

    //*********************************************************************************************
    // local classes
    //*********************************************************************************************
    public static class EVisitConfig  {
        public OrgConfiguration mOrganizationConfiguration;
        public ProviderConfiguration mProviderConfiguration;
        /**
         * Kept as a string here, while ProviderConfiguration holds its own charge amount as a
         * double.
         */
        public String mChargeAmount;
        public PaymentVendorSettings mPaymentVendorSettings;
        public boolean mIsBillingEnabled;

        public static class OrgConfiguration {

            public Id mId;
            public boolean mAllowAttachments;
            public boolean mIsBillingEnabled;
            public boolean mIsMessagingLicensed;
            public FMHVideoVisitRest.VirtualVisitBillingSetting mBillingSettings;
            public String mResponseTime;
            public String mTermsOfService;
            public String mConsultation911DisclaimerMessage;
            public boolean mIs911DisclaimerMessageIgnorable;
        }

        public static class ProviderConfiguration {
            public boolean mIsBillingEnabled;
            public double mChargeAmount;
            public String mChargeLevel;
        }

        public static class PaymentVendorSettings {
            public String mCustomerId;
            public String mPassword;
            public String mPaymentUrl;
            public String mVendor;
            public String mBillingSupportText;
            public String mBillingReceiptText;
            public String mBillingDisabledText;
        }
    }
}
