/*
 * Shows the fingerprint sign-in prompt as a retained, non-cancelable dialog fragment, reached
 * through a lazily created shared instance that is cleared when that instance is destroyed. The
 * presenter receives a cancel notification from the cancel button. fingerprintFail shows an error
 * icon and message, and a posted runnable restores the hint after ERROR_TIMEOUT_MILLIS. setStage
 * stores the stage and sets the dialog title when a dialog exists, and onCreateView fills in the
 * description and wires the views.
 */
package com.lornevan.fmhmobile.library.fingerprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.pin.FingerprintPresenter;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

/**
 * A dialog which uses fingerprint APIs to authenticate the user.
 */
public class FingerprintAuthenticationDialogFragment
        extends DialogFragment {

    /**
     * Enumeration to indicate which authentication method the user is trying to authenticate with.
     */
    public enum Stage {
        FINGERPRINT, NEW_FINGERPRINT_ENROLLED
    }

    @VisibleForTesting
    static final long ERROR_TIMEOUT_MILLIS = 1600;
    @VisibleForTesting
    static final long SUCCESS_DELAY_MILLIS = 1300;

    /**
     * Only the instance held here is cleared in onDestroy, so a fragment made through the public
     * constructor cannot clear another one's reference.
     */
    private static FingerprintAuthenticationDialogFragment instance;
    public static final FingerprintAuthenticationDialogFragment instance() {
        if (instance == null) {
            instance = new FingerprintAuthenticationDialogFragment();
        }
        return instance;
    }
    private View mFingerprintContent;
    private Button mCancelButton;
    private ImageView mIcon;
    private TextView mErrorTextView;
    private Stage mStage = Stage.FINGERPRINT;
    private FingerprintPresenter presenter;
    /**
     * Puts back the hint colour, hint text and default fingerprint icon after an error message.
     */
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

    public FingerprintAuthenticationDialogFragment() {
    }

    /**
     * Both stages show the same cancel text and the visible fingerprint area; only the title set
     * in setStage differs.
     */
    private void updateStage() {
        switch (mStage) {
            case FINGERPRINT:
            case NEW_FINGERPRINT_ENROLLED:
                mCancelButton.setText(R.string.cancel);
                mFingerprintContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void fingerprintFail(final CharSequence errMsgId) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(errMsgId);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.warning_color, null));
        // Removing the pending reset first means each new failure restarts the full 1.6 second
        // display, so an earlier reset cannot clear the newer message early.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, showsDialog is turned off before the base class runs, so the fragment's
        // view is used as an ordinary embedded view.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Do not create a new Fragment when the Activity is re-created such as orientation changes.
        setRetainInstance(true);
        // Back presses and outside touches do not dismiss the dialog, so the cancel button is the
        // way to leave, and that path also notifies the presenter.
        setCancelable(false);
        // Use a light dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // Called before inflation so the title matches the current stage; if no dialog exists yet,
        // only the stage is stored.
        setStage(mStage);
        final View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        // Only the sign-in stage fills the registered name from preferences into the description
        // text.
        if (mStage == Stage.FINGERPRINT) {
            String message = v.getContext()
                    .getString(R.string.fingerprint_signin_description,
                            PreferencesFacade.getInstance()
                                    .getRegisteredName());
            ((TextView)v.findViewById(R.id.fingerprint_description)).setText(message);
        }
        mCancelButton = (Button)v.findViewById(R.id.cancel_button);
        // The dialog is dismissed before the presenter is told, and the presenter call is skipped
        // if none was set.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
                if (presenter != null) {
                    presenter.dialogCanceled();
                }
            }
        });
        mFingerprintContent = v.findViewById(R.id.fingerprint_container);
        mIcon = (ImageView)v.findViewById(R.id.fingerprint_icon);
        mErrorTextView = (TextView)v.findViewById(R.id.fingerprint_status);
        updateStage();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public void setPresenter(final FingerprintPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sets the stage that this dialog is showing, which changes the dialog's title appropriately
     */
    public void setStage(final Stage stage) {
        // The stage is stored even when no dialog exists, so onCreateView can reapply it later.
        mStage = stage;
        if (getDialog() != null) {
            switch (stage) {
                case FINGERPRINT:
                    getDialog().setTitle(R.string.signinFingerprint);
                    break;
                case NEW_FINGERPRINT_ENROLLED:
                    getDialog().setTitle(R.string.setupFingerprint);
                    break;
            }
        }
    }
}
