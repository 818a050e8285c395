/*
 * Runs fingerprint enrollment and sign-in by pairing a cipher from AuthenticationMediator with a
 * fingerprint check. Enrolling encrypts the PIN and stores the ciphertext and the cipher's IV in
 * preferences. Sign-in restores that IV, initialises the cipher for decryption, and after a
 * successful check decrypts the stored data and hands the PIN to the FingerprintView. One static
 * instance is shared: getPresenterAndDisplay reuses it, sets its mode and view, then starts the
 * BiometricPrompt flow, and dispose clears it. The FingerprintManager callbacks serve the flow
 * built in setupMode, which shows the view's dialog.
 */
package com.lornevan.fmhmobile.library.pin;

import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.db.pin.Pin;
import com.lornevan.fmhmobile.library.fingerprint.AuthenticationMediator;
import com.lornevan.fmhmobile.library.fingerprint.FingerprintAuthenticationDialogFragment;
import com.lornevan.fmhmobile.library.fingerprint.FingerprintFacade;
import com.lornevan.fmhmobile.library.fingerprint.FingerprintUiHelper;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import lombok.SneakyThrows;

public class FingerprintPresenter
{
    /**
     * Shared across calls until dispose; each getPresenterAndDisplay call overwrites its mode and
     * view.
     */
    private static FingerprintPresenter instance;
    private static final ExecutorService promptExecutor = Executors.newSingleThreadExecutor();
    private FingerprintView activity;
    FingerprintAuthenticationDialogFragment dialog;
    AuthenticationMediator authMediator;
    FingerprintUiHelper mFingerprintUiHelper;
    private byte[] iv;
    /**
     * Ciphertext loaded from preferences during sign-in setup and read by the success callbacks.
     */
    private byte[] encryptedData;
    /**
     * Chooses between encrypting (enrolling) and decrypting, both in setup and in every callback.
     */
    boolean enrolling = false;

    /**
     * Encrypts Pin.PIN with the mediator's current cipher.
     */
    public void encryptAndStorePreferences()
    {

        encryptAndStorePreferences(AuthenticationMediator.getCipher(), Pin.PIN);
    }
    private void encryptAndStorePreferences(Cipher cipher, String dataToEncrypt )
    {
        // The IV is stored alongside the ciphertext because sign-in passes it back through
        // AuthenticationMediator.setIV before initCipher(false). Decrypting with a different IV
        // would not recover the data.
        byte[] data =  authMediator.tryEncrypt(cipher, dataToEncrypt);
        PreferencesFacade.getInstance().setEncryptedDataForFingerprint(data);
        PreferencesFacade.getInstance().setIV(cipher.getIV());
    }

