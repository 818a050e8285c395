/*
 * Shows one kind of a patient's health records as a list of cards, filled from a sticky
 * ClinicalItemPopulator event that matches the master presenter's clinicalTypeInt. The event
 * handler picks the list to show either from an optional start filter or from a category spinner,
 * and read-marking goes out as requests to the session's requestProcessor. currentCategory and
 * selectedPosition survive recreation through Icepick; they set the first spinner entry and the
 * card that is redrawn when data arrives again. Tapping a card opens HealthRecordViewActivity, the
 * floating button launches an add screen chosen by clinicalType, and back navigation may send
 * read-marking requests before leaving.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SuperscriptSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.core.widget.TextViewCompat;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.ImmunizationStatusType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.VitalFactory;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView;
import com.lornevan.fmhmobile.library.views.documents.AddScannedDocumentActivity;
import com.lornevan.fmhmobile.library.views.documents.EmailItemActivity;
import com.lornevan.fmhmobile.library.views.documents.EmailResultActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.HealthRecordViewActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddAllergiesActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddConditionsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddImmunizationsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddMedicationActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddResultsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddVitalsActivity;
import com.lornevan.fmhmobile.library.views.myhealth.request.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.views.myhealth.request.MarkHealthRecAsRead;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import icepick.Icepick;
import icepick.State;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists BaseClinicalItem cards for one category or filter, and relies on the master presenter for
 * clinicalTypeInt, the category spinner and the jump back to the record view.
 */
public class RecordsViewPresenter extends HealthRecordSelectionPresenter<BaseClinicalItem> {

	/**
	 * Key into the populator's clinical map, given at construction; when non-empty it pins the
	 * list to that one category and hides the spinner. For results it is also used as a LabOrder
	 * id, and for vitals it is checked against the editable vital types.
	 */
	String filter;
	/**
	 * Spinner index last chosen, or -1 for none; it is passed to master.setSpinnerData as the
	 * starting selection and reset to -1 on back.
	 */
	@State int currentCategory = -1;
    /**
     * Adapter position of the card last opened, or -1; when fresh data arrives that row is redrawn
     * once and the value goes back to -1.
     */
    @State int selectedPosition = -1;
	/**
	 * Ids of the new items under filter, taken from the populator and sent as read on back for
	 * immunizations, results and vitals; null or empty means nothing is sent.
	 */
	private List<Id> newFilterItems;
	/**
	 * Optional title override; when it is null or empty, the parent's title is used.
	 */
	String title;


	/**
	 * Left empty: items arrive through the sticky ClinicalItemPopulator event handled in onEvent.
	 */
	@Override
	protected void requestItems() { }

    /**
     * On recreation this restores the Icepick fields. If no sticky populator for the current type
     * is still on the patient bus, it shows the progress bar and requests that populator class
     * again, so onEvent runs once the populator is posted.
     */
    @Override
    public RecyclerViewSingleSelectionView establishView(Bundle state) {
        RecyclerViewSingleSelectionView view = super.establishView(state);
        if (state != null) {
            Icepick.restoreInstanceState(this, state);

            // If the populator data is not available yet, request it again
            Pair pair = MyHealthMasterPresenter.getPopulatorByType(master.clinicalTypeInt);
            if (getSessionState().getPatientEventBus()
                    .getStickyEvent((Class) pair.first) == null) {
                // show progressbar
                activity.showProgressBar(true);
                getSessionState().requestProcessor.acceptRequest((Class) pair.first, getSessionState().getPatientEventBus());
            }
        }
        return view;
    }

    /**
     * Hides the add button for read-only patients and otherwise shows it; modifyFab may change
     * this per type once data arrives. The content description reuses the singular add label,
     * which is empty for types that have none.
     */
    @Override
    public void viewEstablished(RecyclerViewSingleSelectionView view) {
        super.viewEstablished(view);
        if (getSessionState().getPatientData().getPatient().isReadOnly()) {
        		baseView.fab.hide();
        }
        else baseView.fab.show();

        baseView.fab.setContentDescription(getSingularType());
        baseView.fab.setOnClickListener(v -> onFabClick());
    }

