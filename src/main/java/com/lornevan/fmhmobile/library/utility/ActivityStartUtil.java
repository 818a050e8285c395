/*
 * Moves the app from login to its next screen: the token is URL-decoded, then launchWithToken
 * resets the logout timer, counts the session toward a rating prompt and picks a screen from the
 * sticky TermsOfUseRequest on the event bus. It starts either the main or prescription-card screen
 * or the terms-of-use presenter, then finishes the calling activity and dismisses its dialogs.
 */
package com.lornevan.fmhmobile.library.utility;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.login.TermsOfUseMasterPresenter;
import com.lornevan.fmhmobile.library.activities.login.request.TermsOfUseRequest;
import com.lornevan.fmhmobile.library.pin.PinActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.views.prescriptioncard.PrescriptionCardHostActivity;

import org.greenrobot.eventbus.EventBus;

public class ActivityStartUtil
{
	public static void loadNextScreenAfterSuccessfulLogin( AppCompatActivity pActivity, String pToken, EventBus pEventBus  )
	{
		BaseApplication.mCrashlytics.log("Initializing with auth token b4 decoding");

		// Any space left after decoding becomes '+', so "ab cd" is passed on as "ab+cd".
		launchWithToken(pActivity, pEventBus, Uri.decode(pToken).replace(' ', '+'));
	}
	
	public static void launchWithToken(AppCompatActivity pActivity, EventBus pEventBus,String pToken)
	{

		BaseApplication.mCrashlytics.log("Initializing with auth token af decoding");
		LogoutTimer.getInstance().stop();
		// Stopping first removes the pending logout callback; destroying the instance makes the
		// next getInstance build a fresh timer with the stored timeout.
		LogoutTimer.destroyInstance();
		
		//We completed the app without closing it, so we count for rating it.
		if(!PreferencesFacade.getInstance().isAlreadyRated()) {
			PreferencesFacade.getInstance().decrementReviewCountdown();
		}
		
		boolean launchedActivity = false;
		
		// Removing the sticky event consumes it, so a later launch does not see the same terms
		// request.
		TermsOfUseRequest terms =  pEventBus.removeStickyEvent(TermsOfUseRequest.class);
		// Only a present request whose getCache is false leads straight into the app; a missing or
		// cached one sends the user to terms of use.
		if(terms != null && !terms.getCache()) {
			
			launchedActivity = true;
			PinActivity.NonCommonLogin = null;
            // Launch the prescription card view instead of the main screen when that sequence applies.
			final Intent mainScreenIntent = PrescriptionCardHostActivity.Companion.shouldStartPrescriptionCardSequence() ?
                                        new Intent(pActivity, PrescriptionCardHostActivity.class) :
                                        new Intent(pActivity, MainActivity.class);
            pActivity.startActivity(mainScreenIntent);
		}

		if(!launchedActivity) {

			pActivity.startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(pActivity, TermsOfUseMasterPresenter.class));

		}
		// Finishing after the start call takes the current screen off the back stack.
		pActivity.finish();
		ModalDialogFragments.dismissAllDialogs(pActivity.getSupportFragmentManager());

	}
}
