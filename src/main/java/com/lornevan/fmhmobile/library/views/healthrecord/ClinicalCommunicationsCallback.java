/*
 * Retrofit callback for sending a clinical communication that reports the outcome to the user.
 * showDialog puts up a sending progress dialog. Either outcome dismisses all dialogs and shows a
 * long toast with the matching string resource from the constructor; on success the calling
 * activity is also finished, while on failure it stays open.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClinicalCommunicationsCallback implements Callback<Response> 
{
	private AppCompatActivity activity;
	private int successResString;
	private int failureResString;
	
	public ClinicalCommunicationsCallback (AppCompatActivity callingActivity, int successResString, int failureResString) 
	{
		this.activity = callingActivity;
		this.successResString = successResString;
		this.failureResString = failureResString;
	}
	
	public void showDialog() 
	{
		ModalDialogFragments.showDownloadingFragment(activity.getSupportFragmentManager(), activity.getResources().getString(R.string.network_generic_sending));
	}
	
	@Override
	public void failure (RetrofitError error) 
	{
		ModalDialogFragments.dismissAllDialogs(activity.getSupportFragmentManager());
		
		Toast.makeText(activity, failureResString, Toast.LENGTH_LONG).show();
	}

	@Override
	public void success (Response response, Response secondResponse) 
	{
		ModalDialogFragments.dismissAllDialogs(activity.getSupportFragmentManager());
		
		Toast.makeText(activity, successResString, Toast.LENGTH_LONG).show();
		
		activity.finish();
	}
}