    /**
     * Turns off the parent's saving of selected items and uses card rows. State is restored here
     * as well as in establishView, so currentCategory and selectedPosition are set before the view
     * exists.
     */
    public RecordsViewPresenter(BaseActivity activity, MyHealthMasterPresenter presenter, Bundle state, String startFilter, @Nullable String titleString) {
        super( activity, state, presenter);
        this.dontSaveSelectedItems();
        this.rv_item_res = R.layout.list_item_card;
        filter = startFilter;
        title = titleString;

        if (state != null)
            Icepick.restoreInstanceState(this, state);
    }

	/**
	 * Loads the LabOrder whose id is filter and fills the header above the result rows with its
	 * name, date and source. The date row is hidden when the display date is empty. The info
	 * button is shown only when the order has an annotation, and it opens ResultCommentsActivity
	 * with the same header values. A database error is passed to SQLExceptionHandler.
	 */
	private void displayResultsHeader() {
		try {
			LabOrder labOrder = FMHDBHelper.getFMHDao(LabOrder.class).queryForId(new Id(filter));

            baseView.resultInfoHeaderContainer.setVisibility(View.VISIBLE);
            TextView nameTv = (TextView) baseView.resultInfoHeaderContainer.findViewById(R.id.tv_result_name);
            TextView date = (TextView) baseView.resultInfoHeaderContainer.findViewById(R.id.tv_result_dates);
            TextView source = (TextView) baseView.resultInfoHeaderContainer.findViewById(R.id.tv_result_source);

			final String name = labOrder.getName();
			nameTv.setText(name);

			final String dateString = labOrder.getResultDisplayDate();
			if (dateString.isEmpty())
				date.setVisibility(View.GONE);
			else {
				date.setVisibility(View.VISIBLE);
				date.setText(dateString);
			}

			source.setText(labOrder.getSourceForHeader());

			if (!(labOrder.getAnnotation() == null)) {
				View btn = baseView.resultInfoHeaderContainer.findViewById(R.id.btn_info);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(v -> {
                    Intent intent = ResultCommentsActivity.createIntent(
                            activity,
                            name, dateString,
                            labOrder.getSourceForHeader(),
                            labOrder.getAnnotation());
                    activity.startActivity(intent);
                });
			}
		} catch (SQLException e) {
			SQLExceptionHandler.handleSQLException(e, activity);
		}
	}

	@Override
	public String getStringTitle() {
		if (Strings.isNullOrEmpty(title))
			return super.getStringTitle();
		return title;
	}

	/**
	 * Opens the detail screen for an item. An item flagged as updated is marked read first.
	 * Results use the generic details string as the title instead of the list title. The item
	 * reaches the detail screen through a HealthRecordPassedItemPopulator request sent after the
	 * activity start.
	 */
	protected void showPopupDialog(final BaseClinicalItem baseClinicalItem) {
		if(baseClinicalItem.getHasUpdatedInformation()){
			markItemAsRead(baseClinicalItem);
		}

		String name = getStringTitle();

		if(this.master.clinicalTypeInt == HealthRecordConstants.RESULTS)
			name = activity.getString(R.string.details);

	    HealthRecordViewActivity.startActivity(activity, name, master.clinicalTypeInt);

        // also put the item in the passedItem populator
        getSessionState().requestProcessor.acceptRequest(HealthRecordPassedItemPopulator.create(baseClinicalItem));
	}

	/**
	 * Clears the flag on the in-memory item first, so a rebound card no longer shows the new
	 * marker, then queues a read request keyed by the item's class and id string.
	 */
	private void markItemAsRead(BaseClinicalItem baseClinicalItem){
        baseClinicalItem.setHasUpdatedInformation(false);
        getSessionState().requestProcessor.acceptRequest(MarkHealthRecAsRead.create(getSessionState().getPatientEventBus(),
                baseClinicalItem.getClazz(), baseClinicalItem.getId().toString()));
	}

