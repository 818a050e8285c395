/*
 * Adds fingerprint sign-in to the PIN login screen. When a login starts, it asks
 * FingerprintPresenter to show the prompt if fingerprint data is set up and usable. The presenter
 * reports back through the FingerprintView methods and hands the decrypted PIN to the normal PIN
 * login path. Unusable fingerprint data is wiped and the menu rebuilt, and the presenter is
 * disposed when the activity finishes.
 */
package com.lornevan.fmhmobile.library.pin;

import android.Manifest;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.fingerprint.AuthenticationMediator;
import com.lornevan.fmhmobile.library.fingerprint.FingerprintAuthenticationDialogFragment;
import com.lornevan.fmhmobile.library.fingerprint.FingerprintFacade;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

public class FingerprintPinActivity extends PinActivity implements FingerprintPresenter.FingerprintView
{
	private FingerprintPresenter pinPresenter;
	private FingerprintAuthenticationDialogFragment fingerDialogFragment;

	/**
	 * Does nothing when fingerprint is not set up. The else pairs with the inner if, so only data
	 * that is set up but unusable (no enrolled finger, or no key) is treated as malformed.
	 */
	private void displayFingerprintDialog()
	{
		ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT);

		PreferencesFacade pref = PreferencesFacade.getInstance();
		if (pref.isFingerprintSetup())
			if (FingerprintFacade.instance.fingerEnrolled() && AuthenticationMediator.canGetFingerprintKey())
			{
				try
				{
					// This never-taken throw lets the compiler accept the catch below for a
					// checked exception that getPresenterAndDisplay does not declare.
					if (false)
						throw (KeyPermanentlyInvalidatedException) null;
					pinPresenter = FingerprintPresenter.getPresenterAndDisplay(this, false);
				}
				catch(KeyPermanentlyInvalidatedException e)
				{
					fingerprintDataMalformed();
				}
			}
			else
				fingerprintDataMalformed();

	}

    /***************GUI COMPONENTS**********/
    @Override
    protected void onFMHCreate(Bundle savedInstanceState)
    {
        super.onFMHCreate(savedInstanceState);
    }

    @Override
    protected void tryingToLogin()
    {
        // A RuntimeException during prompt setup is handled as malformed data and reported, and
        // the PIN login still proceeds through super.
        try
        {
            displayFingerprintDialog();
        }
        catch (RuntimeException e)
        {
            fingerprintDataMalformed();
	        AnalyticsHandler.instance().trackException(e, false);
        }

        super.tryingToLogin();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        PreferencesFacade pref = PreferencesFacade.getInstance();

	    PinProvider pinProvider = pinProviderHolder.pinProvider;
	    // The menu appears only during login with a PIN set up. With fingerprint set up the
	    // pincode item is hidden; otherwise the fingerprint item is hidden.
	    if(tryingToLogin && pinProvider != null && pinProvider.isPinSetup())
        {
            getMenuInflater().inflate(R.menu.fingerprint, menu);

            if(pref.isFingerprintSetup())
                menu.findItem(R.id.pincode).setVisible(false);
            else
                menu.findItem(R.id.fingerprint).setVisible(false);
        }
        return true;
    }

    /***************MENU**********/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if(id == R.id.fingerprint)
            displayFingerprintDialog();


        // Returning true marks every item as handled, not only the fingerprint one.
        return true;
    }
    /***************MENU**********/

    //presentor set up interface start
    @Override
    public AppCompatActivity getContext()
    {
        return this;
    }

    @Override
    public void fingerprintDataMalformed()
    {
        // Shows a dialog and changes the menu, so it must run on the main thread; the presenter
        // routes its background failures here through runOnUiThread.
        new AlertDialog.Builder(this).setMessage(R.string.error_fingerprint_messedup).setPositiveButton(R.string.ok, null).show();
        PreferencesFacade.getInstance().clearFingerprintData();
        AuthenticationMediator.removeFingerPrintData();
        invalidateOptionsMenu();//remove fingerprint menu item
    }

    @Override
    public void encryptedSuccessful()
    {
        // nothing to do
    }

    @Override
    public FingerprintAuthenticationDialogFragment showDialog()
    {
        // The fragment is kept so that badFinger can dismiss it on lockout.
        fingerDialogFragment = new FingerprintAuthenticationDialogFragment();
        fingerDialogFragment.setStage( FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);

        fingerDialogFragment.show(getSupportFragmentManager(), "fingerprintDialog");

        return fingerDialogFragment;
    }

    @Override
    public void decryptedResults(String pin)
    {
        // The decrypted PIN goes to the inherited login handling, the same path a typed PIN takes.
        handleLoginAttempt(pin, true);
    }

    @Override
    public void finish()
    {
        // Disposing clears the presenter's static instance and its reference to this activity, so
        // a later presenter is not bound to a finished screen.
        if(pinPresenter != null)
            pinPresenter.dispose();

        super.finish();
    }
    //presentor set up interface end


    @Override
    public void badFinger(boolean timedOut)
    {
        // Only a lockout (timedOut true) acts here. For a single unrecognized finger, the
        // presenter has already shown the failure in the dialog.
        if(timedOut)
        {
            fingerDialogFragment.dismiss();
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(getContext()).setTitle(R.string.limit_exceeded).setMessage(R.string.warning_fingerprint_temp_disabled).setPositiveButton(R.string.ok, null)).showDialog(getSupportFragmentManager());
        }

    }

	@Override
    public void fpDialogCanceled() {
	}
}
