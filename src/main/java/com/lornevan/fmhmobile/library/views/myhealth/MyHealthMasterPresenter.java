/*
 * Runs the My Health screen, choosing which child presenter to show (loading, intermediate list,
 * record view or documents view) for the clinical type passed in the launch intent. Menu, key,
 * activity-result and proxy events are forwarded to the current child. It listens on the patient
 * `EventBus` for sticky events. The first successful `ClinicalItemPopulator` triggers a
 * `HealthRecordFetchRequest` and shows the loading page. The landing populator then posts the
 * matching `HealthLandingModel` and re-enters that handler, which unregisters and navigates once.
 * `finish` removes the sticky events and unregisters before finishing the child.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.HealthCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.views.MasterPresenter;
import com.lornevan.fmhmobile.library.views.base.LoadingPresenter;
import com.lornevan.fmhmobile.library.views.documents.request.DocumentPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.export.ExportTypeChooserActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.support.AllergiesPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ConditionsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ImmunizationSeriesPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.MedicationsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ResultsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.VitalsPopulator;
import com.lornevan.fmhmobile.library.views.myhealth.model.HealthLandingModel;
import com.lornevan.fmhmobile.library.views.myhealth.populator.MyHealthLandingPopulator;
import com.lornevan.fmhmobile.library.views.myhealth.request.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import icepick.Icepick;
import icepick.State;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter for handling state and response of a MyHealthHomeView (as well
 * as handling the various intermediate and child views).
 */
public class MyHealthMasterPresenter extends MasterPresenter<MyHealthHomeView> {

	/**
	 * This key is read in the constructor, where a missing extra yields -1.
	 */
	public static final String ARG_CLINIC_TYPE = "arg_clinictype";

	/**
	 * These are page indices passed to `goToPage` and switched on in `swapPresenter` to build the
	 * matching child presenter.
	 */
	private static final int LOADING = 0;
	private static final int INTERMEDIATE = 1;
	private static final int RECORDVIEW = 2;
	private static final int DOCUMENTSVIEW = 3;

	/**
	 * Set the first time `onEvent` navigates past loading, and kept in saved state, so that a
	 * restored presenter does not navigate again from a replayed populator.
	 */
	@State
	boolean loaded = false;

	/**
	 * Set through `setIntermediateFilter`, and handed to `RecordsViewPresenter` both as its filter
	 * and as the key for the category label.
	 */
	@State
	String filter = null;

	/**
	 * Holds the last successful populator from the bus. Its clinical type selects which landing
	 * model to post, and this exact instance is removed as a sticky event in `finish`.
	 */
	ClinicalItemPopulator currentPopulator;

	/**
	 * Stays null until `viewEstablished` runs, which is why `finish` checks it.
	 */
	private EventBus patientEventBus;

	int clinicalTypeInt;

	public MyHealthMasterPresenter(BaseActivity activity) {
		super(activity);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// Only compared with `RESULTS` in `swapPresenter` to pick the record-view title.
		clinicalTypeInt = activity.getIntent().getIntExtra(ARG_CLINIC_TYPE, -1);
	}

	/**
	 * Maps a `HealthRecordConstants` type to the clinical item classes in that category; for
	 * example, `MEDICATIONS` gives `[Medication, Prescription]`. An unknown type returns an empty
	 * list, not null.
	 */
	public static List<Class<? extends BaseClinicalItem>> getAssociatedClassesByType(int type) {
		List<Class<? extends BaseClinicalItem>> l = new LinkedList<>();
		switch (type) {
			case HealthRecordConstants.CONDITIONS:
				l.add(HealthCondition.class);
				l.add(Procedure.class);
				l.add(FamilyHistory.class);
				l.add(SocialHistory.class);
				break;
			case HealthRecordConstants.ALLERGIES:
				l.add(Allergy.class);
				break;
			case HealthRecordConstants.DOCUMENTS:
				l.add(NotesDocuments.class);
				break;
			case HealthRecordConstants.IMMUNIZATIONS:
				l.add(Immunization.class);
				break;
			case HealthRecordConstants.MEDICATIONS:
				l.add(Medication.class);
				l.add(Prescription.class);
				break;
			case HealthRecordConstants.RESULTS:
				l.add(LabOrder.class);
				l.add(LabResult.class);
				break;
			case HealthRecordConstants.VITALS:
				l.add(Vital.class);
				break;
		}
		return l;
	}

