package com.lornevan.fmhmobile.library.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseDialogFragment;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewFragment;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.dagger.SessionComponent;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment that injects session services, restores its own state from JSON, skips its hooks
 * when there is no session, and tracks page views in analytics.
 */
public abstract class MainFragment extends Fragment
{
	public static final String	  BUNDLE_KEY_ITEMID	   = "_id";
    Unbinder unbinder = null;
	private static final String   BUNDLE_BASE_GSON		= "BASE_GSON";
	protected static final String BUNDLE_GSON			= "GSON";

	@Inject protected FMHImageService		imageService;
	@Inject protected SessionState sessionState;

    /**
     * SimpleDateFormat is not thread safe, so each thread gets its own instance; the pattern ends
     * with a space that is kept in every formatted date.
     */
    protected ThreadLocal<DateFormat> defaultDateFormatter = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("MM/dd/yyyy ");
        }
    };

	// Models
	private MainFragmentData	  mMainData;

    protected AnalyticsHandler analyticsHandler;

	public static class MainFragmentData
	{
		public boolean isActive;
		public Id	   mCurrentPatientId;
		public boolean patientChanged;
	}

	public MainFragment()
	{
        mMainData = new MainFragmentData();
        analyticsHandler = AnalyticsHandler.instance();
    }


    /**
     * Formats a date
     *
     * @param dateToFormat date to format
     * @param dateFormat   formatter to use when formatting dates
     * @param valueIfNull  value to return if date is null
     * @return string-representation of date
     */
    public static String dateToStringWithFormat(Date dateToFormat, DateFormat dateFormat, String valueIfNull) {
        // Dates at or before this millisecond cutoff, near year 1 of the common era, are treated
        // like null and yield valueIfNull instead of a formatted string.
        return (dateToFormat != null && dateToFormat.getTime() > Constants.MIN_DATE) ? dateFormat.format(dateToFormat) : valueIfNull;
    }

    /**
     * Formats a date using the prefered date formatter
     *
     * @param date date to format
     * @return formatted date string
     */
    public String dateToStringWithFormat(Date date) {
        // Null or very old dates format as the empty string.
        return dateToStringWithFormat(date, defaultDateFormatter.get(), "");
    }



	protected void cleanUpOutstandingPicasso()
	{
		FMHImageService.recycleStandalone();
	}

	protected final void dismissAllDialogs()
	{
		ModalDialogFragments.dismissAllDialogs(getFragmentManager());
	}

    protected void doButterKnifeInject(View root)
    {
        unbinder = ButterKnife.bind(this, root);
    }

	/**
	 * Do dagger injection, override to do custom injections
	 */
	protected void doInjection()
	{
		SessionComponent sessionComponent = BaseApplication.getSessionComponent();
		if (sessionComponent != null)
			sessionComponent.inject(this);
	}

	/**
	 * Method run after onViewCreated is run
	 * 
	 * @param view
	 * @param savedInstanceState
	 */
	protected void fmhOnViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		/* default does nothing */
	}

    /**
     * Override this to force subclasses to return a subject which can be seen in anlytics
     *
     * @return
     */
    public abstract String getFragmentSubject();

	protected boolean isActive()
	{
		// Active only while the flag is set and the fragment is still attached, so a detached
		// fragment never reports active.
		return mMainData.isActive && getActivity() != null;
	}

	/**
	 * Method called to see if a new Fragment is a duplicate
	 * 
	 * @param newFragment
	 * @return true if the given Fragment is a duplicate
	 */
	public boolean isDuplicateFragment(Fragment newFragment)
	{
		// Fragments match only on exact class; subclasses do not match their parent.
		boolean isMatch = getClass().equals(newFragment.getClass());

		/*
		 * If the match above is true, let's check to see if the object type
		 * (dyP_argClassType) matches
		 */
		if (isMatch && this instanceof DynamicViewFragment)
		{
			String objectType = getArguments().getString("dyP_argClassType");

			if (objectType != null)
				/* Update the match check with the object type */
				isMatch = objectType.equals(newFragment.getArguments().getString(
						"dyP_argClassType"));
		}

		return isMatch;
	}

	protected boolean isForceLogoutNeeded()
	{
		SessionState sessionState = SessionState.getInstance();
		// A missing session singleton means the user must be logged out.
		return sessionState == null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection runs in onCreate so the injected fields are set before any view is built.
		doInjection();
	}

	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Recycle any Picassos still in existence
		cleanUpOutstandingPicasso();

		if (isForceLogoutNeeded())
		{
			/*
			 * If we get here, the sessionstate is not accessible so we don't
			 * have a valid session. We'll return a empty text view so the
			 * logic in the activity can bring us to a logged out state.
			 */
			return inflater.inflate(R.layout.single_text, container, false);
		}

		// Replaces the fragment state with the copy written in onSaveInstanceState; the key must
		// match the one used there.
		if (savedInstanceState != null)
		{
			/* Instantiate from the bundle if we have one */
			mMainData = BaseApplication.INTERNAL_GSON.fromJson(
					savedInstanceState.getString(BUNDLE_BASE_GSON), MainFragmentData.class);
		}

		View returnView = onFMHCreateView(inflater, container, savedInstanceState);
		// Binding runs on whatever view the subclass returned; the unbinder is released in
		// onDestroyView.
		doButterKnifeInject(returnView);
		return returnView;
	}

	protected abstract View onFMHCreateView(final @NonNull LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState);

	@Override
	public void onDestroyView() {
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroyView();
	}

	/**
	 * Called when this activity comes to the head of this stack or is the only
	 * activity in this stack and it is visible again.
	 */
	public void onFMHResume()
	{
		/* Default does nothing */
	}

	@Override
	public void onPause()
	{
        // Stops receiving session events while paused; onEventMainThread registers again.
        SessionState.unregister(this);
		super.onPause();
	}

	/**
	 * Convenience method designed to give all the activities a chance to do a
	 * global "handleOnResume" action.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		// Without a session the resume hook is skipped so subclasses never run against missing
		// state.
		if (!isForceLogoutNeeded())
			onFMHResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Persists the active flag, current patient id and patient-changed flag as JSON under a
		// private key.
		outState.putString(BUNDLE_BASE_GSON, BaseApplication.INTERNAL_GSON.toJson(mMainData));
		super.onSaveInstanceState(outState);
	}

	/**
	 * Removes soft keyboard during on stop
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		final FragmentActivity activity = getActivity();
		final InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Check if no view has focus:
		if (inputManager.isAcceptingText())
		{  // verify if the soft keyboard is open
			if (activity.getCurrentFocus() != null)
			{
				inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
	}

	@Override
	public final void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Without a session neither the subclass hook nor analytics tracking runs.
		if (SessionState.getInstance() == null)
		{
			return;
		}

		fmhOnViewCreated(view, savedInstanceState);

		// track all pages viewed in analytics
		String pageSubject = getFragmentSubject();
		// Subclasses can return null to keep a page out of page-view tracking.
		if (pageSubject != null)
			BaseApplication.analytics().trackPageView(pageSubject);
	}

	protected abstract void refreshViews();

	public void setActive(boolean isActive)
	{
		mMainData.isActive = isActive;
	}

	/**
	 * Convenience method to guarantee that only one dialog is shown at a time.
	 * This prevents problems with an overlapping dialog will mess up the states
	 * of all those overlapped under it.
	 * 
	 * @param fragment
	 */
	public final void showDialog(BaseDialogFragment fragment)
	{
		// Closing every open dialog first keeps only one shown at a time.
		dismissAllDialogs();
		fragment.show(getFragmentManager(), "dialog");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProxySwitch ps)
	{
		// Moves this fragment off the bus that posted the switch and onto the session bus, then
		// refreshes the menu and views for the new context.
		ps.unregisterFromThisBus(this);
		SessionState.register(this);

		// protect against being on a different activity
		GenericActivity gen = (GenericActivity) getActivity();
		if (gen instanceof MainActivity)
		{
			((MainActivity) gen).refreshNavigationMenu();
		}
		refreshViews();
	}
}