	/**
	 * Builds a map from item class to id list for the new items under filter and sends it as one
	 * read request. Types other than immunizations, results and vitals leave the map empty but
	 * still send it.
	 */
	private void markItemFilterAsRead(){
		if(newFilterItems == null || newFilterItems.isEmpty())
			return;

		Map clazzIds = new ArrayMap<>();
		switch (master.clinicalTypeInt){
			case HealthRecordConstants.IMMUNIZATIONS: {
				clazzIds.put(Immunization.class, newFilterItems);
				break;
			}
			case HealthRecordConstants.RESULTS: {
				clazzIds.put(LabResult.class, newFilterItems);
				clazzIds.put(LabOrder.class, Collections.singletonList(new Id(filter))); // must add the order too because this is the parent object
				break;
			}
			case HealthRecordConstants.VITALS: {
				clazzIds.put(Vital.class, newFilterItems);
				break;
			}
		}

		getSessionState().requestProcessor.acceptRequest(MarkHealthRecAsRead.create(getSessionState().getPatientEventBus(), clazzIds));
	}

	/**
	 * Resets the category so the next spinner setup starts without a stored choice. For
	 * immunizations, results and vitals, the filtered new items are marked read and the master
	 * jumps back to its record view instead of leaving the activity. Other types mark every
	 * associated class read, except documents, and then let the activity handle back.
	 */
	@Override
	public void onBackPressed() {
		currentCategory = -1;
		switch (master.clinicalTypeInt){
			case HealthRecordConstants.IMMUNIZATIONS:
			case HealthRecordConstants.RESULTS:
			case HealthRecordConstants.VITALS: {
				markItemFilterAsRead();
				master.jumpToRecordView();
				break;
			}
			default: {
				if(this.master.clinicalTypeInt != HealthRecordConstants.DOCUMENTS)
					markItemsAsRead();
				activity.doBackPressed();
				break;
			}
		}
	}

