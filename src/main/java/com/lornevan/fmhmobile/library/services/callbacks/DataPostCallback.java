package com.lornevan.fmhmobile.library.services.callbacks;

import android.os.Looper;

/**
 * An abstract class for a callback that describes the status of a POST request 
 */
public abstract class DataPostCallback extends BaseDataCallback<Integer> {
	/**
	 * The no-argument form requires a Looper on the calling thread; the Integer result reports the
	 * POST status.
	 */
	public DataPostCallback() { super(); } 
	public DataPostCallback(Looper Looper) { super(Looper); }
	
	@Override
	public abstract void onCallback(Integer response);
}
