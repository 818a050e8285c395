/*
 * Drives the wizard page where the user picks an organization, then an appointment type, then a
 * provider, and each choice fetches the options for the next. All three HintSpinners report to
 * `onItemSelected`, which records the position, resets later levels to -1, disables Next and
 * submits an `AppointmentTypeRequest` or `ProviderForApptRequest`. Results return as sticky
 * main-thread EventBus events that fill the next spinner and re-select a saved or lone option. The
 * three positions go through Icepick, so a recreated page re-selects each level as its list
 * arrives.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsFetchRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.appointments.event.AppointmentTypeRequest;
import com.lornevan.fmhmobile.library.views.appointments.event.ProviderForApptRequest;
import com.lornevan.fmhmobile.library.views.wizard.BaseWizardPresenter;

import hugo.weaving.DebugLog;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TypeProviderSelectPresenter extends BaseWizardPresenter.WizardSubViewPresenter<AppointmentWizardPresenter, TypeProviderSelectView> implements AdapterView.OnItemSelectedListener {

    /**
     * Indexes here match org spinner positions, since `onItemSelected` reads this list by spinner
     * position.
     */
    List<Organization> availableOrgs = new ArrayList<>();
    Organization selectedOrg;

    /**
     * -1 means no choice has been made at that level.
     */
    @State int orgSelection = -1;
    @State int typeSelection = -1;
    @State int providerSelection = -1;

    public TypeProviderSelectPresenter(AppointmentWizardPresenter masterPresenter, DynamicViewActivity activity) {
        super(masterPresenter, activity);
    }

    @Override
    public TypeProviderSelectView establishView(Bundle savedBundle) {
        // The 911 warning is added only on a fresh start, not when the page is rebuilt from a
        // saved bundle.
        if (savedBundle != null){
            Icepick.restoreInstanceState(this, savedBundle);
        } else {
            masterPresenter.addWarning(activity.getString(R.string.msg_call911));
        }

        return new TypeProviderSelectView(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void viewEstablished(TypeProviderSelectView view) {
        super.viewEstablished(view);

        activity.showProgressBar(false);

        // One listener serves all three spinners; `onItemSelected` tells them apart by view id.
        baseView.spinnerOrgs.setOnItemSelectedListener(this);
        baseView.spinnerApptTypes.setOnItemSelectedListener(this);
        baseView.spinnerProvider.setOnItemSelectedListener(this);
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        Icepick.saveInstanceState(this, bundle);
    }

    @DebugLog
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // While a HintSpinner reports no selection made, the call returns early and no state
        // changes.
        if (!((HintSpinner)parent).isSelectionMade()){
            return;
        }

        EventBus patientEventBus = sessionState.getPatientEventBus();

        switch (parent.getId()){
            case R.id.spinner_org:
                // A different org invalidates later choices. For example, moving from org 0 to org
                // 1 with type 2 chosen resets type and provider to -1, disables Next and fetches
                // the new org's types.
                if (orgSelection != position) {
                    orgSelection = position;
                    selectedOrg = availableOrgs.get(position);
                    typeSelection = -1;
                    providerSelection = -1;

                    baseView.btnNext.setEnabled(false);

                    AppointmentTypeRequest request = AppointmentTypeRequest.create(patientEventBus, selectedOrg);

                    sessionState.requestProcessor.acceptRequest(request);
                } else {
                    // The same position came in again, for example from re-selecting the saved
                    // org. The org object is refreshed from the current list, and types are
                    // fetched again only if no type was chosen.
                    selectedOrg = availableOrgs.get(position);

                    if (typeSelection == -1){
                        selectedOrg = availableOrgs.get(position);

                        AppointmentTypeRequest request = AppointmentTypeRequest.create(patientEventBus, selectedOrg);
                        sessionState.requestProcessor.acceptRequest(request);
                    }
                }

                break;
            case R.id.spinner_appt_type:
                if (typeSelection != position || typeSelection == -1) {
                    // A new type clears the provider position and disables Next before the
                    // provider fetch for `selectedOrg` and this type.
                    typeSelection = position;

                    // The provider spinner is emptied, so an empty fetch leaves no provider of
                    // the previous type to pick.
                    baseView.spinnerProvider.createHintAdapter(activity.getString(R.string.spinner_provider_prompt), Collections.emptyList());

                    providerSelection = -1;

                    baseView.btnNext.setEnabled(false);

                    // The item is read from the adapter at the same position the listener
                    // reported.
                    AppointmentType selectedApptType = (AppointmentType) baseView.spinnerApptTypes.getAdapter().getItem(position);

                    ProviderForApptRequest providerForApptRequest = ProviderForApptRequest.create(patientEventBus, selectedOrg, selectedApptType.getType());

                    sessionState.requestProcessor.acceptRequest(providerForApptRequest);
                }

                break;
            case R.id.spinner_provider:
                // A provider choice is the last step, so it enables Next.
                if (providerSelection != position) {
                    providerSelection = position;

                    baseView.btnNext.setEnabled(true);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        System.out.println(parent + " NONE");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(OrganizationsFetchRequest request){

        // Only orgs with a patient connection whose status is not Pending are offered. For
        // example, with three orgs where one is Pending and one has no connection, one org remains
        // and is auto-selected at position 0.
        FMHRestService.OrganizationList orgs = request.getCache();

        HashMap<Id, PatientConnection> connectionMap = sessionState.getPatientData().getConnectionMap();

        for (Organization org : orgs) {
            PatientConnection connection = connectionMap.get(org.getId());
            if (connection != null && connection.getStatus() != PatientConnectionStatusType.Pending){
                availableOrgs.add(org);
            }
        }

        baseView.spinnerOrgs.createHintAdapter((String)activity.getText( R.string.spinner_org_prompt), availableOrgs);

        // A saved position wins over auto-selection. Either way, the listener set in
        // `viewEstablished` then leads on to the type fetch.
        if (orgSelection == -1){
            if (availableOrgs.size() == 1){
                baseView.spinnerOrgs.setSelection(0);
            }
        } else {
            baseView.spinnerOrgs.setSelection(orgSelection);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AppointmentTypeRequest request){
        // As with orgs, a saved type position is restored first; otherwise a list with a single
        // type selects it.
        List<AppointmentType> cache = request.getCache();
        baseView.spinnerApptTypes.createHintAdapter(activity.getString(R.string.title_select_directschedule_item), cache);
        if (typeSelection != -1){
            baseView.spinnerApptTypes.setSelection(typeSelection);
        } else if (cache.size() == 1) {
            baseView.spinnerApptTypes.setSelection(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ProviderForApptRequest request){
        // An unsuccessful request changes nothing on screen. An empty provider list shows a dialog
        // naming the selected type and leaves the provider unset.
        if (request.isSuccessful()){
            List cache = (List) request.getCache();
            if (cache.isEmpty()){
                FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), activity.getString(R.string.title_no_providers), activity.getString(R.string.msg_no_providers, baseView.spinnerApptTypes.getSelectedItem()), null);
                providerSelection = -1;
            } else {
                baseView.spinnerProvider.createHintAdapter(activity.getString(R.string.spinner_provider_prompt), cache);
                // Restoring a saved provider or auto-picking the only one also enables Next, since
                // no provider selection event is needed for it.
                if (providerSelection != -1){
                    baseView.spinnerProvider.setSelection(providerSelection);
                    baseView.btnNext.setEnabled(true);
                } else if (request.getCache().size() == 1){
                    baseView.spinnerProvider.setSelection(0);
                    baseView.btnNext.setEnabled(true);
                }
            }
        }
    }

    @Override
    public String getTitle() {
        // The page shows the wizard's title.
        return masterPresenter.getTitle();
    }

    @Override
    public void finish() {

    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole activity rather than stepping to an earlier page.
        activity.finish();
    }

    @Override
    public boolean onClose() {
        return false;
    }
}
