/*
 * Collects a username, password and optional PIN, sends them as a NativeLoginRequest and waits for
 * that request to come back as a sticky EventBus event on the main thread. Events are only
 * received between onStart and onStop, when the activity is registered. The outcome either starts
 * the session, shows the PIN field, or shows a login or network error. The username recovery
 * screen, opened for a result, can also start a session directly or fill in the recovered
 * username.
 */
package com.lornevan.fmhmobile.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.dialogs.PasswordResetDialog;
import com.lornevan.fmhmobile.library.services.requests.NativeLoginRequest;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.login.UsernameRecoveryActivity;
import com.lornevan.fmhmobile.library.views.login.UsernameRecoveryWebView;
import com.lornevan.fmhmobile.library.views.util.BaseFragmentWebView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

/**
 * Logs in with a username and password typed into the app, then hands the token to
 * LoginActivity, which starts the session. When the portal asks for a two-factor pin code, the
 * field for it shows and the pin code is sent with the next try.
 */
public class NativeLoginActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to pick out the username recovery result.
     */
    private static final int RC_USERNAME_RECOVERY = 3001;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.debug_buttons) LinearLayout debugButtons;
    @BindView(R.id.fmhSignInLayout) LinearLayout signInLayout;
    @BindView(R.id.tv_error) TextView tvError;
    @BindView(R.id.tv_warning) TextView tvWarning;
    @BindView(R.id.tv_network_error) TextView tvNetworkError;
    @BindView(R.id.til_username) TextInputLayout tilUsername;
    @BindView(R.id.ed_username) TextInputEditText edUsername;
    @BindView(R.id.til_password) TextInputLayout tilPassword;
    @BindView(R.id.ed_password) TextInputEditText edPassword;
    @BindView(R.id.til_pincode) TextInputLayout tilPincode;
    @BindView(R.id.ed_pincode) TextInputEditText edPincode;
    @BindView(R.id.btn_submit) Button btnLogin;
    @BindView(R.id.progressBar) BlockingProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_login);
        // Must follow setContentView, since the bound fields are looked up in the inflated layout
        // and stay null otherwise.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        debugButtons.setVisibility(BaseApplication.getApp().isDebug() ? View.VISIBLE : View.GONE);
        // Starts with every message hidden; later calls reset them before each attempt.
        showMessages(false, false);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky events are delivered on registration, so a result that arrived while the activity
        // was stopped is handled once it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.btn_submit)
    public void onLoginAttempt() {
        String username = text(edUsername);
        String password = text(edPassword);
        String pincode = text(edPincode);

        // Both errors are set before the early return so both empty fields are flagged at once;
        // null clears an error left from an earlier try.
        tilUsername.setError(TextUtils.isEmpty(username) ? getString(R.string.login_empty_username) : null);
        tilPassword.setError(TextUtils.isEmpty(password) ? getString(R.string.invalidEntry) : null);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }

        showMessages(false, false);
        progressBar.setVisibility(View.VISIBLE);
        // Disabled so a second request cannot be sent while one is pending; onEvent enables it
        // again.
        btnLogin.setEnabled(false);
        // An empty PIN field means a plain login; any PIN text switches to the two-factor request.
        NativeLoginRequest request = TextUtils.isEmpty(pincode)
                ? NativeLoginRequest.create(username, password)
                : NativeLoginRequest.createForTwoFactorLogin(username, password, pincode, null);
        request.send();
    }

    @OnClick(R.id.btn_reset)
    public void passwordResetRequested() {
        new PasswordResetDialog().show(getSupportFragmentManager(), "PasswordResetDialog");
    }

    @OnClick(R.id.btn_forgot_username)
    public void startUsernameRecovery() {
        Bundle args = new Bundle();
        args.putString(BaseFragmentWebView.ARG_URL,
                Util.getResourcePath() + "/Login/Home/Index?authproviders=0&returnArea=PatientAccess#!/forgotUsername");
        UsernameRecoveryActivity.startActivityWithFragment(this, UsernameRecoveryWebView.class.getName(), args,
                RC_USERNAME_RECOVERY);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NativeLoginRequest request) {
        // Removed first so the same result is not delivered again on the next registration, which
        // would repeat the session start or error.
        EventBus.getDefault().removeStickyEvent(request);
        progressBar.setVisibility(View.GONE);
        btnLogin.setEnabled(true);

        // Null both when the request failed and when it succeeded without a token, which the
        // branches below tell apart.
        String token = request.isSuccessful() ? request.getResponse() : null;
        if (token != null) {
            startSession(token);
        } else if (request.isSuccessful()) {
            // The password was right and the portal sent a two-factor PIN: its return address
            // hands out no token until the PIN is given with the next try.
            tilPincode.setVisibility(View.VISIBLE);
            edPincode.requestFocus();
        } else {
            Throwable failure = request.getFailure();
            // An IOException or a RetrofitError of kind NETWORK counts as a network error; any
            // other failure, such as an HTTP error, shows the general login error instead.
            boolean network = failure instanceof IOException || (failure instanceof RetrofitError
                    && ((RetrofitError) failure).getKind() == RetrofitError.Kind.NETWORK);
            showMessages(!network, network);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_USERNAME_RECOVERY && resultCode == RESULT_OK && data != null) {
            // A returned session takes precedence; otherwise only the recovered username is filled
            // in and the user still signs in here.
            if (data.hasExtra(UsernameRecoveryWebView.ARG_SESSION)) {
                startSession(data.getStringExtra(UsernameRecoveryWebView.ARG_SESSION));
            } else {
                edUsername.setText(data.getStringExtra(UsernameRecoveryWebView.ARG_USERNAME));
            }
        }
    }

    private void startSession(String token) {
        LoginActivity.startBypassingSignin(this, token);
        // Finished so that Back from the session does not return to this login form.
        finish();
    }

    private void showMessages(boolean error, boolean networkError) {
        tvError.setVisibility(error ? View.VISIBLE : View.GONE);
        tvNetworkError.setVisibility(networkError ? View.VISIBLE : View.GONE);
        // This method always hides the warning; in this class nothing else touches it.
        tvWarning.setVisibility(View.GONE);
    }

    private static String text(TextInputEditText field) {
        // Trimmed, so input of only spaces counts as empty in the checks in onLoginAttempt.
        return field.getText() == null ? "" : field.getText().toString().trim();
    }
}
