/*
 * Supplies the fixed list of help topics for the support screen, each pairing a localized title
 * with a support document address. It plugs into StandaloneCallRequest by overriding doGet to
 * build the list and clearCache to do nothing, since nothing is held between calls.
 */
package com.lornevan.fmhmobile.library.views.support.service;

import android.content.Context;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.services.requests.StandaloneCallRequest;
import com.lornevan.fmhmobile.library.views.support.model.SupportTopic;

import java.util.ArrayList;
import java.util.List;

public class SupportTopicsRequest extends StandaloneCallRequest<Integer, List<SupportTopic>> {

    public SupportTopicsRequest() {
        super(1);
    }

    @Override
    protected void clearCache() {
        //NOP
    }

    /**
     * Builds a fresh list on every call, so titles follow the application's current locale; the
     * five topics keep the order they are added here.
     */
    @Override
    protected List<SupportTopic> doGet() {
        Context ctx = BaseApplication.getContext();
        // The anonymous ArrayList subclass fills itself in its instance initializer, reading ctx
        // captured from the enclosing method.
        return new ArrayList<SupportTopic>() {
            {
                add(SupportTopic.create(ctx.getString(R.string.supporttopic_myinfo),
                    "https://support.example/2020/03/12/update-personal-info-demographics-on-a-mobile-device/"));
                add(SupportTopic.create(ctx.getString(R.string.supporttopic_appts),
                        "https://support.example/2020/03/18/scheduling-appointments-on-the-android-app/"));
                add(SupportTopic.create(ctx.getString(R.string.supporttopic_invitation),
                        "https://support.example/2020/03/12/how-to-register-using-a-mobile-device-after-receiving-an-invitation/"));
                add(SupportTopic.create(ctx.getString(R.string.supporttopic_newacctwithoutinvite),
                        "https://support.example/2020/03/12/create-an-account-without-an-invitation-mobile-app/"));
                add(SupportTopic.create(ctx.getString(R.string.supporttopic_msgprovider),
                        "https://support.example/2020/03/11/messaging-a-provider-mobile-app/"));
            }};
    }
}
