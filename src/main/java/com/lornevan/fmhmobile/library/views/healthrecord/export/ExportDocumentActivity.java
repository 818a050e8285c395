/*
 * Two-step export flow in one activity. A chooser fragment is shown first; Next, when the choice
 * is valid, adds a send fragment built from the chosen documents and the export type taken from
 * the launching intent. currentFragment tracks the visible step and drives the toolbar title,
 * subtitle and whether Next or Cancel is offered. Date picker callbacks are forwarded to it. Both
 * steps share one fragment tag, which is used to find the current step again after back navigation
 * or recreation.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;

import java.util.Calendar;
import java.util.Date;

public class ExportDocumentActivity extends BaseActivity implements DatePickerFragment.SetTheDate {
    /**
     * Intent extra read only when the send step is created; its value is passed on unchanged to
     * ExportDocumentSendFragment.create.
     */
    public static final String ARG_EXPORT_TYPE = "arg_export_type";
    public static final String TYPE_EMAIL = "export_type_email";
    public static final String TYPE_DOWNLOAD = "export_type_download";
    /**
     * Both steps are added under this tag, so a lookup after the send step is popped finds the
     * chooser left underneath.
     */
    private static final String TAG_FRAGMENT = "tag_export_fragment";

    /**
     * Must be set before setupActionBar, getDateTime or setDate run, since each of them
     * dereferences it.
     */
    private ExportFragment currentFragment;

    ///////// Views /////////
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public String getActivityNameForAnalytics() {
        return "ExportDocumentActivity";
    }

    /**
     * Steps that do not override getDateTime return null here.
     */
    @Override
    public Calendar getDateTime() {
        // Delegates to the current fragment
        return currentFragment.getDateTime();
    }

    /**
     * Fragments are added rather than replaced, so the chooser stays beneath the send step.
     * commitAllowingStateLoss lets the change go through even after state was saved, at the cost
     * of the change possibly being lost on restore.
     */
    protected void loadExportFragment(ExportFragment fragment, boolean addToBackStack) {
        currentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, TAG_FRAGMENT);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        // Title and menu follow currentFragment at once, without waiting for the commit to run.
        setupActionBar();
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Super handles the back stack first, so the tag lookup below sees whichever step remains.
        super.onBackPressed();

        // Get the current fragment so we know what action bar we should show
        // and what data to upload if "next" is pressed
        Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        // If nothing is found, the previous step is kept so setupActionBar still has a fragment.
        if (f != null) {
            currentFragment = (ExportFragment) f;
        }

        setupActionBar();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.export_document, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Load the "choosing document" fragment only if activity hasn't been recreated
        if (null == savedInstanceState)
            loadExportFragment(new ExportDocumentChooserFragment(), false);
        else {
            // After recreation the fragment manager has restored the step, so it is found by tag
            // instead of being added again.
            currentFragment = (ExportFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        }

        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.next) {
            // Next acts only on the chooser step. An invalid choice shows a snackbar and stays on
            // the chooser.
            if (currentFragment instanceof ExportDocumentChooserFragment) {
                ExportDocumentChooserFragment chooser = (ExportDocumentChooserFragment) currentFragment;
                if (chooser.isValid()) {
                    loadExportFragment(
                            ExportDocumentSendFragment.create(
                                    chooser.getDocuments(), getIntent().getStringExtra(ARG_EXPORT_TYPE)),
                            true
                    );
                }
                else {
                    Snackbar.make(toolbar, R.string.hrExportNoneSelectedError, Snackbar.LENGTH_LONG).show();
                }
            }
        }
        else if (item.getItemId() == R.id.cancel) {
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(this)
                    .setTitle(R.string.hrExportCancelTitle)
                    .setMessage(R.string.hrExportCancelMessage)
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes, (di, i) -> {
                        // A confirmed cancel returns result code 300; choosing No only closes the
                        // dialog.
                        setResult(300);
                        finish();
                    })
            ).showDialog(getSupportFragmentManager());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each step shows exactly one action: the chooser shows Next with Cancel hidden, and the
        // send step shows Cancel with Next hidden.
        boolean canNext = currentFragment instanceof ExportDocumentChooserFragment;
        boolean canCancel = currentFragment instanceof ExportDocumentSendFragment;
        MenuItem miNext = menu.findItem(R.id.next);
        MenuItem miCancel = menu.findItem(R.id.cancel);

        miNext.setVisible(canNext);
        miCancel.setVisible(canCancel);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setDate(Date date) {
        // Delegates to the current fragment
        currentFragment.setDate(date);
    }

    /**
     * Runs after every step change and on create, so the title and subtitle always belong to
     * currentFragment.
     */
    protected void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(currentFragment.getTitle());
        getSupportActionBar().setSubtitle(currentFragment.getSubTitle());
    }

    /**
     * By default a step ignores dates: getDateTime gives null and setDate does nothing, so only
     * steps that override them take part in date picking.
     */
    protected static abstract class ExportFragment extends MainFragment implements DatePickerFragment.SetTheDate {
        protected abstract String getTitle();

        protected abstract String getSubTitle();

        // Allows a class to have access to the datetime but default implementation
        // keeps the datetime from being set
        public Calendar getDateTime() {
            return null;
        }

        // See above
        @Override
        public void setDate(Date date) {}
    }
}
