/*
 * Displays one clinical item and reports deletes and edits back to the opening screen through
 * activity results. onFMHCreate sets up the toolbar and shows the progress bar. The sticky
 * populator event then fills the screen through showItem and rebuilds the menu, whose edit entry
 * depends on editIntent. A delete goes out as DeleteHealthRecordRequest and ends with RESULT_OK. A
 * saved edit sends PostHealthRecordUpdateRequest, whose answer ends the screen with the success
 * code. The delete and update handlers remove their own sticky events when they run.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.databinding.FragmentHealthrecordDetailBinding;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.dialogs.ListDialog;
import com.lornevan.fmhmobile.library.displayable.DisplayListObject;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DeleteHealthRecordRequest;
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddAllergiesActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddConditionsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddImmunizationsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddMedicationActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddResultsActivity;
import com.lornevan.fmhmobile.library.views.myhealth.request.PostHealthRecordUpdateRequest;
import com.lornevan.fmhmobile.library.views.rxrenewal.RxRenewalPresenter;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one health record item: its details, a link to its patient education, renewal for a
 * renewable prescription, a delete button for an item the patient may delete, and an edit menu
 * item for one the patient entered (its add screen in edit mode). The item comes
 * as a sticky HealthRecordPassedItemPopulator, queued by the caller right after starting this.
 */
