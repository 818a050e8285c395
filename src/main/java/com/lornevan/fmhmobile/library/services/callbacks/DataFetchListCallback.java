package com.lornevan.fmhmobile.library.services.callbacks;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract class for a multi object returning callback
 * such as {@link java.util.List}
 *
 * @param <T> the type of the list elements
 */
public abstract class DataFetchListCallback<T> extends DataFetchCallback<List<T>> {
	/**
	 * The no-argument form needs a Looper on the current thread, just as in the base class.
	 */
	public DataFetchListCallback() { super(); } 
	public DataFetchListCallback(Looper Looper){ super(Looper); }
	
	/**
	 * Sends a new empty list so listeners get a non-null result even with no data.
	 */
	public final void sendEmptyList(){
		List<T> list = new ArrayList<T>();
		 sendCallback(list);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract void onCallback(List<T> results);
}