	/**
	 * Runs on the main thread. A populator for another clinical type is ignored and stays sticky;
	 * a matching one is removed so it is not replayed. Its type string then drives the fab, and
	 * its map from category name to items drives the list. Without a filter, the list shows the
	 * category named by the active label if it exists, else the first one alphabetically. For
	 * example, keys Inactive and Past, neither equal to the active label, show Inactive.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(final ClinicalItemPopulator populator) {
		if(master.clinicalTypeInt != populator.getClinicalTypeInt())
			return;
		// Remove the sticky event
		getSessionState().getPatientEventBus().removeStickyEvent(populator.getClass());
		clinicalType = populator.getClinicalType();
		modifyFab();

		final Map<String, List<BaseClinicalItem>> clinicalMap = populator.getClinicalMap();
		final List<String> categories;

        master.showCategorySpinner(true);
		// values().isEmpty() holds only for a map with no categories; a category mapped to an
		// empty list still counts as data.
		if (!clinicalMap.values().isEmpty()){
            activity.showProgressBar(false);

			categories = new ArrayList<>(clinicalMap.keySet());
			Collections.sort(categories);
            if(Strings.isNullOrEmpty(filter)){
                final String ACTIVE = activity.getString(R.string.activeLabel);
                String category = (!clinicalMap.containsKey(ACTIVE)) ? categories.get(0) : ACTIVE;
                setItemData(clinicalMap.get(category));
            }
            else{
                // a filter was passed in; show only that data and go back if it is empty
				master.showCategorySpinner(false);
				// This may be null. An empty or missing filter list for types 3, 5 or 6 triggers
				// back navigation, and nothing further is loaded.
				List<BaseClinicalItem> filterList = clinicalMap.get(filter);

				if (filterList != null && !filterList.isEmpty()) {
	            	// Immunizations are sorted newest first by negating the administered-date
	            	// compareTo. Pairs that are not both Immunization compare equal and keep their
	            	// order. The sort works in place on the list held in clinicalMap.
	            	if(master.clinicalTypeInt == HealthRecordConstants.IMMUNIZATIONS) // sort the list by date, newest first
						Collections.sort(filterList, (lhs, rhs) -> {
							if(lhs instanceof Immunization && rhs instanceof Immunization)
								return - ((Immunization) lhs).getAdministeredDate().compareTo(((Immunization) rhs).getAdministeredDate());
							return 0;
						});
					else if (master.clinicalTypeInt == HealthRecordConstants.RESULTS){
						// For results, filter names a LabOrder, so that order's header is shown
						// above its results.
						displayResultsHeader();
					}
				} else {
					switch (master.clinicalTypeInt) {
						case HealthRecordConstants.IMMUNIZATIONS:
						case HealthRecordConstants.RESULTS:
						case HealthRecordConstants.VITALS: {
							onBackPressed();
							return;
						}
					}
				}

                // The new-items map is read with the same filter key as the clinical map; the
                // value is cast to a list of Id and kept for markItemFilterAsRead.
                newFilterItems = (List<Id>) populator.getNewItems().get(filter);
                setItemData(filterList);
            }
            // The card opened last, recorded by the click listener, is redrawn once and then the
            // position is cleared.
            if(this.selectedPosition > -1)
			{
				baseView.recyclerView.getAdapter().notifyItemChanged(this.selectedPosition);
				this.selectedPosition = -1;
			}
            // The spinner is filled only when the category names do not include the populator's
            // clinical type; otherwise it is hidden.
            if(!categories.contains(populator.getClinicalType())){
            	// An out-of-range position is reset to 0. A sticky String on the patient bus then
            	// overrides the choice if it names a known category, and it is removed so it
            	// applies once. For example, with categories A, B and C and a sticky "C", position
            	// becomes 2 and the spinner moves there. An empty adapter triggers back navigation
            	// instead.
            	master.setSpinnerData(categories, new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(final AdapterView<?> adapter, View v, int position, long id) {
						if(adapter.getCount() > 0){
							// Ensure valid item index
							if (position >= adapter.getCount()) {
								position = 0;
								adapter.setSelection(0);
							}

							// Set spinner position
							String catFilter = getSessionState().getPatientEventBus()
									.removeStickyEvent(String.class);
							if(catFilter != null) {
								int catPos = categories.indexOf(catFilter);
								if (catPos > -1) {
									adapter.setSelection(catPos);
									position = catPos;
								}
							}
							// Stored so that a recreated presenter hands the same entry back to
							// setSpinnerData as its starting selection.
							currentCategory = position;
							String selectedValue = (String) adapter.getItemAtPosition(position);
							setItemData(clinicalMap.get(selectedValue));
						}
						else{
                            activity.onBackPressed();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				}, currentCategory);
            }
            else
				master.showCategorySpinner(false);
		}
		else {
			// With no categories at all, immunizations, results and vitals go back, and other
			// types show the empty state.
			switch (master.clinicalTypeInt) {
				case HealthRecordConstants.IMMUNIZATIONS:
				case HealthRecordConstants.RESULTS:
				case HealthRecordConstants.VITALS: {
					onBackPressed();
					break;
				}
				default:
					showEmptyState();
			}
		}
	}


	/**
	 * Empty: opening an item is handled by the card click listener set in populateViews.
	 */
	@Override
	protected void itemSelected(BaseClinicalItem baseClinicalItem, int position) {

	}

    /**
     * Marks every record of the classes tied to the current type as read in one request;
     * onBackPressed uses it for types other than documents.
     */
    public void markItemsAsRead(){
        getSessionState().requestProcessor.acceptRequest(MarkHealthRecAsRead.create(
                getSessionState().getPatientEventBus(),
                MyHealthMasterPresenter.getAssociatedClassesByType(master.clinicalTypeInt)));
    }

