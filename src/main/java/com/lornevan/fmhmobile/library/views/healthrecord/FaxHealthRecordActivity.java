/*
 * Faxes one chosen health record section. onFMHCreate fills a dropdown with the shown item types
 * and shows a two-part disclaimer. collectSelectedHealthRecordTypes turns the dropdown choice into
 * at most one selected type. send builds the fax from that type and the recipient and phone fields
 * of FaxHealthRecordFormFragment, then queues the request, whose sticky result event is handled in
 * onEventMainThread.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter;
import com.lornevan.fmhmobile.library.adapters.FriendlyNameTextViewAdapter;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthRecordItemType;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.FaxHealthRecordRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FaxHealthRecordActivity
	extends SendHealthRecordActivity
{
	private FMHMaterialDropDown                    healthRecordDropdown;
	private BaseSingleTextViewAdapter<HealthRecordItemType> healthRecordAdapter;
	private TextView tvDisclaimer;

	private String getDisclaimerString()
	{
		// The disclaimer and the fax warning are joined with a blank line between them.
		return String.format("%s\n\n%s",
							 getString(R.string.send_health_record_disclaimer),
							 getString(R.string.pdf_fax_warning));
	}

	@Override
	protected int getHeaderTextResource ()
	{
		return R.string.healthRec_title_fax;
	}

	@Override
	protected int getFormInvalidResourceString ()
	{
		return R.string.faxFormInvalid;
	}

	@Override
	protected ValidatingFragment newValidatingFormFragment ()
	{
		return new FaxHealthRecordFormFragment ();
	}

	@Override
	protected void collectSelectedHealthRecordTypes ()
	{
		mSelectedItemTypes.clear ();

		// Leaves the list empty when the user hasn't picked an entry; otherwise adds the adapter
		// item at the selected position.
		if (healthRecordDropdown.getUserDidSelect ())
			mSelectedItemTypes.add (healthRecordAdapter.getItem (healthRecordDropdown.getSelection ()));
	}

	/**
	 * Sticky, so a result posted while the activity isn't registered reaches it once it registers.
	 */
	@Subscribe (
		sticky = true,
		threadMode = ThreadMode.MAIN)
	public void onEventMainThread (FaxHealthRecordRequest event)
	{
		if (event.isSuccessful ())
		{
			handleRequestSuccess(event, getString(R.string.faxSendSuccessful));
		}
		else
		{
			handleRequestFailure (event, getString (R.string.faxSendFailed));
		}
	}

	@Override
	public void onFMHCreate (Bundle savedInstanceState)
	{
		super.onFMHCreate (savedInstanceState);

		healthRecordDropdown = findViewById (R.id.health_record_dropdown);
		healthRecordDropdown.setVisibility (View.VISIBLE);
		healthRecordAdapter = new FriendlyNameTextViewAdapter<> (this,
																 mShownItemTypes);
		healthRecordDropdown.setAdapter ((FriendlyNameTextViewAdapter<HealthRecordItemType>) healthRecordAdapter);

		tvDisclaimer = findViewById(R.id.tv_send_record_disclaimer);
		tvDisclaimer.setText(getDisclaimerString());
	}

	@Override
	public void onFMHResume ()
	{
		super.onFMHResume ();

		// Puts the prompt text back in the dropdown on every resume.
		healthRecordDropdown.getEditText ().setText (R.string.select_health_record_section);
	}

	@Override
	public void send ()
	{
		String location;
		String recipient;
		String phone;

		final FaxHealthRecordFormFragment fragment;

		// mForm is expected to be the fragment built by newValidatingFormFragment.
		fragment = (FaxHealthRecordFormFragment) mForm;

		// Always sent empty, since the form collects no location.
		location = "";
		recipient = fragment.mRecipient.getText ().toString ();
		phone = fragment.mPhone.getText ().toString ();

		// mSelectedItemTypes holds whatever collectSelectedHealthRecordTypes last stored.
		FMHRestService.HealthRecordFax fax = new FMHRestService.HealthRecordFax (mSelectedItemTypes, location, recipient, phone);
		FaxHealthRecordRequest req = FaxHealthRecordRequest.create (fax);
		SessionState.requestProcessor.acceptRequest (req);
	}

	@Override public String  getActivityNameForAnalytics () { return getClass ().getSimpleName (); }
}