	/**
	 * Returns the populator class for a type, plus whether that type opens the intermediate page
	 * first. `intermed` starts true, so `IMMUNIZATIONS`, `RESULTS` and `VITALS` go through the
	 * intermediate page, while an unknown type gives `(null, false)`.
	 */
	public static Pair<Class<? extends ClinicalItemPopulator>, Boolean> getPopulatorByType(int type) {
		Class<? extends ClinicalItemPopulator> c = null;
		boolean intermed = true;
		switch (type) {
			case HealthRecordConstants.CONDITIONS:
				c = ConditionsPopulator.class;
				intermed = false;
				break;
			case HealthRecordConstants.ALLERGIES:
				c = AllergiesPopulator.class;
				intermed = false;
				break;
			case HealthRecordConstants.DOCUMENTS:
				c = DocumentPopulator.class;
				intermed = false;
				break;
			case HealthRecordConstants.IMMUNIZATIONS:
				c = ImmunizationSeriesPopulator.class;
				break;
			case HealthRecordConstants.MEDICATIONS:
				c = MedicationsPopulator.class;
				intermed = false;
				break;
			case HealthRecordConstants.RESULTS:
				c = ResultsPopulator.class;
				break;
			case HealthRecordConstants.VITALS:
				c = VitalsPopulator.class;
				break;
			default:
				intermed = false;
				break;
		}

		return Pair.create(c, intermed);
	}

	@Override
	public MyHealthHomeView establishMasterView(Bundle state) {
		// Restoring before the view is built ensures `loaded` and `filter` are in place when
		// `viewEstablished` navigates.
		if (state != null)
			Icepick.restoreInstanceState(this, state);
		return new MyHealthHomeView(activity);
	}

	@Override
	public void viewEstablished(MyHealthHomeView baseView) {
		super.viewEstablished(baseView);
		// Uses `this.baseView`, which `super.viewEstablished` has just assigned.
		activity.setSupportActionBar(this.baseView.toolbar);

		patientEventBus = getSessionState().getPatientEventBus();
		// `MAIN_ORDERED` subscribers are queued on the main thread. Any sticky events replayed by
		// this registration are therefore handled after the spinner is hidden and the page is
		// shown below.
		patientEventBus.register(this);

		activity.interceptBackPressed(this);

		this.baseView.spinnerCategory.setVisibility(View.GONE);
		goToPage(page, false);
	}

	@Override
	protected int calculateNextPage(int page, boolean refresh) {
		// A refresh from the documents view returns to the intermediate list instead of the
		// parent's default next page.
		if (page == DOCUMENTSVIEW && refresh) return INTERMEDIATE;
		else return super.calculateNextPage(page, refresh);
	}

	@Override
	protected void establishChildView(Bundle extras) {
		super.establishChildView(extras);
		activity.showBackButton(true);
	}

	@Override
	public void finish() {
		if (patientEventBus != null) {
			// This removes this exact populator instance, while the next two lines remove sticky
			// events by type.
			if (currentPopulator != null)
				patientEventBus.removeStickyEvent(currentPopulator);
			patientEventBus.removeStickyEvent(MyHealthLandingPopulator.class);
			patientEventBus.removeStickyEvent(HealthLandingModel.class);
			// The check is needed because `onEvent` may already have unregistered this presenter.
			if (patientEventBus.isRegistered(this))
				patientEventBus.unregister(this);
		}
		activity.interceptBackPressed(null);

		if (currentPresenter == null) return;
		currentPresenter.finish();
	}

