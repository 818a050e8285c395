/*
 * Runs a five-page wizard for requesting a connection with one organization, hosting one child
 * presenter at a time: ROI, disclaimer, demographics, contact info and questions, indexed 0 to 4.
 * On a fresh start it fetches the organization named in the intent extra over the patient event
 * bus and builds the first child only when that fetch succeeds; on recreation it restores page,
 * patient, org data and each page's saved bundle. Children report progress through
 * handlePresenterComplete, which stores the outgoing child's state in currentBundle under its page
 * number before swapping in the next. Menu, lifecycle and date calls are forwarded to the current
 * child.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.SpecificOrganizationFetchRequest;
import com.lornevan.fmhmobile.library.views.MasterPresenterView;
import com.lornevan.fmhmobile.library.views.roi.ROIPresenter;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.Icepick;
import icepick.State;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddConnectionPresenter extends DynamicViewActivity.DynamicPresenter<MasterPresenterView>
{
    private static final String BUNDLE_PATIENT = "bundle_patient";
    private static final String BUNDLE_ORG_DATA = "bundle_org_data";
    /**
     * Intent extra holding the organization Id; BaseRequestConnectionPresenter also reads it from
     * the activity's intent.
     */
    protected static final String ARG_ORGID = "arg_orgId";

    /**
     * Child presenters implement this to control the action bar; when the current child does not,
     * the close item stays hidden and menu selections return false.
     */
    public interface MenuCallback
    {
        @StringRes
        int getTitle();

        default String getStringTitle()
        {
            return "";
        }

        default String getSubtitle()
        {
            return null;
        }

        boolean displayMenuBack();

        boolean onBack();

        boolean onClose();

        boolean displayMenuClose();
    }

    /**
     * handlePresenterComplete moves by plus or minus one, so this numbering is the wizard's order,
     * and the same numbers as strings key each page's saved bundle.
     */
    private static final int PG_ROI = 0;
    private static final int PG_DISCLAIMER = 1;
    private static final int PG_DEMOGRAPHICS = 2;
    private static final int PG_CONTACT = 3;
    private static final int PG_QUESTIONS = 4;

    /**
     * Per-page child state under keys "0" to "4"; it is the restored instance state after
     * recreation, otherwise null until the first page change creates it.
     */
    private Bundle currentBundle;
    /**
     * Persisted with mergeSsn by Icepick through the generated injector.
     */
    @State
    int page;

    private Patient patient = null;
    private DynamicViewActivity.DynamicPresenter currentPresenter;

    /**
     * Once true it stays true, because setPatient ORs the new flag with the stored one.
     */
    @State
    boolean mergeSsn = false;

    private OrgConnectionData currentOrg;

    public boolean getMergeSsn()
    {
        return mergeSsn;
    }

    @Override
    public MasterPresenterView establishView(Bundle savedInstanceState)
    {
        // A fresh start begins on the ROI page; on recreation Icepick restores page and mergeSsn,
        // and the patient and org come back from the JSON saveToBundle wrote.
        if(savedInstanceState == null)
        {
            page = 0;
        }
        else
        {
            currentBundle = savedInstanceState;
            Icepick.restoreInstanceState(this, currentBundle);
            // The patient uses the webservice Gson and the org data the internal one, the same
            // pairing saveToBundle writes with, so the two must change together.
            patient = BaseApplication.GSONForWebservice.fromJson(currentBundle.getString(BUNDLE_PATIENT), Patient.class);
            currentOrg = BaseApplication.INTERNAL_GSON.fromJson(currentBundle.getString(BUNDLE_ORG_DATA), OrgConnectionData.class);
        }

        return new MasterPresenterView(activity);
    }

    @Override
    public void viewEstablished(MasterPresenterView view)
    {
        super.viewEstablished(view);

        activity.setSupportActionBar(view.toolbar);

        // Registered so the @Subscribe handlers below receive their events; finish and
        // saveToBundle unregister from the patient event bus.
        getSessionState().register(this);

        // Without restored org data no child can be built yet; the fetch's answer reaches onEvent,
        // which builds the first page.
        if(currentOrg == null)
        {
            Id orgId = (Id) activity.getIntent().getSerializableExtra(ARG_ORGID);
            // The fetch request takes a list, so the single Id is wrapped.
            List<Id> orgIds = Arrays.asList(orgId);
            getSessionState();

            SessionState.requestProcessor.acceptRequest( SpecificOrganizationFetchRequest.createWithParameter(getSessionState().getPatientEventBus(),orgIds) );
        }
        else
        {
            establishChildView();
        }
    }

    public AddConnectionPresenter(BaseActivity activity)
    {
        super(activity);
    }

    /**
     * The organization fields the child pages need, small enough to serialize to JSON in
     * saveToBundle and rebuild in establishView.
     */
    public static class OrgConnectionData
    {
        public Id id;
        public String name;
        public boolean hasThirdPartyPatientVerification;
        public Id validatorConfigurationId;

        public OrgConnectionData(Organization org)
        {
            id = org.getId();
            name = org.getShortName();
            hasThirdPartyPatientVerification = org.hasThirdPartyPatientVerification();
            validatorConfigurationId = org.getThirdPartyValidatorConfiguration();
        }
    }

    /**
     * Builds the child for the current page with the bundle saved earlier for that page, or null
     * on a first visit, attaches its view and refreshes the action bar. Example: returning to page
     * 2 hands the new child currentBundle's "2" entry.
     */
    private void establishChildView()
    {
        Bundle c = currentBundle != null ? currentBundle.getBundle(Integer.toString(page)) : null;

        swapPresenter(page);
        // A child that returns no view is not attached and gets no viewEstablished call, though
        // the action bar is still updated.
        View childView = (View) currentPresenter.establishView(c);

        if(childView != null)
        {
            baseView.setChildView(childView);
            currentPresenter.viewEstablished(childView);
        }

        setActionBar();
    }

    /**
     * The outgoing child's state must be saved under the old page number before the page changes,
     * so a later return to that page can restore it.
     */
    private void goToPage(int page)
    {
        if(currentPresenter != null)
        {
            Bundle newBundle = new Bundle();
            currentPresenter.saveToBundle(newBundle);
            // putBundle would throw a null pointer exception on a null bundle
            if(currentBundle == null)
            {
                currentBundle = new Bundle();
            }
            // this.page is still the outgoing page here, unlike the parameter.
            currentBundle.putBundle(Integer.toString(this.page), newBundle);
        }

        this.page = page;

        establishChildView();
    }

    /**
     * Opens the dynamic-view activity hosting this presenter for the given organization; the
     * result the wizard sets comes back to the caller under RC_REQUEST_CONNECTION.
     */
    public static void startRequestConnection(AppCompatActivity baseActivity, Id value)
    {
        Intent intent = new Intent(baseActivity, DynamicViewActivity.class);
        intent.putExtra(ARG_ORGID, value);
        DynamicViewActivity.DynamicPresenter.populateBundle(AddConnectionPresenter.class, intent);
        baseActivity.startActivityForResult(intent, RequestCodes.RC_REQUEST_CONNECTION);
    }

    /**
     * The old child is finished before being replaced; the demographics, contact and question
     * pages also get the patient stored by setPatient.
     */
    private void swapPresenter(int page)
    {
        if(currentPresenter != null)
        {
            currentPresenter.finish();
        }

        switch(page)
        {
            case PG_ROI:
                currentPresenter = new ROIPresenter(activity, this, currentOrg);
                break;
            case PG_DISCLAIMER:
                currentPresenter = new IdentificationDisclaimerPresenter(activity, this, currentOrg);
                break;
            case PG_DEMOGRAPHICS:
                currentPresenter = new ConnectionDemographicsPresenter(activity, this, currentOrg, patient);
                break;
            case PG_CONTACT:
                currentPresenter = new ConnectionContactInfoPresenter(activity, this, currentOrg, patient);
                break;
            case PG_QUESTIONS:
                currentPresenter = new ExperianQuestionPresenter(activity, this, currentOrg, patient);
                break;
        }
    }

    /**
     * Unregisters only when a patient bus exists, then ends the current child.
     */
    @Override
    public void finish()
    {
        if(getSessionState().getPatientEventBus() != null)
        {
            getSessionState().getPatientEventBus().unregister( AddConnectionPresenter.this);
        }

        if(currentPresenter != null)
        {
            currentPresenter.finish();
        }
    }


    @Override
    public Calendar getDateTime()
    {
        return currentPresenter.getDateTime();
    }

    /**
     * Example: FINISH on page 2 clears the stored bundle for page 3 and shows it fresh; BACK on
     * page 3 clears page 2's bundle likewise. QUIT ends the child and leaves through the
     * activity's back handling.
     */
    public void handlePresenterComplete(int i)
    {
        switch(i)
        {
            case PresenterFinishState.FINISH: // forward
                if(page == PG_DEMOGRAPHICS)
                {
                    // moving forward from the demographics page. Remove the data for the contact info because the user wants a new page
                    currentBundle.putBundle(Integer.toString(page +1), null);
                }
                goToPage(page + 1);
                break;
            case PresenterFinishState.BACK: // backward
                if(page == PG_CONTACT)
                {
                    // moving back from the contact info page. Remove the data for the demographics because the user wants a new page
                    currentBundle.putBundle(Integer.toString(page -1), null);
                }
                goToPage(page - 1);
                break;
            case PresenterFinishState.QUIT: // complete
                currentPresenter.finish();
                activity.doBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Being sticky, a fetch that completed before registration is still delivered; the main thread
     * mode lets this handler touch views and dialogs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SpecificOrganizationFetchRequest request)
    {
        // Other callers' fetches share the patient's bus (e.g. the home's upcoming video visits):
        // only the fetch of this wizard's organization is answered here.
        if(!request.getParameter().getParameterObject().contains(activity.getIntent().getSerializableExtra(ARG_ORGID)))
            return;
        // Removing the sticky event keeps it from being delivered again to a later registration.
        getSessionState().getPatientEventBus().removeStickyEvent(request);
        if(request.isSuccessful() )
        {
            // Only the first organization is used, matching the single Id requested.
            currentOrg = new OrgConnectionData(request.doGet().get(0));
            establishChildView();
        }
        else
        {
            RetrofitErrorHandler.logError(request);
            // Not cancelable, so the user must choose: No cancels the activity with
            // RESULT_CANCELED, Yes resubmits the same request, whose answer arrives back here.
            new AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(R.string.conn_req_err_setup)
                .setCancelable(false)
                .setNegativeButton(R.string.no, (DialogInterface dialog, int id) ->
                {
                    activity.setResult(AppCompatActivity.RESULT_CANCELED);
                    activity.finish();
                })
                .setPositiveButton(R.string.yes, (DialogInterface dialog, int id) ->
                {
                    // The finished request is reset so the processor will run it again.
                    request.resetToReady();

                    getSessionState();
                    SessionState.requestProcessor.acceptRequest(request);
                })
                .create()
                .show();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AutomaticLogoutEvent event)
    {
    }

    /**
     * With no child yet, for example while the organization fetch is pending, back goes straight
     * to the activity; otherwise the child decides.
     */
    @Override
    public void onBackPressed()
    {
        if(currentPresenter == null)
        {
            activity.doBackPressed();
            return;
        }
        currentPresenter.onBackPressed();
    }

    @Override
    public void onPause()
    {
        if(currentPresenter != null)
        {
            currentPresenter.onPause();
        }
    }

    @Override
    public void onResume()
    {
        if(currentPresenter != null)
        {
            currentPresenter.onResume();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The close item is always inflated; onPrepareOptionsMenu decides whether it shows.
        inflater.inflate(R.menu.close, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(R.id.close);

        // Visible only when the child implements MenuCallback and asks for it.
        item.setVisible(currentPresenter instanceof MenuCallback
                ? ((MenuCallback) currentPresenter).displayMenuClose()
                : false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(currentPresenter instanceof MenuCallback)
        {
            int id = item.getItemId();
            MenuCallback callback = (MenuCallback) currentPresenter;
            switch (id)
            {
                // android.R.id.home is the up arrow, shown by setActionBar when displayMenuBack is
                // true.
                case android.R.id.home:
                    return callback.onBack();

                case R.id.close:
                    return callback.onClose();

                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Applies the current child's title, subtitle and up arrow; invalidateOptionsMenu makes
     * onPrepareOptionsMenu run again so the close item follows the new child.
     */
    public void setActionBar()
    {
        ActionBar bar = activity.getSupportActionBar();

        if(bar != null && currentPresenter instanceof MenuCallback)
        {
            MenuCallback callback = (MenuCallback) currentPresenter;
            bar.setTitle(callback.getTitle());
            bar.setSubtitle(callback.getSubtitle());
            bar.setDisplayHomeAsUpEnabled(callback.displayMenuBack());
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void setDate(Date value)
    {
        currentPresenter.setDate(value);
    }

    /**
     * Stores the patient passed to pages 2 to 4. Example: setPatient(p, false) after mergeSsn was
     * already true leaves it true.
     */
    public void setPatient(Patient patient, boolean mergeSsn)
    {
        this.patient = patient;
        this.mergeSsn = mergeSsn || this.mergeSsn;
    }

    /**
     * Saves nothing while offline. Otherwise it copies each stored page bundle from key "4" down
     * to "0", overwrites the current page's entry with the live child's state, and adds the
     * patient and org as JSON plus the Icepick fields that establishView reads back.
     */
    @Override
    public void saveToBundle(Bundle bundle)
    {
        getSessionState();
        if(! SessionState.isOnline())
        {
            return;
        }

        getSessionState().getPatientEventBus().unregister( this);

        Bundle toSave = new Bundle(bundle.getClassLoader());
        // When currentBundle is null every key gets the same empty bundle created above.
        for(int i = 4; i > -1; --i)
        {
            String key = Integer.toString(i);

            if(currentBundle != null)
            {
                toSave = currentBundle.getBundle(key);
            }

            bundle.putBundle(key, toSave);
        }

        if(currentPresenter != null)
        {
            toSave = new Bundle(bundle.getClassLoader());
            currentPresenter.saveToBundle(toSave);
            bundle.putBundle(Integer.toString(page), toSave);
        }

        bundle.putString(BUNDLE_PATIENT, BaseApplication.GSONForWebservice.toJson(patient));
        bundle.putString(BUNDLE_ORG_DATA, BaseApplication.INTERNAL_GSON.toJson(currentOrg));
        Icepick.saveInstanceState(this, bundle);
    }
}
