/*
 * Lets the user filter the patient's exportable health-record documents by one date or a date
 * range, list the results as cards, and tick which ones to export. Date fields open a shared date
 * picker that reports back through getDateTime and setDate, with pickerDateField naming the field
 * being edited. Searches are sent as ExportableDocumentsFetchRequest objects to
 * SessionState.requestProcessor, and results come back through the event bus to onEventMainThread,
 * which rebuilds the list. Ticked documents are held as string ids in selectedDocumentIds, which
 * searches, clearing and select-all replace and the card checkboxes read and edit. The host
 * activity reads the selection through getDocuments and isValid.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.ExportDocument;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.dialogs.AdjustableDatePickerDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ExportableDocumentsFetchRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExportDocumentChooserFragment extends ExportDocumentActivity.ExportFragment
		implements View.OnClickListener {


	/*********** VIEW BINDINGS **************/
	@BindView(R.id.spinner_search_types) Spinner spinnerSearchTypes;
	/**
	 * Switching search type clears both date errors; choosing a single date only hides the end
	 * field and keeps searchEndDate, which fetchDocuments then ignores.
	 */
	@OnItemSelected(R.id.spinner_search_types)
	public void onItemSelected(int position) {
		tvStartDate.setError(null);
		tvEndDate.setError(null);
		switch(position) {
			case SEARCH_SPECIFIC_DATE:
				tvEndDate.setVisibility(View.GONE);
				break;
			case SEARCH_DATE_RANGE:
				tvEndDate.setVisibility(View.VISIBLE);
				break;
		}
	}

	@BindView(R.id.tv_start_date) EditText tvStartDate;
	@BindView(R.id.tv_end_date) TextView tvEndDate;

	@BindView(R.id.btn_search) Button btnSearch;
	@OnClick({R.id.tv_start_date, R.id.tv_end_date, R.id.btn_search, R.id.tv_clear_filter, R.id.tv_select_all})
	public void doClick(View v) {
		switch(v.getId()) {
			case R.id.tv_start_date:
				showDatePicker(searchStartDate, FIELD_START_DATE);
				break;
			case R.id.tv_end_date:
				showDatePicker(searchEndDate, FIELD_END_DATE);
				break;
			case R.id.btn_search:
				fetchDocuments();
				break;
			// Clearing skips validateSearch, because both dates are now null, and asks for every
			// document by sending empty start and end strings.
			case R.id.tv_clear_filter:
				tvStartDate.setText("");
				tvEndDate.setText("");
				searchStartDate = null;
				searchEndDate = null;
				progressBar.setVisibility(View.VISIBLE);
				cbSelectAll.setChecked(false);
				selectedDocumentIds = new ArrayList<>();
				SessionState.requestProcessor.acceptRequest(ExportableDocumentsFetchRequest.create("", ""));
				break;
			case R.id.tv_select_all:
				// performClick toggles the box and also runs onClick through the listener set in
				// onFMHCreateView, so the selection list follows. A disabled box (empty results)
				// is left alone.
				if (cbSelectAll.isEnabled()) cbSelectAll.performClick();
				break;
		}
	}

	@BindView(R.id.cb_select_all) CheckBox cbSelectAll;
	@BindView(R.id.tv_clear_filter) TextView tvClearFilter;
	@BindView(R.id.tv_select_all) TextView tvSelectAll;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.tv_empty) TextView tvEmpty;

	/**
	 * Holds the data values for each card in the card list
	 */
	private class ExportDocumentViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<ExportDocument> {
		TextView organization;
		TextView date;
		CardView card;
		TextView documentName;
		TextView providerName;
		CheckBox checkBox;
		DateFormat dateFormat;

		/**
		 * Dates are formatted in UTC, so a card shows the UTC calendar day of the document date
		 * whatever the device's time zone.
		 */
		ExportDocumentViewHolder(View viewById) {
			super(viewById);
			dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		@Override
		public void doFindViewById(View view) {
			card = (CardView) view.findViewById(R.id.card_documents);
			checkBox = (CheckBox) view.findViewById(R.id.cb_document_selected);
			documentName = (TextView) view.findViewById(R.id.tv_document_name);
			organization = (TextView) view.findViewById(R.id.tv_organization);
			providerName = (TextView) view.findViewById(R.id.tv_provider_name);
			date = (TextView) view.findViewById(R.id.tv_date);
		}

		@Override
		public RecycleViewMappedArrayAdapter.ViewHolder<ExportDocument> newInstance(View viewById) {
			return new ExportDocumentViewHolder(viewById);
		}

		// map source data items to the views
		@Override
		public void populateViews(final ExportDocument document) {
			documentName.setText(document.getName());
			date.setText(dateFormat.format(document.getDate()));
			organization.setText(document.getOrganizatonName());
			providerName.setText(document.getProviderName());

			// The tag carries the document Id for onClick. The checked state is reset from
			// selectedDocumentIds on every bind, so a reused holder never keeps another row's
			// tick.
			checkBox.setTag(document.getId());
			checkBox.setChecked(selectedDocumentIds.contains(document.getId().toString()));
			checkBox.setOnClickListener(ExportDocumentChooserFragment.this);

			card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					activity.loadExportFragment(ExportDocumentViewFragment.create(document.getName(), document.getHtmlContents()), true);
				}
			});
		}
	}

	/*********** END VIEW BINDINGS **************/

	private static final String BUNDLE_PICKER_FIELD = "bundle_picker_field";
	/**
	 * Keys used to save and restore the filter, picker and selection state across recreation.
	 */
	private static final String BUNDLE_SELECTED_DOCUMENTS = "bundle_selected_documents";
	private static final String BUNDLE_START_DATE = "bundle_start_date";
	private static final String BUNDLE_END_DATE = "bundle_end_date";
	private static final String BUNDLE_PICKER_DATE = "bundle_picker_date";
	private static final String BUNDLE_SEARCH_TYPE = "bundle_search_type";
	private static final int FIELD_START_DATE = 0;
	private static final int FIELD_END_DATE = 1;
	private static final int SEARCH_SPECIFIC_DATE = 0;
	private static final int SEARCH_DATE_RANGE = 1;

	/**
	 * Display format for the date fields in the device's locale and zone; requests instead use the
	 * fixed US MM/dd/yyyy pattern below, so they are the same on any device.
	 */
	private DateFormat searchDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	private SimpleDateFormat requestDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

	List<ExportDocument> documents = new ArrayList<>();
	private Date searchStartDate = null;
	private Date searchEndDate = null;
	private Date pickerDate = null;
	private int pickerDateField;
	private ExportDocumentActivity activity;
	/**
	 * Ids are stored as strings, matching the form produced by
	 * BaseIDItem.listOfItemsToListOfStringIds and compared by the card checkboxes.
	 */
	private ArrayList<String> selectedDocumentIds = new ArrayList<>();
	private BlockingProgressBar progressBar;

	/**
	 * On a valid search, any earlier selection is dropped, because the result list is about to be
	 * replaced.
	 */
	private void fetchDocuments() {
		if (validateSearch()) {
			cbSelectAll.setChecked(false);
			selectedDocumentIds = new ArrayList<>();
			progressBar.setVisibility(View.VISIBLE);
			String startDate = (searchStartDate != null) ? requestDateFormat.format(searchStartDate) : "";
			String endDate = "";
			// The end date is sent only in range mode. In single-date mode the request carries an
			// empty end string, even if a range end was picked earlier.
			if (spinnerSearchTypes.getSelectedItemPosition() == SEARCH_DATE_RANGE && searchEndDate != null) {
				endDate = requestDateFormat.format(searchEndDate);
			}
			SessionState.requestProcessor.acceptRequest(ExportableDocumentsFetchRequest
					.create(startDate, endDate));
		}
	}

	/**
	 * Records which field and starting date the dialog is for. setDate and getDateTime read these
	 * when the dialog reports back.
	 */
	private void showDatePicker(Date curDate, int field) {
		pickerDate = curDate;
		pickerDateField = field;
		AdjustableDatePickerDialog calendarDialog = new AdjustableDatePickerDialog();
		calendarDialog.setClearable(true);

		Calendar min = Calendar.getInstance();
		// The end date cannot be picked before the chosen start date, and no date can be later
		// than today.
		if (field == FIELD_END_DATE && searchStartDate != null) {
			min.setTime(searchStartDate);
		} else {
			min.set(1900, Calendar.JANUARY, 1);      // an arbitrarily early date
		}
		calendarDialog.setMinDate(min);

		Calendar max = Calendar.getInstance();
		max.setTime(new Date());
		calendarDialog.setMaxDate(max);

		calendarDialog.show(activity.getSupportFragmentManager(), "dialog_calendar");
	}

	/**
	 * Both checks always run, so both fields can show an error at once. Focus ends on the end
	 * field when both fail, because it asks last.
	 */
	private boolean validateSearch() {
		boolean isValid = true;

		// required fields
		if (searchStartDate == null) {
			tvStartDate.setError(getString(R.string.hrExportDateError));
			tvStartDate.requestFocus();
			isValid = false;
		}
		if ((spinnerSearchTypes.getSelectedItemPosition() == SEARCH_DATE_RANGE) && searchEndDate == null) {
			tvEndDate.setError(getString(R.string.hrExportDateError));
			tvEndDate.requestFocus();
			isValid = false;
		}

		if (!isValid) Snackbar.make(recyclerView, R.string.hrExportDateError, Snackbar.LENGTH_LONG).show();
		return isValid;
	}

	@Override // Lifecycle
	public void onAttach(Context context) {
		// The host must be an ExportDocumentActivity or the cast throws. The reference is later
		// used for navigation, the fragment manager and error dialogs.
		activity = (ExportDocumentActivity) context;
		super.onAttach(context);
	}

	@Override
	public void onClick(View v) {
		// The cast holds because this listener is only attached to the select-all box and to each
		// card's checkbox.
		CompoundButton cb = (CompoundButton) v;
		boolean isChecked = cb.isChecked();
		// Select-all copies every loaded document id. Unchecking it empties the list. The adapter
		// refresh then re-runs the bind step so every card checkbox matches.
		if (cb.getId() == R.id.cb_select_all) {
			// select all was clicked. Set all to checked or unchecked
			if (isChecked) selectedDocumentIds = new ArrayList<>(BaseIDItem.listOfItemsToListOfStringIds(documents));
			else selectedDocumentIds = new ArrayList<>();

			// and update the view
			if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
		} else if (cb.getId() == R.id.cb_document_selected) {
			Id docId = (Id)v.getTag();
			// one document was selected. Add or remove it from the list
			if (isChecked) {
				// The contains check prevents duplicate ids. Unticking any card also unticks
				// select-all, but ticking every card one by one does not tick it.
				if (!selectedDocumentIds.contains(docId.toString())) selectedDocumentIds.add(docId.toString());
			} else {
				selectedDocumentIds.remove(docId.toString());
				if (cbSelectAll.isChecked()) cbSelectAll.setChecked(false);
			}
		}
	}

	@Override // Implementation
	public Calendar getDateTime() {
		// the date picker needs a Calendar, not a Date
		Calendar newDate = Calendar.getInstance();
		// Before any date is chosen, the picker opens on the current date and time.
		Date curDate = (pickerDate == null) ? new Date() : pickerDate;
		newDate.setTime(curDate);
		return newDate;
	}

	/**
	 * Return the Ids of the selected documents
	 */
	public ArrayList<String> getDocuments() {
		// The field itself is returned, not a copy. Searches and select-all replace the list, so
		// callers should call this again rather than keep the reference.
		return selectedDocumentIds;
	}

	@Override  // Implementation
	public String getFragmentSubject() {
		return "ExportDocumentChooserFragment";
	}

	@Override // Implementation
	public String getSubTitle() {
		// return the patients name
		return SessionState.getPatient().getPrintablePersonName();
	}

	@Override
	public String getTitle() {
		return BaseApplication.getContext().getString(R.string.hrExportDocumentSelect);
	}

	public boolean isValid() {
		// must have at least one document selected
		return selectedDocumentIds.size() > 0;
	}

	@Override
	protected void refreshViews() {
	}

	// Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * The sticky subscription delivered on the main thread means a result posted while the
	 * fragment was paused is handed over when onFMHResume registers again.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ExportableDocumentsFetchRequest request) {
		progressBar.setVisibility(View.GONE);
		if (request.isSuccessful()) {

			documents = new ArrayList<>();
			documents = request.getResponse();

            // A non-empty response enables select-all and installs a new adapter over the
            // documents.
            if (documents.size() > 0) {
            	cbSelectAll.setEnabled(true);
				tvEmpty.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				// The holder built on the RecyclerView is handed to the adapter as its template,
				// and its newInstance can build a holder for each item view.
				ExportDocumentViewHolder viewHolder = new ExportDocumentViewHolder(recyclerView);
                RecycleViewMappedArrayAdapter<ExportDocument, ExportDocumentViewHolder> adapter = new RecycleViewMappedArrayAdapter<>(R.layout.view_export_document, viewHolder, documents);
                recyclerView.setAdapter(adapter);

            } else {
	            // no results
	            cbSelectAll.setEnabled(false);
	            recyclerView.setVisibility(View.GONE);
	            tvEmpty.setVisibility(View.VISIBLE);
	            // The empty message depends on the filter: no dates means no documents at all,
	            // otherwise it reports an empty single-date or range result.
	            if (searchStartDate == null && searchEndDate == null) {
		            tvEmpty.setText(R.string.hrExportNoDocuments);
	            } else if (spinnerSearchTypes.getSelectedItemPosition() == SEARCH_SPECIFIC_DATE) {
                    tvEmpty.setText(R.string.hrExportEmptyDateResult);
                } else {
				    tvEmpty.setText(R.string.hrExportEmptyRangeResult);
                }
            }
		} else {
			RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.hrExportDocuments, new RetrofitErrorHandler.ErrorDialogListener() {
				@Override
				public void onFinish(boolean retry) {
					// Retrying resets the same request and submits it again, so it repeats the
					// original start and end dates.
					if (retry) {
						progressBar.setVisibility(View.VISIBLE);
						request.resetToReady();
						SessionState.requestProcessor.acceptRequest(request);
					}
				}
			});
		}
	}
	
	@Override
	public View onFMHCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
		// Without a container no view is inflated.
		if (c == null) return null;
		View v = i.inflate(R.layout.fragment_export_document_chooser, c, false);
		ButterKnife.bind(this, v);

		progressBar = (BlockingProgressBar)v.findViewById(R.id.progressBar);

		cbSelectAll.setOnClickListener(this);
		
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(mLayoutManager);

		// Date search type spinner content
		ArrayAdapter<CharSequence> spinnerAdapter =
				ArrayAdapter.createFromResource(activity, R.array.hrExportSearchTypes, android.R.layout.simple_spinner_dropdown_item);
		spinnerSearchTypes.setAdapter(spinnerAdapter);

		// A fresh start opens in single-date mode and loads all documents. A restore brings back
		// the dates, picker target and selection without fetching, relying on the sticky result
		// when the fragment registers again.
		if (b == null) {
			spinnerSearchTypes.setSelection(SEARCH_SPECIFIC_DATE);
			progressBar.setVisibility(View.VISIBLE);
			SessionState.requestProcessor.acceptRequest(ExportableDocumentsFetchRequest.create("", ""));
		} else {
			searchStartDate = (Date) b.getSerializable(BUNDLE_START_DATE);
			searchEndDate = (Date) b.getSerializable(BUNDLE_END_DATE);
			pickerDate = (Date) b.getSerializable(BUNDLE_PICKER_DATE);
			pickerDateField = b.getInt(BUNDLE_PICKER_FIELD);
			selectedDocumentIds = b.getStringArrayList(BUNDLE_SELECTED_DOCUMENTS);
			// Restoring the spinner position lets onItemSelected set the end field's visibility
			// again.
			spinnerSearchTypes.setSelection(b.getInt(BUNDLE_SEARCH_TYPE));
		}

		return v;
	}

	@Override
	public void onFMHResume() {
		super.onFMHResume();
		// Turn on Event Bus
		if (!SessionState.getEventBus().isRegistered(this))
			SessionState.register(this);
	}

	@Override // Lifecycle
	public void onPause() {
		SessionState.unregister(this);
		super.onPause();
	}

	@Override // Lifecycle
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(BUNDLE_START_DATE, searchStartDate);
		outState.putSerializable(BUNDLE_END_DATE, searchEndDate);
		// Saving the picker date and field lets a date picker still open after recreation write
		// into the right field.
		outState.putSerializable(BUNDLE_PICKER_DATE, pickerDate);
		outState.putInt(BUNDLE_PICKER_FIELD, pickerDateField);
		outState.putStringArrayList(BUNDLE_SELECTED_DOCUMENTS, selectedDocumentIds);
		outState.putInt(BUNDLE_SEARCH_TYPE, spinnerSearchTypes.getSelectedItemPosition());
		super.onSaveInstanceState(outState);
	}

	@Override // Implementation
	public void setDate(Date date) {
		// A null date comes from the clearable picker and empties the chosen field.
		String displayDate = (date == null) ? "" : searchDateFormat.format(date);
		if (pickerDateField == FIELD_START_DATE) {
			tvStartDate.setError(null);
			searchStartDate = date;
			tvStartDate.setText(displayDate);

			// keep the end date from falling before the start date
			if (searchStartDate != null && searchEndDate != null && searchStartDate.after(searchEndDate)) {
				// A start date after the end date pulls the end date up to match. For example,
				// with the end on the 5th, choosing the 10th as start sets both to the 10th
				// through this recursive call.
				pickerDateField = FIELD_END_DATE;
				setDate(searchStartDate);
			}
		} else if (pickerDateField == FIELD_END_DATE) {
			tvEndDate.setError(null);
			searchEndDate = date;
			tvEndDate.setText(displayDate);
		}
	}
}