    /*********NEW API**********/
    @SneakyThrows
    private void bioSetupMode()
    {
        authMediator = new AuthenticationMediator();

         // Enrolling only verifies the PIN. Sign-in restores the saved IV here so it is in place
         // before initCipher runs below.
         if(enrolling)
            FMHDBPinHelper.verify(Pin.PIN);
        else
        {
            PreferencesFacade pref = PreferencesFacade.getInstance();

            AuthenticationMediator.setIV(pref.getIV());

            encryptedData = pref.getEncryptedDataForFingerprint();

        }
        // One shared single-thread executor is reused on every call; prompt callbacks run off the
        // main thread.
        ExecutorService executor = promptExecutor;

        String title = activity.getContext().getString(R.string.title_fingerprint);
        String description = activity.getContext().getString(R.string.biometric_description);
        String cancel = activity.getContext().getString(R.string.cancel);

        BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(activity.getContext())
                .setTitle(title)
                .setDescription(description)
                .setNegativeButton(cancel, executor, (a,b) -> {} )
                .build();

        authMediator.initCipher(enrolling);

        // Only sign-in shows the prompt. When enrolling, this method prepares the cipher and
        // returns without authenticating.
        if(!enrolling)
            biometricPrompt.authenticate(getCancellationSignal(), executor, new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {

                    try
                    {
                        // Decrypts with the mediator's cipher initialised above, not a cipher from
                        // the result, because no CryptoObject was passed to authenticate.
                        String pin = authMediator.tryDecrypt(AuthenticationMediator.getCipher(), encryptedData);

                        activity.decryptedResults(pin);
                    }
                    catch (Exception e){
                        BaseApplication.mCrashlytics.log("Fingerprint sign in error");

                        AnalyticsHandler.instance().trackException(e, false);

                        // Failures go to the main thread because the view's handler shows a dialog
                        // and changes the menu.
                        activity.getContext().runOnUiThread(() -> activity.fingerprintDataMalformed());
                    }
                }
            });


    }

    /**
     * Each prompt gets a new signal whose cancel listener does nothing. The signal is not kept, so
     * nothing here can cancel the prompt later.
     */
    private CancellationSignal getCancellationSignal() {
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> {

        });
        return cancellationSignal;
    }

    /**
     * Inherits the error, failure and help handling, which return early while enrolling.
     */
    public class EncryptionCallback extends DecryptionCallback
    {

        private final String dataToEncrypt;

        public EncryptionCallback(String pin)
        {
            super();
            dataToEncrypt = pin;
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
        {
            // Returns early unless enrolling, so encryption here happens only when enrolling is
            // true.
            if(!enrolling)
                return;

            // Uses the cipher carried in the result's CryptoObject, the one the fingerprint check
            // unlocked.
            Cipher c = result.getCryptoObject().getCipher();

            encryptAndStorePreferences(c, dataToEncrypt);

            activity.encryptedSuccessful();
        }
    }

    public class DecryptionCallback extends FingerprintManager.AuthenticationCallback
    {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString)
        {
            // Cancellation is ignored, and a lockout reports a timed-out bad finger to the view.
            // Any other error shows its system message in a snackbar anchored to the toolbar.
            if(errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED)
            {
                // nothing to do
            }
            else if(errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT)
                activity.badFinger(true);
            else
                Snackbar.make(activity.getContext().findViewById(R.id.toolbar), errString, Snackbar.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationFailed()
        {
            if(enrolling)
                return;

            // dialog is the one setupMode showed for sign-in.
            dialog.fingerprintFail(activity.getContext().getString(R.string.fingerprint_not_recognized));

            activity.badFinger(false);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
        {
            if(enrolling)
                return;

            // The dialog may be absent, so the hint falls back to a snackbar on the toolbar.
            if(dialog != null)
                dialog.fingerprintFail(helpString);
            else
                Snackbar.make(activity.getContext().findViewById(R.id.toolbar), helpString, Snackbar.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
        {
            try
            {
                // Any Throwable, such as a wrong key or unreadable ciphertext, is treated as
                // malformed fingerprint data.
                String pin =  authMediator.tryDecrypt(result.getCryptoObject().getCipher(), encryptedData);

                activity.decryptedResults(pin);
            }
            catch (Throwable t)
            {
                activity.fingerprintDataMalformed();
            }
        }

    }
    /*********NEW API**********/

    /*********OLD API**********/
    @SneakyThrows
    private void setupMode()
    {
        // Same split as bioSetupMode, but with a FingerprintManager callback. Enrolling builds an
        // EncryptionCallback for Pin.PIN; sign-in builds a DecryptionCallback and loads the saved
        // IV and ciphertext. Only sign-in shows the view's dialog and links it back to this
        // presenter.
        DecryptionCallback callback;

        authMediator = new AuthenticationMediator();

        if(enrolling)
        {
            FMHDBPinHelper.verify(Pin.PIN);

            callback = new EncryptionCallback(Pin.PIN);
        }
        else
        {
            callback = new DecryptionCallback();

            PreferencesFacade pref = PreferencesFacade.getInstance();

            iv = pref.getIV();
            AuthenticationMediator.setIV(iv);

            encryptedData = pref.getEncryptedDataForFingerprint();
        }

        mFingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(FingerprintFacade.instance.getFingerprintManager()).build(callback);

        authMediator.initCipher(enrolling);

        if(!enrolling)
        {
            dialog = activity.showDialog();
            dialog.setPresenter(this);
        }
    }

    public void dialogCanceled()
    {
        // Forwards the cancellation to the view unless the presenter has already been disposed.
        if(activity != null)
        {
            activity.fpDialogCanceled();
        }
    }
    /*********OLD API**********/

    public void dispose()
    {
        // Clearing instance makes the next getPresenterAndDisplay call build a new presenter.
        activity = null;
        instance = null;
    }

    public static FingerprintPresenter getPresenterAndDisplay(FingerprintView activity, boolean enrolling)
    {
        if(instance == null)
            instance = new FingerprintPresenter();

        // Mode and view are reset on each call because the instance may be left over from an
        // earlier screen.
        instance.enrolling = enrolling;
        instance.setActivity(activity);

        instance.bioSetupMode();

        return instance;
    }

    public void setActivity(FingerprintView activity)
    {
        this.activity = activity;
    }

    public interface FingerprintView
    {
        AppCompatActivity getContext();
        void encryptedSuccessful();
        void fingerprintDataMalformed();
        FingerprintAuthenticationDialogFragment showDialog();
        void decryptedResults(String pin);
        void badFinger(boolean timedOut);
        void fpDialogCanceled();
    }


}