	void jumpToRecordView() {
		goToPage(INTERMEDIATE, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Clearing first keeps repeated calls from stacking items; the child adds its own items
		// afterwards.
		menu.clear();
		inflater.inflate(R.menu.health_record, menu);

		if (currentPresenter != null) currentPresenter.onCreateOptionsMenu(menu, inflater);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key, proxy and activity-result events are passed to the current child without a null
		// check.
		return currentPresenter.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The child gets the first chance at the item. Export and the home button are handled here
		// only when the child returns false.
		if (!currentPresenter.onOptionsItemSelected(item)) {
			Intent i = null;
			if (item.getItemId() == R.id.export)
				i = new Intent(activity, ExportTypeChooserActivity.class);

			if (i != null) {
				// RC_EXPORT_TYPE_PICKER is the request code for the export chooser and
				// is passed on to the child presenter in receiveActivityResult.
				activity.startActivityForResult(i, RequestCodes.RC_EXPORT_TYPE_PICKER);
				return true;
			}
			else if (item.getItemId() == android.R.id.home) {
				upButtonTapped();
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem exportItem = menu.findItem(R.id.export);
		if (activity != null) {
			// The export item is given its icon and hidden here, before the child presenter's
			// `onPrepareOptionsMenu` runs.
			exportItem.setIcon(new IconDrawable(activity, FontAwesomeIcons.fa_share_square_o)
					.colorRes(R.color.whiteColor)
					.actionBarSize());
			exportItem.setVisible(false);
		}

		if (currentPresenter != null) currentPresenter.onPrepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void proxySwitched() {
		currentPresenter.proxySwitched();
	}

	@Override
	public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
		currentPresenter.receiveActivityResult(requestCode, resultCode, data);
	}

    public void setIntermediateFilter(String filter) {
        this.filter = filter;
    }

	public <D> void setSpinnerData(List<D> data, AdapterView.OnItemSelectedListener listener, int selectedPos) {
		baseView.spinnerCategory.setAdapter(new BaseSingleTextViewAdapter<>(activity, data, R.layout.centered_multiline_spinner_view));
		baseView.spinnerCategory.setOnItemSelectedListener(listener);
		// Passing -1 leaves the spinner's default selection in place.
		if (selectedPos > -1) baseView.spinnerCategory.setSelection(selectedPos);
	}

	void showCategorySpinner(boolean show) {
		// Returns early when the view has no category spinner.
		if (baseView.spinnerCategory == null) return;
		if (show) baseView.spinnerCategory.setVisibility(View.VISIBLE);
		else baseView.spinnerCategory.setVisibility(View.GONE);
	}

	@Override
	protected DynamicViewActivity.DynamicPresenter swapPresenter(int currPage, boolean forward, Bundle args) {
		// Builds a new child presenter for the page index, and throws for any index other than the
		// four pages.
		switch (currPage) {
			case LOADING:
				return new LoadingPresenter(activity);
			case INTERMEDIATE:
				return new IntermediateViewPresenter(activity, this, args);
			case RECORDVIEW:
				String cat;
				// Results (type 5) always use the result details title
				if (clinicalTypeInt == HealthRecordConstants.RESULTS) {
					cat = activity.getString(R.string.result_details);
				}
				else
					cat = currentPopulator != null ? currentPopulator.getLabel(filter) : filter;
				return new RecordsViewPresenter(activity, this, args, filter, cat);
			case DOCUMENTSVIEW:
				return new DocumentsRecordsViewPresenter(activity, this, args);
		}

		throw new RuntimeException();
	}

	@Override
	public boolean upButtonTapped() {
		// If the child does not consume the up button, it is treated as a back press on the child,
		// and the tap is always reported as handled.
		if (currentPresenter.upButtonTapped()) return true;

		currentPresenter.onBackPressed();
		return true;
	}

	/**
	 * Advances in stages. With no fetch request sticky yet, it requests one and shows the loading
	 * page. With a request but no landing model, it waits. Once both exist, it unregisters and
	 * navigates once.
	 */
	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
	public void onEvent(ClinicalItemPopulator populator) {

		if (populator.isSuccessful()) {

			currentPopulator = populator;
			// The fetch request is posted by `requestProcessor` onto `patientEventBus`, so on a
			// later pass this lookup finds it.
			if (patientEventBus.getStickyEvent(HealthRecordFetchRequest.class) == null) {
				showCategorySpinner(true);
				getSessionState().requestProcessor.acceptRequest(HealthRecordFetchRequest.class, patientEventBus);
				this.goToPage(LOADING, false);
				return;
			} else if (patientEventBus.getStickyEvent(HealthLandingModel.class) == null) return;

			// Unregistering stops further sticky deliveries from re-running this flow, and
			// `loaded` guards against navigating twice after a state restore.
			patientEventBus.unregister(this);
			if (loaded) return;

			loaded = true;
			// For example, a `RESULTS` type gives `second == true` and opens `INTERMEDIATE`, while
			// `MEDICATIONS` opens `RECORDVIEW` and a `DocumentPopulator` opens `DOCUMENTSVIEW`.
			if (getPopulatorByType(populator.getClinicalTypeInt()).second)
				this.goToPage(INTERMEDIATE, false);
			else
				this.goToPage(populator instanceof DocumentPopulator ? DOCUMENTSVIEW : RECORDVIEW, false);
		}
		else {
			// A failed populator is reported as an SQL failure and no navigation happens.
			SQLExceptionHandler.handleSQLException(populator.getFailure(), activity);
		}
	}

	@Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
	public void onEvent(HealthRecordFetchRequest request) {
		// A fetch request that arrives before any populator is ignored.
		if (currentPopulator == null) return;
		showCategorySpinner(true);

	}

	@Subscribe(priority = 3, sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
	public void onEvent(MyHealthLandingPopulator populator) {
		// Without a current populator there is no clinical type to match the landing models
		// against.
		if (currentPopulator == null) return;

		// Post the landing model matching the current clinical type to the patient EventBus
		if (populator.isSuccessful()) {

			// Each cached model whose type matches the current populator is posted as sticky. The
			// populator handler is then re-entered, and it now sees both sticky events and can
			// navigate.
			List<HealthLandingModel> toPopulate = Arrays.asList(populator.getCache());
			for (HealthLandingModel item : toPopulate) {

				if (item.type == currentPopulator.getClinicalTypeInt()) {

					patientEventBus.postSticky(item);
					onEvent(currentPopulator);
				}
			}
		}
		else {

			// Choosing retry re-requests the landing populator on the same bus, while declining
			// closes the activity.
			RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, populator, R.string.my_health, retry -> {
				if (retry) {
					getSessionState().requestProcessor.acceptRequest(MyHealthLandingPopulator.class, patientEventBus);
				}
				else activity.finish();
			});
		}
	}
}
