/*
 * Lets the patient pick one organization for an e-visit and passes that choice to the master
 * EVisitPresenter. The organizations are the sorted keys of the organization-to-providers map
 * cached on an EVisitOrganizationAndProviderRequest. viewEstablished feeds the master's request
 * straight into onEvent, and requestItems re-posts the stored sticky request. When there is
 * exactly one organization, it is chosen automatically and the step finishes. Otherwise, selecting
 * or clearing an item switches the master's main button and completion state. Next posts a sticky
 * OrgToProviderList on the patient event bus for the later steps.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;
import android.util.ArrayMap;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitFormsRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitOrganizationAndProviderRequest;
import com.lornevan.fmhmobile.library.views.evisit.type.OrgToProviderList;
import com.lornevan.fmhmobile.library.views.evisit.type.PageTurner;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.State;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Provides a list of organizations for the patient to select.
 */
public class EVisitOrgSelectorPresenter extends RecyclerViewSingleSelectionPresenter<Organization> {

    public EVisitOrgSelectorPresenter(final BaseActivity baseActivity, final Bundle savedInstanceState,
                                      final EVisitPresenter master) {
        super(baseActivity, savedInstanceState);
        this.master = master;
    }

    /**
     * The flow presenter that owns the header, buttons and step completion; it is set once in the
     * constructor and used by every handler here.
     */
    private EVisitPresenter master;

    /**
     * Carried across recreation by the Icepick saver, which writes it under the key "formsFlag".
     */
    @State
    boolean formsFlag = false;



    @Override
    public RecyclerViewSingleSelectionView establishView(final Bundle savedInstanceState){

        RecyclerViewSingleSelectionView view = super.establishView(savedInstanceState);

        getSessionState()
                .getPatientEventBus();
        master.showSecondaryButton(false);

        activity.showBackButton(true);

        activity.getSupportActionBar().setTitle(R.string.title_request_evisit);

        // A sticky OrgToProviderList left by an earlier Next tap or an automatic pick restores
        // that organization as the selection when the view is rebuilt.
        OrgToProviderList otpl = getSessionState()
                .getPatientEventBus()
                .getStickyEvent(OrgToProviderList.class);
        if(otpl != null)
            setSelectedItem(otpl.first);

        return view;
    }

    @Override
    protected void itemSelected(final Organization item, final int positionTapped) {

        setSelectedItem(item);

        EventBus patientEventBus = getSessionState().getPatientEventBus();

        // A real selection marks input as done and arms Next. A null selection drops the sticky
        // organization pairing and the forms request, so no stale choice stays on the bus, and the
        // master goes back to waiting for input.
        if(item != null) {
            master.handlePresenterComplete(PresenterFinishState.INPUT_DONE, false);
            enableMainBtn();
        } else {
            patientEventBus.removeStickyEvent(OrgToProviderList.class);
            patientEventBus.removeStickyEvent(EVisitFormsRequest.class);
            master.handlePresenterComplete(PresenterFinishState.INPUT_WAIT, false);
        }

    }

    @Override
    public void viewEstablished(RecyclerViewSingleSelectionView view) {
        super.viewEstablished(view);

        master.setHeaderDescription(activity.getString(R.string.choose_org));
        // Next stays disabled only when neither an index nor an item is selected; otherwise it
        // gets the finish action right away.
        if(selectedIdx == -1 && getSelectedItem() == null)
            master.enableMainBtn(false, R.string.next, null);
        else
            enableMainBtn();

        onEvent(master.organizationAndProviderRequest);
    }

    /**
     * The Next action reads orgToProviders, so it relies on a successful onEvent having filled
     * that map first.
     */
    private void enableMainBtn() {
        EventBus eb = getSessionState().getPatientEventBus();
        master.enableMainBtn(true, null, async -> {
            getSessionState().unregister(this);
            // Unregistering first stops this presenter from receiving further session events once
            // the step is complete. The sticky event pairs the chosen organization with its own
            // provider list.
            eb.postSticky(new OrgToProviderList(getSelectedItem(), orgToProviders.get(getSelectedItem())));
            master.handlePresenterComplete(PresenterFinishState.FINISH, false);
        });
    }

    @Override
    public void onBackPressed() {

        master.confirmQuit();
    }

    /**
     * Null until a successful request arrives; afterwards it is the request's cached map, not a
     * copy.
     */
    ArrayMap<Organization, List<Provider>> orgToProviders;

    /**
     * Decides whether onEvent replaces the list contents; requestItems sets it before a new
     * delivery.
     */
    boolean needOrgs = true;

    public void onEvent(EVisitOrganizationAndProviderRequest input) {
        EventBus eb = getSessionState().getPatientEventBus();


        if (input.isSuccessful()) {

            orgToProviders = input.getCache();

            activity.showProgressBar(false);

            // The keys are copied into a new list so they can be sorted by Organization's natural
            // order without touching the map.
            List<Organization> organizations = new LinkedList<>(orgToProviders.keySet());
            Collections.sort(organizations);

            if(needOrgs)
                 setItemData(organizations);

            // With one organization, it is selected, posted with its providers, and the step
            // finishes without user input; PageTurner's orgChoiceOn is set to false to record
            // that. With two or more, orgChoiceOn is set to true instead. Both branches expect a
            // sticky PageTurner already on the bus.
            if(organizations.size() == 1) {

                setSelectedItem(organizations.get(0));

                eb.postSticky(new OrgToProviderList(getSelectedItem(), orgToProviders.get(getSelectedItem())));

                PageTurner pt = eb.getStickyEvent(PageTurner.class);
                pt.setOrgChoiceOn(false);
                pt.setPage(1);
                master.handlePresenterComplete(PresenterFinishState.FINISH, false);
            } else {
                PageTurner pt = eb.getStickyEvent(PageTurner.class);
                pt.setOrgChoiceOn(true);
                pt.setPage(1);
            }

            return;
        }

        //On error of init fetch, offer retry or total failure...
        RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, input, activity.getString(R.string.error_evisit_fetch),
                usersResponse -> { if(usersResponse) {
                        // Accepting the retry prompt submits a fresh request of the same class on
                        // the patient bus; declining finishes the activity.
                        getSessionState().requestProcessor.acceptRequest(EVisitOrganizationAndProviderRequest.class,
                                eb);
                    }
                    else {
                      activity.finish();
                    }
                });
    }


    @Subscribe
    public void onEvent(String ignored) {}


    @Override
    protected void requestItems() {
        master.setHeaderDescription(activity.getString(R.string.choose_org));
        needOrgs = true;

        EventBus patientEventBus = getSessionState().getPatientEventBus();

      // Removing and then re-posting the stored sticky request delivers it again to sticky
      // subscribers of that type. If none is stored, nothing is posted.
      EVisitOrganizationAndProviderRequest toSubmit = patientEventBus.removeStickyEvent(EVisitOrganizationAndProviderRequest.class);
      if (null != toSubmit) {
        patientEventBus.postSticky(toSubmit);
      }
    }

    @Override
    public void saveToBundle(Bundle savedInstanceState) {
        super.saveToBundle(savedInstanceState);
    }
}
