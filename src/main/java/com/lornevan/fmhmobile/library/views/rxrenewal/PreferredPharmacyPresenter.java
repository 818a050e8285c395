/*
 * Shows a preferred pharmacy and lets the user change it. The constructor picks a pharmacy id from
 * saved state, the caller or the session patient, then registers on the patient event bus and
 * calls setupViews, which starts a fetch for that id. Results arrive in onEventMainThread, which
 * fills the view and sets the button label. A pharmacy picked elsewhere arrives either as a sticky
 * PharmacySearchDTO event, which starts a new fetch, or as an activity result, which fills the
 * view directly. saveToBundle keeps only the id, and finish unregisters from the bus.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.entities.Pharmacy;
import com.lornevan.fmhmobile.library.businessobjects.pharmacies.PharmacySearchDTO;
import com.lornevan.fmhmobile.library.databinding.ViewPreferredPharmacyBinding;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.PreferredPharmacyFetchRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.types.ActivityResultReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents the Preferred Pharmacy view.
 */
public class PreferredPharmacyPresenter extends BasePresenter
{
    /**
     * Bundle key that saveToBundle writes currentPharmaId under and the constructor reads back on
     * restore.
     */
    private static final String                     CURRENT_PHARMA_ID = "current_pharma_id";

    public interface PreferredPharmacyHandler extends ActivityResultReceiver
    {
        void onBackPressed();
    }

    private ViewPreferredPharmacyBinding   binding;

    private String changeButtonLabel = null;
    /**
     * Id of the pharmacy being shown; null means none is known, so setupViews shows the
     * find-a-pharmacy button and starts no fetch. It is updated by fetch results, search events
     * and activity results.
     */
    private String                              currentPharmaId;

    /**
     * Last pharmacy returned by a successful fetch; it stays null until one arrives.
     */
    private Pharmacy pharmacy;
    PreferredPharmacyView pharmacyView;
    /**
     * Last pharmacy chosen through search; while it is set, a fetched pharmacy that is inactive
     * still gets the change-preferred label.
     */
    private PharmacySearchDTO pharmacyDTO;

    public PreferredPharmacyPresenter(PreferredPharmacyView pharmacyView, Bundle savedInstanceState)
    {
        this(pharmacyView, savedInstanceState, null);
    }

    public PreferredPharmacyPresenter(PreferredPharmacyView pharmacyView, Bundle savedInstanceState, String selectedPharma)
    {
        this.pharmacyView = pharmacyView;
        // A non-null bundle means the presenter is being restored, and selectedPharma is then
        // ignored.
        if (savedInstanceState == null)
        {
            // A selected pharmacy id wins; otherwise the session patient's preferred pharmacy
            // is used.
            if (selectedPharma != null)
            {
                currentPharmaId = selectedPharma;
            }
            else
            {
                Id currentpharmaID = getSessionState().getPatient().getPreferredPharmacy();
                currentPharmaId = currentpharmaID != null ? currentpharmaID.toString() : null;
            }
        }
        else
        {
            // Null if no id was stored, which leads setupViews to the find-a-pharmacy branch.
            currentPharmaId = savedInstanceState.getString(CURRENT_PHARMA_ID);
        }

        // The fetch's result is not sticky (a stored pharmacy comes back at once), so this listens
        // before setupViews starts it.
        getSessionState().getPatientEventBus().register(this);

        setupViews();
    }

    @Override
    public void finish()
    {
        // finish may run after the session or patient bus is gone, so both are checked before use.
        if (getSessionState() != null && getSessionState().getPatientEventBus() != null)
        {
            EventBus eventBus = getSessionState().getPatientEventBus();

            // Drops the sticky Pharmacy event so that later subscribers do not receive this one on
            // registering.
            eventBus.removeStickyEvent(Pharmacy.class);

            eventBus.unregister(this);
        }
    }

    /**
     * Returns null until a fetched pharmacy with an id exists; the phone is an empty string when
     * the contact information has no telephone number.
     */
    public FMHVideoVisitRest.VideoVisitPharmacy getPharmacy()
    {
        if (pharmacy != null && pharmacy.getId() != null)
        {
            String phone = "";
            TelephoneNumber telephoneNumber = pharmacy.getContactInformation().getTelephoneNumber();
            if (telephoneNumber != null)
                phone = telephoneNumber.toString();

            return FMHVideoVisitRest.VideoVisitPharmacy.create(pharmacy.getId(), pharmacy.getShortName(), phone, pharmacy.isActive());
        }
        return null;
    }

    /**
     * Same as getPharmacy, but the third field holds the contact information's text instead of a
     * phone number.
     */
    public FMHVideoVisitRest.VideoVisitPharmacy getPharmacyLocationInformation()
    {
        if (pharmacy != null && pharmacy.getId() != null)
        {
            String location = pharmacy.getContactInformation().toString();

            return FMHVideoVisitRest.VideoVisitPharmacy.create(pharmacy.getId(), pharmacy.getShortName(), location, pharmacy.isActive());
        }
        return null;
    }

    public void hideEmpty()
    {
        pharmacyView.getBinding().empty.setVisibility(View.GONE);
        pharmacyView.getBinding().tvMainlbl.setVisibility(View.GONE);
    }

