/*
 * Runs a fingerprint authentication and reflects its progress in an icon and a status text. Built
 * through FingerprintUiHelperBuilder in one of two modes: with views and a Callback, it uses the
 * inner FMHAuthenticationCallback, which updates the views and later reports to the Callback; with
 * an external AuthenticationCallback, it has no views and forwards events to that callback.
 * startListening begins a scan guarded by a new CancellationSignal, and stopListening cancels it.
 * mSelfCancelled suppresses the error display that the cancellation itself triggers.
 */
package com.lornevan.fmhmobile.library.fingerprint;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
public class FingerprintUiHelper
        extends FingerprintManager.AuthenticationCallback {

    @VisibleForTesting
    static final long ERROR_TIMEOUT_MILLIS = 1600;
    @VisibleForTesting
    static final long SUCCESS_DELAY_MILLIS = 1300;

    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mErrorTextView;
    private final Callback mCallback;
    /**
     * Null until startListening runs and again after stopListening, which is how a repeated stop
     * is recognized as a no-op.
     */
    private CancellationSignal mCancellationSignal;
    @VisibleForTesting
    boolean mSelfCancelled;
    private FingerprintManager.AuthenticationCallback authenticationCallback;
    @VisibleForTesting
    Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(
                    mErrorTextView.getResources().getColor(R.color.hint_color, null));
            mErrorTextView.setText(
                    mErrorTextView.getResources().getString(R.string.fingerprint_hint));
            mIcon.setImageResource(R.drawable.ic_fingerprint_40px);
        }
    };

    /**
     * Constructor for {@link FingerprintUiHelper}.
     */
    private FingerprintUiHelper(
            final FingerprintManager fingerprintManager,
            final ImageView icon,
            final TextView errorTextView,
            final Callback callback) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mCallback = callback;
    }

    /**
     * The view-less mode leaves icon, text view and Callback null, so only the external callback
     * handles events.
     */
    private FingerprintUiHelper(
            final FingerprintManager fingerprintManager,
            final FingerprintManager.AuthenticationCallback authenticationCallback) {
        mFingerprintManager = fingerprintManager;
        this.authenticationCallback = authenticationCallback;
        mIcon = null;
        mErrorTextView = null;
        mCallback = null;
    }

    /**
     * The flag is set before cancel so the error callback caused by this cancellation is ignored
     * instead of shown to the user.
     */
    private void reallyStopListening() {
        mSelfCancelled = true;
        mCancellationSignal.cancel();
        mCancellationSignal = null;
    }

    private void showError(final CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.warning_color, null));
        // Cancelling the pending reset first lets repeated errors each stay visible for the full
        // timeout.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    public void startListening(
            final FingerprintManager.CryptoObject cryptoObject,
            final boolean isEncrypting) {
        // The signal and flag are reset before the permission check, so stopListening still works
        // after an early return.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        // Without the permission, the method returns silently and no callback will ever fire.
        if (ContextCompat.checkSelfPermission(BaseApplication.getContext(), Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The built-in callback is used only when no external one was given, and it needs the
        // views and Callback from the view-based builder.
        FingerprintManager.AuthenticationCallback callback = authenticationCallback == null ?
                new FMHAuthenticationCallback(isEncrypting) : authenticationCallback;
        // Authenticates through the manager held by FingerprintFacade, passing flags 0 and no
        // handler.
        FingerprintFacade.instance.getFingerprintManager().authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, callback,
                null);
        if (mIcon != null) {
            mIcon.setImageResource(R.drawable.ic_fingerprint_40px);
        }
    }

    /**
     * Does nothing if no scan was started or it was already stopped.
     */
    public void stopListening() {
        if (mCancellationSignal != null) {
            reallyStopListening();
        }
    }

    public interface Callback {

        void onAuthenticated(
                FingerprintManager.CryptoObject cryptoObject,
                boolean isEncrypting);

        void onError();
    }

    /**
     * Holds the manager once and builds a helper in either the external-callback mode or the
     * view-and-Callback mode.
     */
    public static class FingerprintUiHelperBuilder {

        private final FingerprintManager mFingerPrintManager;

        public FingerprintUiHelperBuilder(final FingerprintManager fingerPrintManager) {
            mFingerPrintManager = fingerPrintManager;
        }

        public FingerprintUiHelper build(final FingerprintManager.AuthenticationCallback callback) {
            return new FingerprintUiHelper(
                    mFingerPrintManager,
                    callback);
        }

        public FingerprintUiHelper build(
                final ImageView icon,
                final TextView errorTextView,
                final Callback callback) {
            return new FingerprintUiHelper(
                    mFingerPrintManager,
                    icon,
                    errorTextView,
                    callback);
        }
    }

    /**
     * Remembers whether this scan is for encrypting, so the Callback learns which way the returned
     * cipher was initialized.
     */
    private class FMHAuthenticationCallback
            extends FingerprintManager.AuthenticationCallback {

        boolean encrypting;

        public FMHAuthenticationCallback(final boolean encrypt) {
            encrypting = encrypt;
        }

        @Override
        public void onAuthenticationError(
                final int errMsgId,
                final CharSequence errString) {
            // A cancellation from stopListening is not shown; any other error is displayed, and
            // after ERROR_TIMEOUT_MILLIS the Callback's onError is invoked.
            if (!mSelfCancelled) {
                showError(errString);
                mIcon.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onError();
                            }
                        }, ERROR_TIMEOUT_MILLIS);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            showError(mIcon.getResources().getString(R.string.fingerprint_not_recognized));
        }

        /**
         * Help hints such as a partial or dirty read use the same temporary error display.
         */
        @Override
        public void onAuthenticationHelp(
                final int helpMsgId,
                final CharSequence helpString) {
            showError(helpString);
        }

        @Override
        public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
            // The pending reset is removed so the hint cannot replace the success text during the
            // delay.
            mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
            mIcon.setImageResource(R.drawable.ic_fingerprint_success);
            mErrorTextView.setTextColor(
                    mErrorTextView.getResources().getColor(R.color.success_color, null));
            mErrorTextView.setText(
                    mErrorTextView.getResources().getString(R.string.fingerprint_success));
            // The crypto object reaches the Callback only after SUCCESS_DELAY_MILLIS, 1.3 seconds,
            // so the success state is visible first.
            mIcon.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onAuthenticated(result.getCryptoObject(), encrypting);
                        }
                    },
                    SUCCESS_DELAY_MILLIS);
        }
    }
}
