/*
 * Sends the user to a single sign-on web page for an action item. createLoad starts this activity
 * with the action item id; onFMHCreate shows a loading view and submits a one-time token request.
 * When the token event arrives on the main thread and succeeds, the token and the action item id
 * are URL-encoded into an ActionCenterSSO address on the app's scheme and host, that address is
 * opened with ACTION_VIEW, and the activity finishes.
 */
package com.lornevan.fmhmobile.library.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.custom.LoadingView;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.OneTimeTokenRequest;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSOActivity extends BaseActivity{

    @BindView(R.id.viewLoading)
    LoadingView mViewLoading;

    /**
     * Injected on this class as well as the base class.
     */
    @Inject
    SessionState sessionState;

    /**
     * Intent extra key for the action item id, set in createLoad and read when the token arrives.
     */
    private static final String SSO_ACTION_ITEMID = "sso_sso_aiId";

    public static void createLoad(Context c, String actionItemId) {

        Intent webIntentActivity = new Intent(c, SSOActivity.class);
        webIntentActivity.putExtra(SSO_ACTION_ITEMID, actionItemId);

        c.startActivity(webIntentActivity);
    }


    @Override
    public String getActivityNameForAnalytics() {

        return SSOActivity.class.getSimpleName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OneTimeTokenRequest event) {
        // An unsuccessful token event is ignored and the loading view stays up.
        if(event.isSuccessful()) {
            String baseUrl = String.format("%s://%s", BaseApplication.getSchema(), BaseApplication.getHost());
            try {
                // Uri.encode escapes the token and id so characters such as & or = cannot break
                // the query string.
                Uri url = Uri.parse(baseUrl + "/PatientAccess/OutBoundSSO/ActionCenterSSO?token="+ Uri.encode(event.getResponse())+"&actionItemStringId="+Uri.encode(getIntent().getStringExtra(SSO_ACTION_ITEMID)));
                startActivity(new Intent(Intent.ACTION_VIEW, url));
                finish();
            }catch (Exception xe) {
                finish();

            }
        }
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sso);
        ButterKnife.bind(this);

        // The request goes to the shared request processor; its result comes back through
        // onEventMainThread.
        SessionState.requestProcessor.acceptRequest(OneTimeTokenRequest.create("Single Sign On"));
        mViewLoading.setText(getString(R.string.downloadingMessage));
    }
}
