package com.lornevan.fmhmobile.library.services.callbacks;

import android.os.Looper;

/**
 * An abstract class for a single object callback
 *
 * @param <T> the type of the result
 */
public abstract class DataFetchCallback<T> extends BaseDataCallback<T> {
	/**
	 * The no-argument form requires the current thread to have a Looper.
	 */
	public DataFetchCallback() { super(); }
	public DataFetchCallback(Looper looper){
		super(looper);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract void onCallback(T response);
}