public class HealthRecordViewActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "hrv_title";
    /**
     * Read back in deleteItem with -1 as the fallback, so an intent built without this extra
     * passes -1 to the delete request.
     */
    private static final String EXTRA_CLINICAL_TYPE = "hrv_clinical_type";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    BlockingProgressBar progressBar;
    @BindView(R.id.fab)
    FloatingActionButton btnFab;

    /**
     * Null until a populator event succeeds. editIntent checks for null, and the delete button
     * that leads to deleteItem is set up only once the item is shown.
     */
    private BaseClinicalItem item;

    /**
     * Started for a result: after a delete (RESULT_OK) or an edit (301) under request 302, the list reloads.
     *
     * @param clinicalType the item's type number, 0 to 6, which also picks where a delete goes
     */
    public static void startActivity(Activity activity, String title, int clinicalType) {
        Intent intent = new Intent(activity, HealthRecordViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CLINICAL_TYPE, clinicalType);
        activity.startActivityForResult(intent, RequestCodes.RC_HEALTH_RECORD_DELETE);
    }

    @Override
    public String getActivityNameForAnalytics() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_healthrecord_detail);
        // Binding must follow setContentView, because it looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null or empty title falls back to the generic details string.
        getSupportActionBar().setTitle(TextUtils.isEmpty(title) ? getString(R.string.details) : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The delete button stays hidden until showItem finds the item deletable. The progress bar
        // covers the wait for the sticky item.
        btnFab.hide();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HealthRecordPassedItemPopulator populator) {
        // The sticky item stays on the bus while this screen is open, so a recreated screen shows
        // it again; finish() removes it.
        progressBar.setVisibility(View.GONE);
        if (!populator.isSuccessful()) {
            // Retry resets the same populator and submits it again, with the progress bar showing.
            // Declining closes the screen, which also drops the sticky item.
            RetrofitErrorHandler.handleErrorWithRetryPromptSync(this, populator.getFailure(), R.string.details, retry -> {
                if (retry) {
                    populator.resetToReady();
                    progressBar.setVisibility(View.VISIBLE);
                    SessionState.requestProcessor.acceptRequest(populator);
                } else {
                    finish();
                }
            });
            return;
        }
        item = populator.getResponse();
        showItem();
        // The menu was built before the item arrived. Rebuilding it lets onCreateOptionsMenu add
        // the edit entry now that editIntent can return an intent.
        invalidateOptionsMenu();
    }

    /** The item's add screen in edit mode, for an item the patient entered; or null. */
    private Intent editIntent() {
        // There is no edit for a missing item, for one the patient did not enter, or in a
        // read-only patient session.
        if (item == null || !item.isPatientEntered() || SessionState.getPatient().isReadOnly()) return null;
        // Any item type not listed here gets no edit screen, and so no edit menu entry.
        Class<?> screen = item instanceof Allergy ? AddAllergiesActivity.class : item instanceof BaseCondition ? AddConditionsActivity.class
                : item instanceof Immunization ? AddImmunizationsActivity.class : item instanceof Medication ? AddMedicationActivity.class
                : item instanceof LabResult ? AddResultsActivity.class : null;
        if (screen == null) return null;
        // The condition screen's types: health, surgical, family, personal.
        int type = item instanceof Procedure ? 1 : item instanceof FamilyHistory ? 2 : item instanceof SocialHistory ? 3 : 0;
        // For example, an Allergy matches none of the three type checks and is sent with type 0.
        return new Intent(this, screen).putExtra("idString", item.getId()).putExtra("isEdit", true).putExtra("type", type);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // editIntent is worked out again at each rebuild, so the menu follows the current item and
        // read-only state.
        if (editIntent() != null) {
            menu.add(Menu.NONE, R.id.edit, Menu.NONE, R.string.lbl_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit saved (the add screens answer 301): the record is fetched again, then the list
        // (request 302, result 301) reloads it.
        if (requestCode == RequestCodes.RC_HEALTH_RECORD_CHANGE && resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS) {
            progressBar.setVisibility(View.VISIBLE);
            // The request is submitted by its class with the session bus. Its answer arrives at
            // the sticky handler below.
            SessionState.requestProcessor.acceptRequest(PostHealthRecordUpdateRequest.class, SessionState.getEventBus());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PostHealthRecordUpdateRequest request) {
        // Removed first, so the same sticky answer is not delivered again to this or a later
        // subscriber.
        SessionState.getEventBus().removeStickyEvent(request);
        // Any answer to the update request closes the screen with the success code that tells the
        // list to reload.
        setResult(RequestCodes.RC_HEALTH_RECORD_SUCCESS);
        finish();
    }

    private void showItem() {
        FrameLayout container = findViewById(R.id.container);
        // Cleared so that a repeated populator event replaces the details instead of stacking a
        // second copy.
        container.removeAllViews();
        FragmentHealthrecordDetailBinding details = FragmentHealthrecordDetailBinding.inflate(getLayoutInflater(), container, true);
        details.tvRecordtitle.setText(item.getName());

        // Headers and values pair up by position; a list value shows one line per entry.
        List<String> headers = item.getDisplayHeaders();
        List<Object> values = item.getDisplayData();
        List<DisplayListObject> rows = new ArrayList<>();
        // The loop stops at the shorter list and is skipped if either list is null. For example, 3
        // headers and 2 values give 2 rows.
        for (int i = 0; headers != null && values != null && i < headers.size() && i < values.size(); i++) {
            DisplayListObject row = new DisplayListObject();
            row.setHeader(headers.get(i));
            Object value = values.get(i);
            if (value instanceof List) {
                row.setData((List<?>) value);
            } else {
                // A null value shows as an empty line rather than the text "null".
                row.setSingleData(value == null ? "" : value.toString());
            }
            rows.add(row);
        }
        details.listView.setLayoutManager(new LinearLayoutManager(this));
        details.listView.setAdapter(new RecycleViewMappedArrayAdapter<>(R.layout.listitem_healthrecord_details,
                new ListDialog.DisplayListObjectHolder(this, details.listView, true), rows));

        String educationUrl = item.getPatientEducationUrl();
        // With no link the learn button is hidden. Otherwise it hands the link to whatever app
        // handles ACTION_VIEW.
        if (TextUtils.isEmpty(educationUrl)) {
            details.btnLearn.setVisibility(View.GONE);
        } else {
            details.btnLearn.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(educationUrl))));
        }

        // Renewal is offered only for a medication that RxRenewalPresenter judges renewable under
        // the patient data store's access helper.
        if (item instanceof BaseMedication
                && RxRenewalPresenter.Companion.canRxBeRenewed((BaseMedication<?>) item, PatientDataStore.getAccessHelper())) {
            details.btnRenewal.setOnClickListener(v -> RxRenewalPresenter.Companion.startRxRenewal(this, (BaseMedication<?>) item));
        } else {
            details.btnRenewal.setVisibility(View.GONE);
        }

        // getCanPatientDelete may be null, and Boolean.TRUE.equals treats null as false. So only
        // an explicit true, in a session that is not read-only, shows the button.
        if (Boolean.TRUE.equals(item.getCanPatientDelete()) && !SessionState.getPatient().isReadOnly()) {
            btnFab.show();
            // Deleting needs a confirmation in the dialog. Cancel only closes it.
            btnFab.setOnClickListener(v -> FMHAlertDialog.cast(new FMHAlertDialog.Builder(this)
                    .setTitle(R.string.deleteHealthRecordTitle)
                    .setMessage(R.string.deleteHealthRecordMessage)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (dialog, which) -> deleteItem()))
                    .showDialog(getSupportFragmentManager()));
        }
    }

    private void deleteItem() {
        progressBar.setVisibility(View.VISIBLE);
        // The answer comes back as the sticky DeleteHealthRecordRequest handled below on the main
        // thread.
        SessionState.requestProcessor.acceptRequest(DeleteHealthRecordRequest.create(item,
                getIntent().getIntExtra(EXTRA_CLINICAL_TYPE, -1)));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteHealthRecordRequest request) {
        // Removed first so the same answer is not handled twice, for example by a recreated
        // screen.
        SessionState.getEventBus().removeStickyEvent(request);
        progressBar.setVisibility(View.GONE);
        if (request.isSuccessful()) {
            SessionState.getEventBus().removeStickyEvent(HealthRecordPassedItemPopulator.class);
            // RESULT_OK marks a delete for the caller, as opposed to the success code an edit
            // returns.
            setResult(RESULT_OK);
            finish();
        } else {
            // Unlike a failed load, declining here keeps the screen open. Retry builds a new
            // request from the same item and type.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, request, getString(R.string.hrDeleteFailure), retry -> {
                if (retry) deleteItem();
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up behaves as back: it closes the screen with whatever result has been set.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (menuItem.getItemId() == R.id.edit) {
            // The edit screen's answer comes back in onActivityResult under
            // RC_HEALTH_RECORD_CHANGE.
            startActivityForResult(editIntent(), RequestCodes.RC_HEALTH_RECORD_CHANGE);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void finish() {
        // The item was for this screen only.
        if (SessionState.getEventBus() != null) {
            // Guarded because the session bus may be null, in which case the removal is skipped.
            SessionState.getEventBus().removeStickyEvent(HealthRecordPassedItemPopulator.class);
        }
        super.finish();
    }
}