	/**
	 * Label for the add button, also used as its content description; types without an add label
	 * here get an empty string.
	 */
	protected String getSingularType() {
		Context context = getActivity();
		switch(master.clinicalTypeInt){
			case HealthRecordConstants.DOCUMENTS: {
				return context.getString(R.string.hrAddDocument);
			}
			case HealthRecordConstants.MEDICATIONS: {
				return context.getString(R.string.hrAddMedication);
			}
			case HealthRecordConstants.ALLERGIES: {
				return context.getString(R.string.hrAddAllergy);
			}
			case HealthRecordConstants.CONDITIONS: {
				return context.getString(R.string.hrAddCondition);
			}
		}
		return "";
	}

	/**
	 * Shows or hides the fab depending on the record type
	 */
	private void modifyFab() {
		if(baseView.fab == null)
			return;

		// Vitals show the button only when filter is an editable vital type and the patient is not
		// read-only; types not listed keep the visibility chosen in viewEstablished.
		switch (master.clinicalTypeInt){
			case HealthRecordConstants.IMMUNIZATIONS:
			case HealthRecordConstants.RESULTS: {
				baseView.fab.hide();
				break;
			}
			case HealthRecordConstants.VITALS: {
				if(filter != null && VitalFactory.getSupportedVitalTypesForEditing().contains(filter) && !getSessionState().getPatientData().getPatient().isReadOnly())
					baseView.fab.show();
				else
					baseView.fab.hide();
				break;
			}
		}
	}
	/**
	 * Chooses the add screen by clinicalType, the string set from the populator, not by
	 * clinicalTypeInt. Vitals also pass filter as ARG_TYPE_FILTER. An unmatched type starts
	 * nothing, but the analytics event is still sent. Each launch uses RC_HEALTH_RECORD_CHANGE.
	 */
	public void onFabClick() {
		AnalyticsHandler.instance().trackEvent("MyHealth", "View", "", 0L);
		Intent intent = null;
		switch(clinicalType){
            case "Vitals":{
                intent = new Intent(activity, AddVitalsActivity.class);
                intent.putExtra(AddVitalsActivity.ARG_TYPE_FILTER, filter);
                break;
            }
			case "Allergies": {
				intent = new Intent(activity, AddAllergiesActivity.class);
				break;
			}
			case "Conditions":{
				intent = new Intent(activity, AddConditionsActivity.class);
				break;
			}
			case "Documents" :
				intent = new Intent(activity, AddScannedDocumentActivity.class);
				break;
			case "ImmunizationSeries":{
				intent = new Intent(activity, AddImmunizationsActivity.class);
				break;
			}
			case "Results":{
				intent = new Intent(activity, AddResultsActivity.class);
				break;
			}
			case "Medications" :
				intent = new Intent(activity, AddMedicationActivity.class);
				break;
			default: {
				intent = null;
				break;
			}
		}
		if (intent != null)
			activity.startActivityForResult(intent, RequestCodes.RC_HEALTH_RECORD_CHANGE);
	}



	/**
	 * The schedules item opens the schedule picker dialog. The email item loads the LabOrder with
	 * id filter and starts the email screen with request code 111, which receiveActivityResult
	 * checks for. If that fails, the error is tracked and logged, and handling falls through to
	 * the parent.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.schedules) {
			launchImmunizationSched(activity);
			return true;
		} else if (item.getItemId() == R.id.email ) {
			try {
				LabOrder requestedOrder = FMHDBHelper.getFMHDao(LabOrder.class).queryForId(new Id(filter));
				Intent intent = EmailResultActivity.createIntent(activity, requestedOrder);
				activity.startActivityForResult(intent, 111);
				return true;
			} catch (Exception e) {
				BaseApplication.analytics().trackException("Failed to get LabOrder to email: " + e, false);
				Util.logFMHException(e);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The email item is made visible only for results when the patient is not read-only; this
	 * method never hides it.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (master.clinicalTypeInt == HealthRecordConstants.RESULTS && !getSessionState().getPatientData().getPatient().isReadOnly()) {
			menu.findItem(R.id.email).setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Fetches the health record again on the session's patient bus and shows the progress bar
	 * while waiting for the new populator.
	 */
	@Override
	public void proxySwitched() {
		activity.showProgressBar(true);
		getSessionState().requestProcessor.acceptRequest(HealthRecordFetchRequest.class, getSessionState()
				.getPatientEventBus());
	}

