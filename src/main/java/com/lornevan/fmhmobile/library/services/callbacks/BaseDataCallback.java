package com.lornevan.fmhmobile.library.services.callbacks;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;

/**
 * Base class for a callback that will be invoked on a methods completion as a result
 * of it's results being ready. This class should not be extended on its own.
 */
public abstract class BaseDataCallback<T> {

    //Stored when the DataCallback is instantiated, ensuring it is created from a thread which has established a valid Looper.
    private final Looper mLooper;
    
    /**
     * Must be constructed on a thread with a Looper, otherwise it throws.
     */
    public BaseDataCallback() {
		mLooper = Looper.myLooper();
        if (mLooper == null) throw new RuntimeException("Can't create callback inside thread that has not called Looper.prepare()");    
    }

    public BaseDataCallback(Looper looper) {
        if (looper == null) throw new NullPointerException("Looper cannot be null");
        mLooper = looper;
    }
    
    /**
     * This method is called when the services done completing the results that were requested.
     * @param result The result of the service request.
     */
    public abstract void onCallback(T result);
    
    
    /**
     * Gets the runtime type of the callback method
     * @return the parameter type of the first one-argument onCallback method, or null if none is found
     */
     public final Class<?> getCallbackType() {
    	 Class<?> clazz = null;
    	 try {
    		 // getMethods lists public methods, including bridge methods, in no guaranteed order,
    		 // so bridge methods are skipped to return the concrete type.
    		 for (Method m : this.getClass().getMethods()) {
    			 if (m.getName().equals("onCallback") && m.getParameterTypes().length == 1 && !m.isBridge()) {
    				 clazz = m.getParameterTypes()[0];
    				 break;
    			 }
    		 }
    	 } catch (Exception e){}
    	 
         return clazz;
     }


    /**
     * Invokes onCallback(Object result)
     * @param response The result of the service request.
     */
     public final void sendCallback (T response) {
		// Each call creates a new Handler; onCallback runs later on the stored Looper.
		new MyHandler<T>(this, response).sendEmptyMessage(0);
     }
     
     
     
     private static final class MyHandler<T> extends Handler
     {
    	 private final T mResponse;
    	 private final BaseDataCallback<T> mReference;
    	 
    	 public MyHandler (BaseDataCallback<T> reference, T response)
    	 {
    		 // Posts to the looper the callback was given.
    		 super(reference.mLooper);
    		 mReference = reference;
    		 mResponse = response;
    	 }
    	 @SuppressLint("") @Override
		public void handleMessage(Message message){
				mReference.onCallback(mResponse);
    	 }
     }

     

}
