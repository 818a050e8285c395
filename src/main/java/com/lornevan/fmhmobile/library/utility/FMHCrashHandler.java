package com.lornevan.fmhmobile.library.utility;

import android.content.Context;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

public class FMHCrashHandler implements Thread.UncaughtExceptionHandler
{
	private final Context context;

	private final Thread.UncaughtExceptionHandler previousCrashHandler;

	/**
	 * Replaces the default crash handler. Whenever the handler "detects" an error, it restarts the database
	 * and then passes the error on to the previous handler.
	 */
	public FMHCrashHandler(final Context pContext)
	{
		context = pContext;

		// get default crash handler.
		previousCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

		// set the handler so that this class will be called on uncaught exception
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(final Thread pThread, final Throwable pThrowable)
	{
		// Marking the app as rated must not stop the crash handling, so any failure is ignored.
		try {
			PreferencesFacade.getInstance().setRatedDueToError();
		} catch(Throwable t) {
			//don't care.
		}
		// Restarts the database before handing over to the previous handler, which may end the
		// process.
		BaseActivity.restartDb(context);

		// call the original handler
		previousCrashHandler.uncaughtException(pThread, pThrowable);
	}
}