	/**
	 * Request code 111 matches the email launch in onOptionsItemSelected; the parent still
	 * receives every result.
	 */
	@Override
	public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 111){
			EmailItemActivity.handleResult(resultCode, activity);
		}

		super.receiveActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Icepick fields are written to the bundle before the parent's state.
	 */
	@Override
	public void saveToBundle(Bundle bundle) {
		Icepick.saveInstanceState(this, bundle);
		super.saveToBundle(bundle);
	}

	/**
	 * Consumes every back press by routing it through onBackPressed.
	 */
	@Override
	public boolean onBack() {
		onBackPressed();
		return true;
	}

	@Override
	public RecycleViewMappedArrayAdapter.ViewHolder<BaseClinicalItem> getViewHolder() {
		return new HealthViewHolder(baseView);
	}

	/**
	 * Card view holder; as an inner class it sets the presenter's selectedPosition and calls
	 * showPopupDialog. vitalSource is bound to R.id.value and vitalValue to R.id.source.
	 */
	public class HealthViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<BaseClinicalItem> {

		TextView vitalSource, name, vitalValue, newItem;
		View mainView, viewHasEducation;

		public HealthViewHolder(View view) {
			super(view);
		}

		@Override
		public void doFindViewById(View view) {
				vitalSource = (TextView) view.findViewById(R.id.value);
				name = (TextView) view.findViewById(R.id.name);
				vitalValue = (TextView) view.findViewById(R.id.source);
				newItem = (TextView) view.findViewById(R.id.new_item);
				viewHasEducation = view.findViewById(R.id.view_edAvailable);
				mainView = view.findViewById(R.id.health_summary_content);
		}

		@Override
		public RecycleViewMappedArrayAdapter.ViewHolder<BaseClinicalItem> newInstance(View view) {
			return new HealthViewHolder(view);
		}

		/**
		 * Only the overload that takes a position is supported, because the click listener records
		 * the row position.
		 */
		@Override
		public void populateViews(BaseClinicalItem baseClinicalItem) {
			throw new UnsupportedOperationException("use populateview(data, position)");
		}

		/**
		 * Rows are recycled, so each bind resets the education view, the new marker and the click
		 * listener. The new marker shows only for updated items not entered by the patient. Lab
		 * results that are not vitals are styled red when abnormal. Immunizations show date and
		 * status and are drawn in the disabled color with italic text unless active.
		 */
		@Override
		public void populateViews(BaseClinicalItem baseClinicalItem, final int position) {
			viewHasEducation.setVisibility(View.GONE);
			vitalSource.setText(baseClinicalItem.getSourceString());
			
			setNameTextView(baseClinicalItem);
			
			if (baseClinicalItem.getHasUpdatedInformation() && !baseClinicalItem.isPatientEntered())
			{
				newItem.setVisibility(View.VISIBLE);
			} else {
				newItem.setVisibility(View.GONE); 
			}
			
			vitalValue.setText(baseClinicalItem.getDisplayValueString());
			if (baseClinicalItem instanceof LabResult && !(baseClinicalItem instanceof Vital)) {
				if (((LabResult)baseClinicalItem).isAbnormal()) {
					vitalValue.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.red));
					vitalValue.setTextAppearance(BaseApplication.getContext(), R.style.Results_Abnormal);
				}
				else {
					vitalValue.setTextAppearance(BaseApplication.getContext(), R.style.TextAppearance_Small_Secondary_Italic);
					vitalValue.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.blackColor));
				}

			}
			else if (baseClinicalItem instanceof Immunization){
				// Date D and status S give "D\nS"; when only one is present, there is no newline.
				String text = "";
				if(((Immunization) baseClinicalItem).getDisplayDate() != null) {
					text += ((Immunization) baseClinicalItem).getDisplayDate();
				}
				if(((Immunization) baseClinicalItem).getStatusFriendlyName() != null) {
					if(text.length() > 0) {
						text += "\n";
					}
					text += ((Immunization) baseClinicalItem).getStatusFriendlyName();
				}
				vitalValue.setText(text);
				Immunization immunization = (Immunization) baseClinicalItem;
				if(immunization.getStatus().equals(ImmunizationStatusType.Active))
				{
					TextViewCompat.setTextAppearance(name, R.style.TextAppearance_Bold);
					TextViewCompat.setTextAppearance(vitalValue, R.style.TextAppearance_Small_Secondary);
					TextViewCompat.setTextAppearance(vitalSource, R.style.TextAppearance_Small_Secondary_Italic);
				}
				else
				{
					// since the card is disabled, make the text look disabled
					name.setTextColor(activity.getResources().getColor(R.color.disabled));
					name.setTypeface(null, Typeface.BOLD_ITALIC);

					vitalValue.setTextColor(activity.getResources().getColor(R.color.disabled));
					vitalValue.setTypeface(null, Typeface.ITALIC);

					vitalSource.setTextColor(activity.getResources().getColor(R.color.disabled));
					vitalSource.setTypeface(null, Typeface.ITALIC);
				}
			}

			// Only items with display headers open the detail screen; the others get a null
			// listener so a recycled row does not keep an old one.
			if (baseClinicalItem.getDisplayHeaders() != null) {
				mainView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Hide the unread marker once the item is opened
						newItem.setVisibility(View.GONE);
						// Recorded so that onEvent can redraw this row once data comes back.
						selectedPosition = position;
						showPopupDialog(baseClinicalItem);
					}
				});
			} else {
				mainView.setOnClickListener(null);
			}
		}

		/**
		 * Turns "^2" markers into a superscripted 2. For "m^2" the text becomes "m2" and the span
		 * covers index 1 only. lastIndexOf finds the last 2 in the replaced text, so only that one
		 * character is raised.
		 */
		protected void setNameTextView(BaseClinicalItem baseClinicalItem) {
			final String nameString = baseClinicalItem.getName();
			
			if(nameString.contains("^2")){
				String altText = nameString.replace("^2", "2");
				int pos = altText.lastIndexOf("2");
				SpannableStringBuilder newName = new SpannableStringBuilder(altText);
				newName.setSpan(new SuperscriptSpan(), pos, pos+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				name.setText(newName, TextView.BufferType.SPANNABLE);
			}else{
				name.setText(nameString);
			}
		}
	}

	/**
	 * Shows a dialog that lists the schedule types from a string array. Positions 0 to 2 each map
	 * to a public web page, which opens with ACTION_VIEW after the dialog is dismissed; any other
	 * position does nothing.
	 */
	public static void launchImmunizationSched(Activity activity){
		View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_immunization_schedule_menu, null, false);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setView(view)
				.create();

		ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(activity, R.array.immun_schedule_types, R.layout.single_dialog_textview_colored);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(arrayAdapter);

		listView.setOnItemClickListener((parent, view1, position, id) -> {
            String link = null;
            switch(position){
                case 0: {
                    link = "https://www.cdc.gov/vaccines/schedules/easy-to-read/child-shell-easyread.html";
                    break;
                }
                case 1: {
                    link = "https://www.cdc.gov/vaccines/schedules/easy-to-read/adolescent-shell-easyread.html";
                    break;
                }
                case 2: {
                    link = "https://www.cdc.gov/vaccines/schedules/parents-adults/resources-adults.html";
                    break;
                }
            }

            if(link != null) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                activity.startActivity(intent);
            }
        });
		dialog.show();
	}

}
