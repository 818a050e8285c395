/*
 * Drives the date search page of the appointment wizard, which holds a search setup view and a
 * results view inside a view switcher. Searches report back through the time-selected callbacks,
 * which switch to the results view. The page index is tracked in mViewPage so that setupPage can
 * show the same view after a restore. Tapping a slot stores it in the shared parameters. For video
 * visits, the organization's telehealth terms of service are fetched or reused first, and the
 * wizard moves on only when those terms are not expired, or through onActivityResult.
 */
package com.lornevan.fmhmobile.library.views.appointments.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewSwitcher;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.custom.TelehealthTermsOfServicePresenter;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.FetchTelehealthTosRequest;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse;
import com.lornevan.fmhmobile.library.views.appointments.event.AppointmentSlotSelectedEvent;
import com.lornevan.fmhmobile.library.views.appointments.handlers.support.DateSearchLayout;
import com.lornevan.fmhmobile.library.views.appointments.handlers.support.DateSearchResultsView;
import com.lornevan.fmhmobile.library.views.appointments.handlers.support.DateSearchSetupView;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import hugo.weaving.DebugLog;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view handler for the Search date page for the direct scheduling.
 */
public class DateSearchHandler extends AppointmentWizardHandler implements TimeSelectedCallback,
        DateSearchLayout.ApptSearchPageControl
{
	private final static String KEY_VIEWSWITCHER_PAGE = "DSH_Viewswitcher_pg";
	private       transient ViewSwitcher mViewSwitcher; //0 - search page, 1 - result page
	/**
	 * 0 means the setup view and 1 means the results view. It is saved and restored as a byte, and
	 * setupPage uses it to decide which child to show.
	 */
	private byte mViewPage = 0;

	@Override
	public void initPage( Context context, View rootView )
	{
		// nothing to do
	}

	@Override
	public void saveState( Bundle out )
	{
		// Saving the page index with the parameters lets a recreated page reopen on the results
		// view instead of the setup view.
		out.putByte( KEY_VIEWSWITCHER_PAGE, mViewPage );
		//also call save for the super
		super.saveState( out );
	}

	@Override
	public void restoreFromState( Bundle in )
	{
		// Falls back to 0, the setup view, when the bundle lacks the key.
		mViewPage = in.getByte( KEY_VIEWSWITCHER_PAGE, (byte) 0 );
		super.restoreFromState( in );
	}

	@Override
	public void setupPage( Context context, View rootView )
	{
		super.setupPage( context, rootView );
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService( Context.INPUT_METHOD_SERVICE );
		// Hides the soft keyboard using the activity window's token, then sets pan mode so the
		// window pans instead of resizing when the keyboard appears.
		imm.hideSoftInputFromWindow(
				wizardCallback.getActivity().getWindow().getDecorView().getWindowToken(), 0 );

		wizardCallback.getActivity().getWindow()
				.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );

		// After provider data changes, the page returns to the setup view; clearing the flag stops
		// this from happening again on the next setup.
		if ( appointmentParams.providerDataUpdated )
		{
			mViewPage = 0;
			appointmentParams.providerDataUpdated = false;
		}

		// Both children get this handler as their owner, whichever one is showing, so either of
		// them can call back through the page control methods.
		mViewSwitcher = (ViewSwitcher) rootView.findViewById( R.id.viewSwitcher );
		((DateSearchLayout) mViewSwitcher.getCurrentView()).setOwningHandler( this,
				appointmentParams, this );
		((DateSearchLayout) mViewSwitcher.getNextView()).setOwningHandler( this, appointmentParams,
				this );

		// Brings the visible child in line with mViewPage. For example, if the setup view is
		// showing and mViewPage is 1, showNext moves to the results view; if the results view is
		// showing and mViewPage is 0, showPrevious goes back.
		if ( mViewSwitcher.getCurrentView() instanceof DateSearchSetupView )
		{
			if ( mViewPage == 1 )
			{
				mViewSwitcher.showNext();
			}
		}
		else
		{
			if ( mViewPage == 0 )
			{
				mViewSwitcher.showPrevious();
			}
		}

		// providerView is used here without the base class's null check, so this layout must
		// contain the header.
		providerView.setProvider( appointmentParams.getProvider() );
		providerView.setOrganization( appointmentParams.getOrganization() );
		// The appointment type's name becomes the header's extra text, and that text is cleared
		// when no type is chosen.
		if ( appointmentParams.getAppointmentType() != null )
		{
			providerView.setExtraText( appointmentParams.getAppointmentType().getName() );
		}
		else
		{
			providerView.clearExtraText();
		}
	}