    /**
     * Declared sticky, so a result posted before registration is still delivered. On success with
     * a null response, the previously fetched pharmacy is kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PreferredPharmacyFetchRequest request)
    {
        if (request.isSuccessful())
        {
            if (request.getResponse() != null)
            {
                pharmacy = request.getResponse();
                currentPharmaId = pharmacy.getId().toString();
            }

            // The view gets the fetched entity, which may be null, and no search DTO.
            pharmacyView.setPreferredPharmacy(pharmacy, null);

            binding.tvMainlbl.setVisibility(View.GONE);
            // For example, a fetched inactive pharmacy with no search choice gives the
            // find-a-pharmacy label; an active one, or any case after a search choice, gives
            // change-preferred. Either way the label is shown in upper case.
            if (pharmacy != null && pharmacy.isActive() == false && pharmacyDTO == null)
            {
                changeButtonLabel = getResources().getString(R.string.FindAPharmacy);
            }
            else
            {
                changeButtonLabel = getResources().getString(R.string.pharmacyChangePreferred);
            }
            if (changeButtonLabel!=null)
                pharmacyView.setPharmacyBtnLabel(changeButtonLabel.toUpperCase());
        }
        else
        {
            // On failure the user is offered a retry; accepting it shows the progress bar again
            // and resubmits the same request object.
            RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity) pharmacyView.getContext(), request, R.string.pharmacyInformation, new RetrofitErrorHandler.RetryCallback()
            {
                @Override
                public void doRetry(boolean retry)
                {
                    if (retry)
                    {
                        binding.progressBar.setVisibility(View.VISIBLE);
                        SessionState.requestProcessor.acceptRequest(request);
                    }
                }
            });
        }
    }

    /**
     * Sticky search result: it is removed at once so it is not delivered again on the next
     * registration, then the full pharmacy is fetched by the DTO's id and handled in
     * onEventMainThread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPharmacyReceived(PharmacySearchDTO pharmacySearchDTO)
    {
        pharmacyView.setError(null);
        getSessionState().getPatientEventBus().removeStickyEvent(pharmacySearchDTO);
        currentPharmaId = pharmacySearchDTO.getId();
        pharmacyDTO = pharmacySearchDTO;

        SessionState.requestProcessor.acceptRequest(PreferredPharmacyFetchRequest.createWithParameter(getSessionState().getEventBus(), new Id(pharmacySearchDTO.getId())));

        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 4 is handled; other codes, cancelled results and null data leave the
        // state unchanged.
        if (requestCode == 4)
        {
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                Gson gson = BaseApplication.INTERNAL_GSON;
                // The extra holds a PharmacySearchDTO as JSON. No fetch is started here, so
                // pharmacy and getPharmacy keep the previously fetched value.
                PharmacySearchDTO pharmacy = gson.fromJson(data.getStringExtra("BUNDLE_KEY_FIND_PHARMA"), PharmacySearchDTO.class);
                pharmacyDTO = pharmacy;
                pharmacyView.setPreferredPharmacy(null, pharmacyDTO);
                currentPharmaId = pharmacy.getId();
            }
        }
    }

    @Override
    public void saveToBundle(Bundle outBundle)
    {
        // Unregistering here pairs with the register in the constructor, since a restored
        // presenter registers again; skipped when the patient bus is null, as in finish.
        if (getSessionState().getPatientEventBus() != null)
        {
            getSessionState().getPatientEventBus().unregister(this);
        }
        // Only the id is saved; a restored presenter fetches the pharmacy again in setupViews.
        outBundle.putString(CURRENT_PHARMA_ID, currentPharmaId);
    }

    public void setAppearanceForAppointmentDetails()
    {
        pharmacyView.setAppearanceForAppointmentDetails();
    }

    public void setAppearanceForVideoVisitWaitingRoom()
    {
        pharmacyView.setAppearanceForVideoVisitWaitingRoom();
    }

    /**
     * A label set here is replaced by the next successful fetch in onEventMainThread.
     */
    public void setChangeButtonLabel(String changeButtonLabel)
    {
        this.changeButtonLabel = changeButtonLabel;
    }

    public void setChangePharmaVisible(boolean b)
    {
        pharmacyView.setChangePharmaVisible(b);
    }

    public void setupViews()
    {
        binding = pharmacyView.getBinding();

        // Clearing the transformation method removes any automatic all-caps, so text shows exactly
        // as set; the find-a-pharmacy label is uppercased explicitly below.
        binding.btnChangePharma.setTransformationMethod(null);

        if (currentPharmaId != null)
        {
            binding.btnChangePharma.setText(R.string.pharmacyChangePreferred);
            binding.progressBar.setVisibility(View.VISIBLE);

            PreferredPharmacyFetchRequest pharmacyFetch;

            // Within this branch currentPharmaId is non-null, so the Id is always built from it.
            pharmacyFetch = PreferredPharmacyFetchRequest.createWithParameter(getSessionState().getEventBus(), currentPharmaId == null ? pharmacyView.getPharmacy().getId() : new Id(currentPharmaId));

            SessionState.requestProcessor.acceptRequest(pharmacyFetch);
        }
        else
        {
            // With no id, the address is hidden and the button offers to find a pharmacy.
            binding.addressLayout.setVisibility(View.GONE);
            binding.btnChangePharma.setText(getResources().getString(R.string.FindAPharmacy).toUpperCase());
        }

        // Read-only patients get a disabled button, so they cannot change the pharmacy.
        binding.btnChangePharma.setEnabled(!getSessionState().getPatient().isReadOnly());
    }
}
