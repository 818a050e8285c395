/*
 * Shows a provider's name and up to four action buttons. Each button is revealed only when its
 * capability key has a positive value in the button-label map. A click starts the matching screen
 * (prescription renewal, consultation email, referral or message) and then always dismisses the
 * dialog. The provider and the map are held together in Data. Data is serialised to JSON through
 * INTERNAL_GSON on save and parsed back on re-creation, since that path uses the empty constructor
 * and loses the provider passed in.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.views.email.EmailComposeActivity;
import com.lornevan.fmhmobile.library.views.provider.ProviderExpandableFragment;
import com.lornevan.fmhmobile.library.views.provider.ProviderReferralActivity;
import com.lornevan.fmhmobile.library.views.rxrenewal.RxRenewalPresenter;

@SuppressLint("ValidFragment")
public class ProviderDialog extends DialogFragment implements View.OnClickListener {
	
	public class Data {
		Provider mProvider;
		SparseIntArray mButtonLabels;
	}

    private Data mData = new Data();
	
    /**
     * Used when the system re-creates the fragment. mData then has no provider until
     * onCreateDialog reads the saved state.
     */
    public ProviderDialog(){}
	public ProviderDialog(Provider provider){
		super();
		mData.mProvider = provider;
	}

	@Override
	public void onClick(View v) {
		// Each branch starts its action, and the dismiss at the end runs for every click, the
		// cancel icon included.
		if (v.getId() == R.id.cancel_button){
			dismiss();
		}
		if(v.getId() == R.id.button_renewal){
            // Renewal receives the host cast to AppCompatActivity and null, and needs no provider.
            RxRenewalPresenter.Companion.startRxRenewal(((AppCompatActivity) getActivity()), null);
		}
		if(v.getId() == R.id.button_consult){
			EmailComposeActivity.startActivityAsConsultation(getActivity(), mData.mProvider.getId());
		}
		if(v.getId() == R.id.button_referral){
			ProviderReferralActivity.startReferralActivity(getActivity(), mData.mProvider);
		}
		if(v.getId() == R.id.button_message){
			EmailComposeActivity.startActivityAsMessage(getActivity(), mData.mProvider.getId());
		}
		dismiss();
	}

	@NonNull
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			// The saved state replaces the whole Data object, including the provider and the
			// button map.
			mData = BaseApplication.INTERNAL_GSON.fromJson(savedInstanceState.getString("_id"), Data.class);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogBody = inflater.inflate(R.layout.dialog_provider, null);
		TextView mPrintablePersonName  = (TextView) dialogBody.findViewById(R.id.header);

		// A missing provider throws here. The exception and a note with the provider and its
		// printable name are sent to Crashlytics, and the exception is then rethrown, so the crash
		// still happens with that context attached.
		try {
			mPrintablePersonName.setText(mData.mProvider.toString());
		} catch (NullPointerException e) {
			BaseApplication.mCrashlytics.recordException(e);
			String msg = "Provider: " + mData.mProvider + " PrintablePersonName: "
					+ (mData.mProvider != null ? mData.mProvider.getPrintablePersonName() : null);
			BaseApplication.mCrashlytics.log(msg);

			throw e;
		}

		((ImageView) dialogBody.findViewById(R.id.cancel_button)).setOnClickListener(this);
				
		//Initialize the buttons
		
		Button mRenewalButton = (Button) dialogBody.findViewById(R.id.button_renewal);
		Button mConsultButton = (Button) dialogBody.findViewById(R.id.button_consult);
		Button mReferralButton = (Button) dialogBody.findViewById(R.id.button_referral);
		Button mMessageButton = (Button) dialogBody.findViewById(R.id.button_message);
		
		// SparseIntArray.get returns 0 for an absent key, so a capability missing from the map
		// leaves its button untouched. A button gets this fragment as its listener only when it is
		// made visible.
		if(mData.mButtonLabels.get(ProviderExpandableFragment.ALLOWS_RENEWALS) > 0){
			mRenewalButton.setVisibility(View.VISIBLE);
			mRenewalButton.setOnClickListener(this);
		}
		if(mData.mButtonLabels.get(ProviderExpandableFragment.ALLOWS_CONSULTATIONS) > 0){
			mConsultButton.setVisibility(View.VISIBLE);
			mConsultButton.setOnClickListener(this);
		}
		if(mData.mButtonLabels.get(ProviderExpandableFragment.ALLOWS_REFERRALS) > 0){
			mReferralButton.setVisibility(View.VISIBLE);
			mReferralButton.setOnClickListener(this);
		}
		if(mData.mButtonLabels.get(ProviderExpandableFragment.ALLOWS_MESSAGING) > 0){
			mMessageButton.setVisibility(View.VISIBLE);
			mMessageButton.setOnClickListener(this);
		}
		
		builder.setView(dialogBody);
		return builder.create();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The whole Data object is stored as one JSON string under "_id", which the re-creation
		// branch of onCreateDialog reads.
		outState.putString("_id", BaseApplication.INTERNAL_GSON.toJson(mData));
		super.onSaveInstanceState(outState);
	}

	/**
	 * Must be called before onCreateDialog, which reads this map for every button.
	 */
	public void setButtonLabels(SparseIntArray mButtonLabels) {
		this.mData.mButtonLabels = mButtonLabels;
	}
	
}
