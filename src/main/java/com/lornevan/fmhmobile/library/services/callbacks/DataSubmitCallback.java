/*
 * Delivers an Integer result to onCallback on a Looper: the creating thread's Looper by default,
 * or one that is passed in.
 */
package com.lornevan.fmhmobile.library.services.callbacks;

import android.os.Looper;

/**
 * Callback for returning a success or fail. 
 */
public abstract class DataSubmitCallback extends BaseDataCallback<Integer> {

	public DataSubmitCallback() { super(); }
	
	public DataSubmitCallback(Looper Looper) { super(Looper); }
	
	@Override
	public abstract void onCallback(Integer response);
}