// ---------------------------------------------------------
// event handling
// ---------------------------------------------------------

	@Subscribe( threadMode = ThreadMode.MAIN )
	@DebugLog
	public void onEventMainThread( AppointmentSlotSelectedEvent slotSelectedEvent )
	{
		// The selected slot is stored before either branch runs, so it is kept whether or not the
		// terms are checked.
		appointmentParams.selectedDirectAppt = slotSelectedEvent.getSelectedSlot();

		if ( appointmentParams.isVideoVisit() )
		{
			// Any pending sticky terms request is taken off the bus. It is reposted only if it
			// belongs to the same organization; otherwise a new request is queued for this
			// organization.
			FetchTelehealthTosRequest tosRequest = sessionState.getPatientEventBus()
					.getStickyEvent( FetchTelehealthTosRequest.class );
			sessionState.getPatientEventBus().removeStickyEvent( FetchTelehealthTosRequest.class );

			final Id organizationId = appointmentParams.getOrganization().getId();
			if ( tosRequest != null
					&& tosRequest.getParameter().getOrganizationId().equals( organizationId ) )
			{
				// Because the listener below subscribes with sticky set, registering it hands this
				// reposted request to it right away.
				sessionState.getPatientEventBus().postSticky( tosRequest );
			}
			else
			{
				SessionState.requestProcessor.acceptRequest(
						FetchTelehealthTosRequest
								.create( organizationId, sessionState.getPatientEventBus() ) );
			}

			// The results view is treated as the current child here. Its progress bar stays
			// visible until the terms outcome is handled.
			final DateSearchResultsView dsrLayout = (DateSearchResultsView) mViewSwitcher
					.getCurrentView();
			dsrLayout.progressBar.setVisibility( View.VISIBLE );

			// Only one terms listener is kept in the parameters: any earlier one is unregistered
			// before the new one is registered and stored.
			if ( appointmentParams.tosListener != null )
			{
				sessionState.getPatientEventBus().unregister( appointmentParams.tosListener );
			}

			sessionState.getPatientEventBus().register( appointmentParams.tosListener = new Object()
			{
				@Subscribe( sticky = true, threadMode = ThreadMode.MAIN )
				public void onEvent( FetchTelehealthTosRequest tosRequest )
				{
					// Removing the sticky event stops a later registration from receiving this
					// same result again.
					sessionState.getPatientEventBus().removeStickyEvent( tosRequest );
					if ( tosRequest.isSuccessful() )
					{
						sessionState.getPatientEventBus().unregister( appointmentParams.tosListener );

						//check whether the terms of service have expired
						if ( ((TOSResponse) tosRequest.getCache()).mExpired )
						{
							TelehealthTermsOfServicePresenter
									.startTosActivity( (AppCompatActivity) getActivity(),
											organizationId, false, true );

						}
						else
						{
							wizardCallback.goToNextPage();
							dsrLayout.progressBar.setVisibility( View.GONE );
						}
					}
					else
					{
						// On failure, the listener stays registered for a retried request.
						// Declining the retry unregisters the listener and finishes the activity.
						RetrofitErrorHandler
								.handleErrorWithRetryPrompt( getActivity(), tosRequest,
										R.string.appointment, retry ->
										{
											if ( retry )
											{
												tosRequest.resetToReady();
												SessionState.requestProcessor.acceptRequest( tosRequest );
											}
											else
											{
												sessionState.getPatientEventBus()
														.unregister( appointmentParams.tosListener );
												getActivity().finish();
											}
										} );
					}
				}
			} );

		}
		else
		{
			wizardCallback.goToNextPage();
		}
	}

	@Override
	@DebugLog
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// For request code 1200, the progress bar is hidden and a new terms request is queued for
		// the organization. The wizard advances unless the result code is 101.
		if ( requestCode == 1200 )
		{
			DateSearchResultsView dsrLayout = (DateSearchResultsView) mViewSwitcher.getCurrentView();
			dsrLayout.progressBar.setVisibility( View.GONE );
			FetchTelehealthTosRequest request = FetchTelehealthTosRequest
					.create( appointmentParams.getOrganization().getId(),
							sessionState.getPatientEventBus() );
			SessionState.requestProcessor.acceptRequest( request );
			if ( 101 != resultCode )
			{
				wizardCallback.goToNextPage();
			}
		}
	}
// ---------------------------------------------------------

	@Override
	public void onDirectTimeSelected( List<Date> dateList, String requestId )
	{
		// The results view is fetched as the next child before switching. Then the page index
		// becomes 1, and the results view receives the dates and the request id.
		DateSearchResultsView resultLayout = (DateSearchResultsView) mViewSwitcher.getNextView();
		mViewSwitcher.showNext();
		mViewPage = 1;
		resultLayout.onDirectTimeSelected( dateList, requestId );
	}

	@Override
	public void onTimeSelected( String message, String requestId )
	{
		DateSearchResultsView resultLayout = (DateSearchResultsView) mViewSwitcher.getNextView();
		mViewSwitcher.showNext();
		mViewPage = 1;
		resultLayout.onTimeSelected( message, requestId );
	}

//----------------- interface methods ----------------

	@Override
	public void gotoSearchSetupPage()
	{
		// Going back reactivates the setup view, which is now current, and resets the page index
		// to 0.
		mViewSwitcher.showPrevious();
		((DateSearchLayout) mViewSwitcher.getCurrentView()).activateView();
		mViewPage = 0;
	}

	@Override
	public void gotoSearchResultPage()
	{
		mViewSwitcher.showNext();
		mViewPage = 1;
	}

	@Override
	public void changeProvider()
	{
		wizardCallback.goToPreviousPage();
	}

	@Override
	public void gotoSummaryPage()
	{
		wizardCallback.goToNextPage();
	}

	@Override
	public void exit()
	{
		// Unregisters this handler from the session event bus before leaving through the
		// activity's back action.
		SessionState.getEventBus().unregister( this );
		wizardCallback.getActivity().onBackPressed();
	}

	@Override
	public Activity getActivity()
	{
		return wizardCallback.getActivity();
	}
}
