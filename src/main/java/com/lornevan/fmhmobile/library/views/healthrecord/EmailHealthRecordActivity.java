/*
 * Lets the user pick health record sections as checkboxes and emails them to the address typed
 * into EmailHealthRecordFormFragment. onFMHCreate adds All to the shown types and builds a table
 * row per type, with All and Summary side by side in the first row. Each checkbox's view id is its
 * type's value, so the rest of the class finds a box by its type. onClick keeps Summary apart from
 * every other box and keeps All in step with the rest. collectSelectedHealthRecordTypes turns the
 * checked boxes into mSelectedItemTypes, and send queues the request whose sticky result event
 * returns to onEventMainThread.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthRecordItemType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.EmailHealthRecordRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class EmailHealthRecordActivity
	extends SendHealthRecordActivity
	implements View.OnClickListener
{
	private TableLayout                    healthRecordItemsTable;

	private void setClinicalItemTypes (Bundle savedState)
	{
		View vg;
		CheckBox checkbox;
		CheckBox secondCheckbox;

		// The first row uses both checkboxes in the layout; later rows use only the first one.
		vg = getLayoutInflater ().inflate (R.layout.tablerow_send_health_record, null);
		checkbox = vg.findViewById (R.id.checkBox);
		secondCheckbox = vg.findViewById (R.id.checkBox2);
		checkbox.setText (HealthRecordItemType.All.getFriendlyName ());
		checkbox.setId (HealthRecordItemType.All.getValue ());
		checkbox.setOnClickListener (this);

		// Show the second checkbox to be able to select the summary
		secondCheckbox.setVisibility (View.VISIBLE);
		secondCheckbox.setText (HealthRecordItemType.Summary.getFriendlyName ());
		secondCheckbox.setId (HealthRecordItemType.Summary.getValue ());
		secondCheckbox.setOnClickListener (this);

		healthRecordItemsTable.addView (vg);

		// All and Summary already have boxes in the first row, so they are skipped here to avoid a
		// second box with the same id.
		for (HealthRecordItemType itemType : mShownItemTypes)
		{
			if (itemType == HealthRecordItemType.All ||
				itemType == HealthRecordItemType.Summary)
				// These items are explicitly handled above
				continue;

			vg = getLayoutInflater ().inflate (R.layout.tablerow_send_health_record, null);
			checkbox = vg.findViewById (R.id.checkBox);
			checkbox.setText(itemType.getFriendlyName());
			checkbox.setId(itemType.getValue());
			checkbox.setOnClickListener(this);

			healthRecordItemsTable.addView(vg);
		}
	}

	@Override
    protected int getHeaderTextResource ()
	{
		return R.string.healthRec_title_email;
	}

	@Override
	protected int getFormInvalidResourceString ()
	{
		return R.string.emailAddressInvalid;
	}

	@Override
	protected ValidatingFragment newValidatingFormFragment ()
	{
		return new EmailHealthRecordFormFragment ();
	}

	@Override
	protected void collectSelectedHealthRecordTypes ()
	{
		mSelectedItemTypes.clear ();

		// Each box is found by the id set from its type's value in setClinicalItemTypes.
		for (HealthRecordItemType itemType : mShownItemTypes)
			if (((CheckBox) healthRecordItemsTable.findViewById (itemType.getValue ())).isChecked ())
				mSelectedItemTypes.add (itemType);

		// All only drives the other boxes, so it is never sent in the request.
		mSelectedItemTypes.remove (HealthRecordItemType.All);
	}

	@Override
	public void onClick (View v)
	{
        // setChecked calls made in this method don't fire click listeners, so the changes below
        // never re-enter onClick.
        CompoundButton cb = (CompoundButton) v;
		boolean isChecked = cb.isChecked();
		int id = cb.getId ();

		// Example with All, X and Summary shown: checking All unchecks Summary and checks X.
		// Unchecking X afterwards unchecks All in the third branch, and checking Summary unchecks
		// both All and X.
		if (id == HealthRecordItemType.All.getValue ())
		{
			if (isChecked)
			{
				CheckBox summary = healthRecordItemsTable.findViewById (HealthRecordItemType.Summary.getValue ());
				summary.setChecked (false);

				// Set all on, but not the summary box.
				for (HealthRecordItemType itemType : mShownItemTypes)
				{
					CheckBox checkbox = healthRecordItemsTable.findViewById (itemType.getValue ());
					if (!checkbox.isChecked () && itemType != HealthRecordItemType.Summary)
						checkbox.setChecked(true);
				}
			}
			else
			{
				for (HealthRecordItemType itemType : mShownItemTypes)
				{
					CheckBox checkbox = healthRecordItemsTable.findViewById (itemType.getValue ());
					if (checkbox.isChecked ())
						checkbox.setChecked (false);
				}
			}
		}
		else if (v.getId () == HealthRecordItemType.Summary.getValue () && isChecked)
		{
			// User tried to select a filter + the summary, which is invalid
			// Select one or the other. If summary is on, unselect others
			for (HealthRecordItemType itemType : mShownItemTypes)
			{
				CheckBox checkbox = healthRecordItemsTable.findViewById (itemType.getValue ());
				if (itemType != HealthRecordItemType.Summary && checkbox.isChecked ())
					checkbox.setChecked (false);
			}
		}
		else if ((v.getId () != HealthRecordItemType.Summary.getValue () && !isChecked))
		{
			CheckBox all = healthRecordItemsTable.findViewById (HealthRecordItemType.All.getValue ());
			if (all.isChecked ())
				all.setChecked (false);
		}
		else if (isChecked)
		{
			// If any of the other items are checked, clear this one. Using Summary as a filter item is invalid
			CheckBox summary = healthRecordItemsTable.findViewById (HealthRecordItemType.Summary.getValue ());
			if (summary.isChecked ())
				summary.setChecked (false);
		}
	}

	/**
	 * Sticky, so a result posted while the activity isn't registered is delivered once it
	 * registers.
	 */
	@Subscribe (
		sticky = true,
		threadMode = ThreadMode.MAIN)
	public void onEventMainThread (EmailHealthRecordRequest event)
	{
		if (event.isSuccessful ())
			handleRequestSuccess (event, getString (R.string.emailSendSuccessful));
		else
			handleRequestFailure (event, getString (R.string.emailSendFailed));
	}

	@Override
	public void onFMHCreate (Bundle savedInstanceState)
	{
		super.onFMHCreate (savedInstanceState);

		healthRecordItemsTable = findViewById (R.id.table);
		healthRecordItemsTable.setVisibility (View.VISIBLE);
		// Added here so All's box takes part in the onClick loops and in
		// collectSelectedHealthRecordTypes.
		mShownItemTypes.add (HealthRecordItemType.All);
		setClinicalItemTypes (savedInstanceState);
	}

	@Override
	public void send ()
	{
		String recipient;
		final EmailHealthRecordFormFragment fragment;

		// mForm is expected to be the fragment built by newValidatingFormFragment.
		fragment = (EmailHealthRecordFormFragment) mForm;
		recipient = fragment.mEmail.getText ().toString ();

		// Uses mSelectedItemTypes as last collected; this method doesn't read the checkboxes
		// again.
		FMHRestService.HealthRecordEmail email = new FMHRestService.HealthRecordEmail (mSelectedItemTypes, recipient);
		EmailHealthRecordRequest req = EmailHealthRecordRequest.create (email);
		// The outcome arrives later as an EmailHealthRecordRequest event, handled in
		// onEventMainThread.
		SessionState.requestProcessor.acceptRequest (req);
	}

	@Override public String getActivityNameForAnalytics () { return getClass ().getSimpleName (); }
}
