/*
 * Runs the provider-choice step of the eVisit flow: it shows the providers of one organization,
 * tracks the selection and asks for that provider's visit forms before Next is enabled. The
 * provider list and the forms result arrive as sticky EventBus events on the patient bus, and the
 * presenter receives them once it registers through SessionState. Selecting a provider submits or
 * reuses an EVisitFormsRequest, and onEvent(EVisitFormsRequest) then checks that the result
 * matches the current organization and provider before enabling Next. The parent EVisitPresenter
 * owns the buttons, the header and the out-of-office banner, which this class updates.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.BasePerson;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.FetchTelehealthTosRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.banner.Banner;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitFormsRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitOrganizationAndProviderRequest;
import com.lornevan.fmhmobile.library.views.evisit.type.OrgToProviderList;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.State;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EVisitProviderSelectorPresenter extends RecyclerViewSingleSelectionPresenter<Provider> {

    /**
     * Banner type key, so this class can remove its own out-of-office banner without touching
     * other banners.
     */
    private static final String BANNER_OUT_OF_OFFICE = "banner_out_of_office";

    private EVisitPresenter master;

    /**
     * Set once a forms result for the current selection has been handled. It is saved in state, so
     * a sticky re-delivery after a restore is ignored.
     */
    @State
    boolean formsFlag = false;
    /**
     * True when there are fewer than two organizations. Back then quits the flow, because there is
     * no organization step to return to.
     */
    @State
    boolean singleOrg = false;
    /**
     * Id of the organization whose providers are shown. A change in it clears the selection.
     */
    @State
    String currentOrgId = "";
    /**
     * Last organization/provider pair received. itemSelected and the forms handler read its
     * organization, so one must arrive before a provider is picked.
     */
    OrgToProviderList orgToProviders;



    /**
     * Sticky with priority 4, so on registration it gets the last posted list ahead of
     * lower-priority subscribers of the same event.
     */
    @Subscribe(priority = 4, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final OrgToProviderList orgToProviders) {

        // Sorts the posted list in place, so every later reader of this sticky event sees the
        // sorted order.
        Collections.sort(orgToProviders.second, new BasePerson.Comparator());

        final String orgId = orgToProviders.first.getId().toString();
        // A different organization makes the old selection meaningless, so the selection, the
        // selected index and the banner are reset. The same organization, as after a restore,
        // keeps its selection.
        if (!orgId.equals(currentOrgId)) {
            currentOrgId = orgId;
            selectedIdx = -1;
            setSelectedItem(null);
            master.removeBannerByType(BANNER_OUT_OF_OFFICE);
        }
        setItemData(orgToProviders.second);

        // keep track of our selected organization
        this.orgToProviders = orgToProviders;
    }



    /**
     * Rebuilds the selection when coming back from the forms step: the sticky forms request still
     * carries the provider id it was made for.
     */
    @Override
    public RecyclerViewSingleSelectionView establishView(final Bundle savedState) {
        final RecyclerViewSingleSelectionView view = super.establishView(savedState);
        final SessionState session = getSessionState();

        // returning from forms: restore the previously selected provider
        final EVisitFormsRequest sticky = session.getPatientEventBus().getStickyEvent(EVisitFormsRequest.class);
        if (sticky != null) {
            // The casts rely on the request's parameter being a GenericParameterObject that holds
            // a Pair whose second element is the provider Id.
            final GenericParameterObject obj = (GenericParameterObject) sticky.getParameter();
            final Pair form = (Pair) obj.getParameterObject();
            final Id selectedProviderId = (Id) form.second;

            final OrgToProviderList providerList = session.getPatientEventBus().getStickyEvent(OrgToProviderList.class);
            if (providerList != null){
                // Selects the provider in the sticky list whose id matches and restores its
                // banner. If no id matches, the selection stays as it was.
                for(final Provider provider : providerList.second) {
                    if (provider.getId().equals(selectedProviderId)) {
                        setSelectedItem(provider);
                        setupOutOfOffice(provider);
                    }
                }
            }else {
                clearSelection();
            }
        }
        return view;
    }

    /**
     * Null means the selection was cleared, which removes the banner and disables Next. A provider
     * is recorded on the master and its forms are fetched or reused.
     */
    @Override
    protected void itemSelected(final Provider item, final int position) {
        final Provider prov = item;
        setSelectedItem(item);
            if (prov == null) {
                master.removeBannerByType(BANNER_OUT_OF_OFFICE);
                master.enableMainBtn(false, null, null);
            } else {
                master.providerName = prov.getPrintablePersonName();
                master.providerId = prov.getId().toString();

                final EventBus eventBus = getSessionState().getPatientEventBus();
                // Reset so that the forms result for this new selection is processed by
                // onEvent(EVisitFormsRequest).
                formsFlag = false;
                final EVisitFormsRequest previousFormsRequest = eventBus.removeStickyEvent(EVisitFormsRequest.class);
                setupOutOfOffice(item);
                activity.showProgressBar(true);
                // A previous request for the same organization and provider is posted again, so
                // the sticky subscriber handles its cached result without a new fetch. For any
                // other pair a fresh request is submitted.
                if (previousFormsRequest != null && previousFormsRequest.isParamsTheSame(orgToProviders.first, getSelectedItem())) {
                    eventBus.postSticky(previousFormsRequest);
                    final EVisitFormsRequest r = eventBus.removeStickyEvent(EVisitFormsRequest.class);
                    if (r != null)
                        eventBus.postSticky(r);
                } else {
                    activity.showProgressBar(true);
                    final SessionState session = getSessionState();
                    session.requestProcessor.acceptRequest(EVisitFormsRequest.create(eventBus, orgToProviders.first, prov));
                    // an event listener exists in this screen..
                }
            }
    }

    /**
     * Removes before adding, so at most one out-of-office banner exists even when providers are
     * switched.
     */
    private void setupOutOfOffice(final Provider provider) {

        master.removeBannerByType(BANNER_OUT_OF_OFFICE);
        if (provider.isOutOfOffice()) {
            final Banner banner = new Banner(BANNER_OUT_OF_OFFICE, provider.getOutOfOfficeMessage(), 1);
            master.addBanner(banner);
        }
    }


    @Override
    public void viewEstablished(final RecyclerViewSingleSelectionView view) {
        super.viewEstablished(view);
        // Back goes to the organization step, or quits when there is only one organization. With
        // no provider chosen, the sticky forms request is dropped so establishView won't restore a
        // provider later.
        master.enableSecondaryBtn(true, true, R.string.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleOrg) {
                    master.handlePresenterComplete(PresenterFinishState.QUIT);
                }else {
                    master.removeBannerByType(BANNER_OUT_OF_OFFICE);
                    if (getSelectedItem() == null) {
                        getSessionState().getPatientEventBus().removeStickyEvent(EVisitFormsRequest.class);
                    }
                    master.handlePresenterComplete(PresenterFinishState.BACK, false);
                }
            }
        });

        if (singleOrg) {
            master.showSecondaryButton(false);
        }

        final SessionState session = getSessionState();
        final EventBus eventBus = session.getPatientEventBus();
        // Reads the organization from the sticky list for the label. This expects the list to have
        // been posted before the view is set up.
        final OrgToProviderList orgToProviders = eventBus.getStickyEvent(OrgToProviderList.class);

        master.setHeaderDescription(activity.getString(R.string.choose_provider));
        baseView.tvExtraDisabled.setVisibility(View.VISIBLE);
        baseView.tvExtraDisabled.setText(orgToProviders.first.toString());

        // CLEAN THIS UP (singleton)
        getSessionState();
        // Registering here triggers delivery of the sticky provider list and forms request to the
        // subscribers above.
        SessionState.register(this);

        // Next stays disabled until a provider's forms load. If a selection was restored, the
        // button is left to the forms handler.
        if(getSelectedItem() == null) {
            master.enableMainBtn(false, R.string.next, null);
        }
    }

    /**
     * Handles the forms result for the selected provider. Results for another
     * organization/provider pair are ignored, so a late response for an earlier choice can't
     * enable Next.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final EVisitFormsRequest r) {
        if (formsFlag) return;
        if (orgToProviders != null && getSelectedItem() != null
                && !r.isParamsTheSame(orgToProviders.first, getSelectedItem())) return;

        if (r.isSuccessful()) {
            formsFlag = true;
            activity.showProgressBar(false);
            // A success with no forms cannot continue. The sticky request is dropped so it isn't
            // reused, and the user is warned.
            if (r.getCache() == null || r.getCache().isEmpty()) {
                getSessionState().getPatientEventBus().removeStickyEvent(EVisitFormsRequest.class);
                final AlertDialog.Builder b = new FMHAlertDialog.Builder(activity)
                        .setTitle(R.string.warn_title_evisit_noforms)
                        .setMessage(R.string.warn_msg_evisit_noforms)
                        .setPositiveButton(R.string.ok, (di,v) -> {
                            master.enableMainBtn(false, null, null); //if body empty disable next button
                            di.dismiss();
                        });

                final FMHAlertDialog.Builder d = FMHAlertDialog.cast(b);
                d.showDialog(activity.getSupportFragmentManager());
            } else {
                final SessionState session = getSessionState();
                // With forms available, the organization's telehealth terms are requested, and
                // Next finishes this step.
                session.requestProcessor.acceptRequest(FetchTelehealthTosRequest.create(orgToProviders.first.getId(), getSessionState().getPatientEventBus()));
                // we get no data from this request..
                master.enableMainBtn(true, null, v -> {
                    master.handlePresenterComplete(PresenterFinishState.FINISH, false);
                });
            }
        }else {
            // On failure the user may retry, which resets and resubmits the same request to this
            // handler, or decline, which closes the activity.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, r, activity.getString(R.string.error_evisit_fetch), (tf) -> {
                if (tf) {
                    r.resetToReady();
                    final SessionState session = getSessionState();
                    session.requestProcessor.acceptRequest(r);
                }else {
                    activity.finish();
                }
            });
        }
    }


    public EVisitProviderSelectorPresenter(final BaseActivity activity, final Bundle savedState, final EVisitPresenter master) {
        super(activity, savedState);
        this.master = master;
        master.showSecondaryButton(false);
        activity.showBackButton(true);
        activity.getSupportActionBar().setTitle(R.string.title_request_evisit);

        // Counts organizations from the sticky organization/provider request's cache, so that
        // request must have been posted with a cache before this screen is built. For example, a
        // cache of size 1 gives 1, which is below 2 and sets singleOrg.
        final int orgs = getSessionState()
                .getPatientEventBus()
                .getStickyEvent(EVisitOrganizationAndProviderRequest.class)
                .getCache()
                .size();

        if (orgs < 2) {
            singleOrg = true;
        }
    }

    @Override
    public void onBackPressed() {

        // With a single organization, back asks to quit. Otherwise it acts the same as the
        // secondary Back button set in viewEstablished.
        if(singleOrg) {
            master.confirmQuit();
        }else {
            master.simulateSecondaryBtnClick();
        }
    }

    @Override
    public void onResume() {

        // CLEAN THIS UP (singleton)
        getSessionState();
        // Registers again through SessionState on resume, as viewEstablished does.
        SessionState.register(this);
    }

    @Override
    protected void requestItems() {

        // CLEAN THIS UP (singleton)
        getSessionState();
        // Items are not fetched here. The provider list comes from the sticky event that
        // registration delivers.
        SessionState.register(this);
    }

    @Override
    public void saveToBundle(final Bundle outbundle) {
        super.saveToBundle(outbundle);
    }
}
