/*
 * Lets the user search for pharmacies near a zip code within a chosen radius and returns the
 * picked one to the caller. setupView prefills the zip code from the session patient's mailing
 * address and wires up the distance slider and search button. searchForPharmacies calls the REST
 * service behind a loading dialog, turns each result into a Pharmacy in mPharmacies, then calls
 * setupPharmacies to rebuild the rows. Tapping a row puts that pharmacy as JSON in the result
 * intent under BUNDLE_KEY_FIND_PHARMA and finishes with RESULT_OK.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.entities.Pharmacy;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.support.OrganizationSearchResult;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindPharmacyActivity extends BaseActivity {

	@Override
	public String getActivityNameForAnalytics() {
		// Reports the runtime class name, so a subclass reports its own name.
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Replaced by a new list on each successful search; setupPharmacies renders its current
	 * contents.
	 */
	private List<Pharmacy> mPharmacies = new ArrayList<Pharmacy>();
	/**
	 * Extra key under which the chosen pharmacy's JSON is returned; readers must use this exact
	 * string, including its trailing space.
	 */
	public static final String BUNDLE_KEY_FIND_PHARMA = "BUNDLE_KEY_FIND_PHARMA ";
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_find_pharmacy);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Runs after setContentView because it looks up views in that layout.
		setupView();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Any selected menu item, including the up arrow enabled in onCreate, triggers back
	    // navigation before the default handling.
	    super.onBackPressed();
	    return super.onOptionsItemSelected(item);
	}
	
	private void setupView() {
		final TextView zipCode = (TextView)this.findViewById(R.id.zipcode_text);
		 // Prefills only when every link from patient down to zip code is non-null; otherwise the
		 // field keeps its layout text.
		 if (SessionState.getInstance().getPatient() != null && 
				 SessionState.getInstance().getPatient().getContactInformation() != null &&
				 SessionState.getInstance().getPatient().getContactInformation().getMailingAddress() != null &&
				 SessionState.getInstance().getPatient().getContactInformation().getMailingAddress().getZipCode() != null) {
			 zipCode.setText(SessionState.getInstance().getPatient().getContactInformation().getMailingAddress().getZipCode());
		 }
		final SeekBar distance = (SeekBar)this.findViewById(R.id.distance_slider);
		distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
                
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
                
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				TextView distanceLabel = (TextView)FindPharmacyActivity.this.findViewById(R.id.distance_label);
				// Slider steps are 5 miles starting at 5, so progress 0 shows "5 miles" and
				// progress 3 shows "20 miles". The label changes only on a progress change, so its
				// first text comes from the layout.
				distanceLabel.setText(String.format("%d miles", ((progress+1) * 5)));
			}
		});
		final Button search = (Button)this.findViewById(R.id.search_button);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
				        INPUT_METHOD_SERVICE);
				// Hides the soft keyboard only when it is currently accepting text.
				if (imm.isAcceptingText()) {
				    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,0);
				}
				String zipCodeTxt = zipCode.getText().toString();
				// An empty zip code sets an error on the field and skips the search.
				if (zipCodeTxt == null || zipCodeTxt.length() <= 0) {
					zipCode.setError(getString(R.string.text_is_required));
					return;
				}
				// Uses the same progress-to-miles formula as the label, so the search radius
				// matches the shown distance.
				searchForPharmacies(zipCodeTxt, ((distance.getProgress()+1) * 5));				
			}
		});
	}
	
	private void searchForPharmacies(final String zipCode, final int radius) {
		// The success branch dismisses this loading dialog before handling the result.
		ModalDialogFragments.showDownloadingFragment(
				FindPharmacyActivity.this.getSupportFragmentManager(),
				FindPharmacyActivity.this.getResources().getString(R.string.loading_pharmacies));
		// The zip code is passed as both the first and third arguments, with the radius in miles
		// between them.
		BaseApplication.getFMHRestService().getPharmaciesByZip(zipCode, radius, zipCode, new Callback<OrganizationSearchResult[]>() {
			
			@Override
			public void success(final OrganizationSearchResult[] pharmacies, Response response) {
				ModalDialogFragments.dismissAllDialogs(FindPharmacyActivity.this.getSupportFragmentManager());
				if (pharmacies != null) {
					// A non-null array replaces the earlier results, and an empty array yields an
					// empty list and clears the rows.
					mPharmacies = new ArrayList<Pharmacy>(pharmacies.length);
					for (int i = 0; i < pharmacies.length; i++) {
						Pharmacy pharmacy = new Pharmacy();
						// Each Pharmacy gets new contact information before the address and phone
						// are copied from the result's organization.
						pharmacy.setContactInformation(new OrganizationContactInformation());
						OrganizationSearchResult.SimpleOrganization organizaton = pharmacies[i].getOrganization();
						pharmacy.getContactInformation().setMailingAddress(organizaton.getAddress());
						pharmacy.setId(organizaton.getId());
						pharmacy.getContactInformation().setTelephoneNumber(organizaton.getPhone());
						pharmacy.setName(organizaton.getName());
						mPharmacies.add(pharmacy);
					}
					setupPharmacies();
				} else {
					// A null body is handled as an error: retrying repeats the search with the
					// same zip code and radius, and declining leaves the screen.
					RetrofitErrorHandler.handleErrorWithRetryPrompt(FindPharmacyActivity.this, R.string.Pharmacy, new RetrofitErrorHandler.RetryCallback() {
						
						@Override
						public void doRetry(boolean retry) {
							if (retry) {
								searchForPharmacies(zipCode, radius);
							} else {
								FindPharmacyActivity.this.onBackPressed();
							}
						}
					});
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				ModalDialogFragments.showNetworkErrorFragment(
						FindPharmacyActivity.this.getSupportFragmentManager(),
						FindPharmacyActivity.this.getResources().getString(R.string.pharmacy_error),
						"Pharmacy");
			}
		});
	}
	
	private void setupPharmacies() {		
		
		LayoutInflater inflater = getLayoutInflater();			
		LinearLayout content = (LinearLayout)this.findViewById(R.id.health_summary_content);

		// Rows from any earlier search are removed before the new rows are added.
		content.removeAllViews();
		for (final Pharmacy pharmacy : mPharmacies) {
			final View row = inflater.inflate(R.layout.tablerow_list_item, null);

			TextView Value = (TextView)row.findViewById(R.id.value);
			TextView Name = (TextView)row.findViewById(R.id.name);
			TextView Source  = (TextView)row.findViewById(R.id.source);
			
			Name.setText(pharmacy.getName());
			// Address and phone are shown through their toString output.
			Value.setText(pharmacy.getContactInformation().getMailingAddress().toString());
			Source.setText(pharmacy.getContactInformation().getTelephoneNumber().toString());
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					// The whole Pharmacy is serialized with the app's internal Gson instance, so
					// the caller can rebuild it from the extra.
					data.putExtra(BUNDLE_KEY_FIND_PHARMA, BaseApplication.INTERNAL_GSON.toJson(pharmacy));
					setResult(RESULT_OK, data);
					FindPharmacyActivity.this.finish();
				}
			});
			
			content.addView(row);
			
		}

	}
	
}
