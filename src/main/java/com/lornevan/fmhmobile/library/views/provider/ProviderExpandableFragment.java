/*
 * Shows a patient's providers in an expandable list grouped by the uppercase first letter of each
 * last name, with a search field that filters the groups and keeps them expanded. A fetch status
 * messenger drives loading: on success the fragment submits the populator class chosen by its
 * bundle type to the request processor, and the populator result comes back on the fragment's
 * private event bus. There it is checked against the current patient id before the list is
 * rebuilt. Tapping a row's action image opens a details dialog, fetching specialties first if none
 * are loaded; tapping the row content offers the actions allowed for that provider.
 * setFetchStatusMessenger must be called before the view is created, and failures lead to a retry
 * dialog or pull-to-refresh retry.
 */
package com.lornevan.fmhmobile.library.views.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.FilterableProviderAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.base.fragments.ExpandableFragmentItemList;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.BasePerson;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.entities.Specialty;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.PatientProviderAccessHelper;
import com.lornevan.fmhmobile.library.databinding.FragmentProviderExpandableListItemBinding;
import com.lornevan.fmhmobile.library.dialogs.ListDialog;
import com.lornevan.fmhmobile.library.dialogs.ProviderDialog;
import com.lornevan.fmhmobile.library.displayable.DisplayListObject;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.SpecialtyFetchRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.provider.populator.AdditionalProvidersPopulator;
import com.lornevan.fmhmobile.library.views.provider.populator.MyProvidersPopulator;
import com.lornevan.fmhmobile.library.views.provider.populator.ProvidersPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProviderExpandableFragment extends ExpandableFragmentItemList<Provider> implements FetchStatusChangedListener {

    /**
     * The four ALLOWS_ values are keys in the SparseIntArray from setupButtonLabels, each mapped
     * to the string resource for that action's button label.
     */
    public static final int ALLOWS_RENEWALS = 1;
    public static final int ALLOWS_CONSULTATIONS = 2;
    public static final int ALLOWS_REFERRALS = 3;
    public static final int ALLOWS_MESSAGING = 4;
    /**
     * Stored under BUNDLE_TYPE and copied into mFragmentId; they choose the populator class and
     * the empty-list footer text, and only MY_PROVIDERS gets action labels.
     */
    static final int MY_PROVIDERS = 0;
    static final int ADDITIONAL_PROVIDERS = 1;
    static final String BUNDLE_TYPE = "bundle_type";

    /**
     * Stays -1 until onFMHCreateView reads the arguments; with -1 getPopulatorClass returns null,
     * so startPopulator submits nothing.
     */
    private int mFragmentId;
    private FetchStatusMessenger fetchStatusMessenger;
    /**
     * Error dialogs are shown only while this is true; a failed populator that is still held as a
     * sticky event is handled later by setIsViewing.
     */
    private boolean isViewing;
    /**
     * A bus private to this fragment, so populator and specialty results posted here reach only
     * this instance; exceptions thrown inside its handlers are not rethrown to the poster.
     */
    private final EventBus eventBus = EventBus.builder().throwSubscriberException(false).build();

    /**
     * A TreeMap keeps the letter groups in sorted key order, so the " " group for blank last names
     * comes before the letters.
     */
    private final @NonNull
    Map<String, List<Provider>> mLetterToDrMap = new TreeMap<>();
    private EditText mSearchView;
    private TextWatcher mSearchWatcher;
    private TextView mFooter;
    private SwipeRefreshLayout swipeLayout;

    public ProviderExpandableFragment() {
        mFragmentId = -1;
        isViewing = false;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpecialtyFetchRequest request) {
        if (!request.getRequesterId().equals(sessionState.getPatientId())) {
            return;
        }
        swipeLayout.setRefreshing(false);

        if (request.isSuccessful()) {
            try {
                showPopupDialog(DatabaseUtil.getObject(Provider.class, request.getParameter().getProviderId()));
            } catch (SQLException e) {
                SQLExceptionHandler.handleSQLException(e, getActivity());
            }
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, R.string.Provider, retry -> {
                if (retry) {
                    swipeLayout.setRefreshing(true);
                    // The same request object is reset and resubmitted rather than a new request
                    // being built.
                    request.resetToReady();
                    SessionState.requestProcessor.acceptRequest(request);
                }
            });
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ProvidersPopulator providersPopulator) {
        handlePopulatorResult(providersPopulator);
    }

    /**
     * The type goes into the fragment arguments, which Android restores when it recreates the
     * fragment, instead of into a field set from the factory.
     */
    private static ProviderExpandableFragment create(final int type) {
        Bundle args = new Bundle();
        ProviderExpandableFragment fragment = new ProviderExpandableFragment();
        args.putInt(BUNDLE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProviderExpandableFragment createAdditionalProviders() {
        return create(ADDITIONAL_PROVIDERS);
    }

    public static ProviderExpandableFragment createMyProviders() {
        return create(MY_PROVIDERS);
    }

    /**
     * Rebuilds mData and the letter groups from scratch, sorts each group with
     * BasePerson.Comparator, then attaches a new adapter or, for an empty list, shows the footer.
     */
    private void buildExpandableList(List<Provider> drs) {
        mData.clear();
        mLetterToDrMap.clear();

        for (Provider dr : drs) {
            doAddProvider(dr);
        }

        for (List<Provider> doctors : mLetterToDrMap.values()) {
            doctors.sort(new BasePerson.Comparator());
        }

        if (mData.size() > 0) {
            // The "no providers" footer is shown for an empty list only.
            mExpandableListView.removeFooterView(mFooter);
            final FilterableProviderAdapter adapter = new FilterableProviderAdapter(getActivity(),
                    mLetterToDrMap, R.layout.tablerow_provider, new ProviderViewHolder());
            mExpandableListView.setAdapter(adapter);
            // The previous watcher is removed on every rebuild, so the search field keeps a single
            // filter listener for the current adapter.
            if (mSearchWatcher != null) {
                mSearchView.removeTextChangedListener(mSearchWatcher);
            }
            mSearchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // After each filter pass every group of the attached adapter is expanded, so
                    // matches show without tapping headers.
                    adapter.getFilter().filter(s, newCount -> {
                        int groupCount = mExpandableListView.getExpandableListAdapter().getGroupCount();
                        for (int i = 0; i < groupCount; i++) {
                            mExpandableListView.expandGroup(i);
                        }
                    });
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            mSearchView.addTextChangedListener(mSearchWatcher);
            // All groups start expanded after a rebuild.
            int groupCount = mExpandableListView.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                mExpandableListView.expandGroup(i);
            }
        } else {
            // Checked first so a repeated empty result does not add the footer twice.
            if (mExpandableListView.getFooterViewsCount() == 0) {
                mExpandableListView.addFooterView(mFooter);
            }
            mExpandableListView.setDivider(null);
            mExpandableListView.setGroupIndicator(null);
            // The cast picks the setAdapter(ExpandableListAdapter) overload, since a bare null
            // would be ambiguous with setAdapter(ListAdapter).
            mExpandableListView.setAdapter((ExpandableListAdapter) null);
        }
        // Runs in both branches to undo the GONE set by showLoadingIndicator.
        mExpandableListView.setVisibility(View.VISIBLE);
    }

    /**
     * Yes runs the retry function at once; No arms pull-to-refresh with the same function, so the
     * user can retry later.
     */
    private void displayError(@NonNull Function0<Unit> function) {
        Context context = requireActivity();
        //noinspection StringFormatInvalid
        String msg = context.getString(R.string.error_generic_fetch_issue, context.getString(R.string.provider));
        new AlertDialog.Builder(context)
                .setTitle(R.string.warning)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    function.invoke();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    enablePullToRetry(function);
                }).show();
    }

    /**
     * Providers already in mData by equals are skipped, so a duplicate in the source list shows
     * once. For example, last name "van Dyke" goes under "V", and an empty last name goes under "
     * ".
     */
    private void doAddProvider(Provider provider) {
        if (mData.contains(provider)) {
            return;
        }
        mData.add(provider);
        String lastName = provider.getProperNameToUse().getLastName();
        String letter = lastName.length() > 0 ? String.valueOf(lastName.charAt(0)).toUpperCase() : " ";

        mLetterToDrMap.computeIfAbsent(letter, k -> new ArrayList<>()).add(provider);
    }

    /**
     * Each pull runs the function once and disables the swipe again, so another retry needs
     * another call to this method.
     */
    private void enablePullToRetry(@NonNull Function0<Unit> function) {
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(() -> {
            swipeLayout.setEnabled(false);
            function.invoke();
        });
    }

    /**
     * Yields null for any id other than the two list types, including -1 before the view is
     * created.
     */
    private Class<? extends ProvidersPopulator> getPopulatorClass() {
        Class<? extends ProvidersPopulator> clazz = null;
        switch (mFragmentId) {
            case MY_PROVIDERS:
                clazz = MyProvidersPopulator.class;
                break;
            case ADDITIONAL_PROVIDERS:
                clazz = AdditionalProvidersPopulator.class;
                break;
        }
        return clazz;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.provider);
    }

    /**
     * Database failures go to the SQL handler. Any other failure shows a retry dialog: Yes
     * resubmits the same populator class to the processor with this fragment's bus, and No arms
     * pull-to-refresh, which first hides the list and shows the spinner.
     */
    private void handlePopulatorError(final ProvidersPopulator populator) {
        final Throwable fault = populator.getFailure();
        if (fault instanceof SQLException) {
            SQLExceptionHandler.handleSQLException(fault, getActivity());
        } else {
            Context context = requireActivity();
            //noinspection StringFormatInvalid
            String msg = context.getString(R.string.error_generic_fetch_issue, context.getString(R.string.provider));
            new AlertDialog.Builder(context)
                    .setTitle(R.string.warning)
                    .setMessage(msg)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        swipeLayout.setRefreshing(true);
                        sessionState.getRequestProcessor().acceptRequest(populator.getClass(), eventBus);
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        enablePullToRetry(() -> {
                            showLoadingIndicator();
                            sessionState.getRequestProcessor().acceptRequest(populator.getClass(), eventBus);
                            // Function0<Unit> needs a return value from a Java lambda; null is
                            // returned in place of Unit.
                            return null;
                        });
                    }).show();
        }
    }

    /**
     * Results for another patient are dropped. A failure while not viewing is left as it is so
     * setIsViewing can handle it on becoming visible; when viewing, the sticky copy is removed
     * first so it is not handled a second time.
     */
    private void handlePopulatorResult(final ProvidersPopulator populator) {
        if (!populator.getRequesterId().equals(sessionState.getPatientId())) {
            return;
        }
        swipeLayout.setRefreshing(false);
        if (populator.isSuccessful()) {
            buildExpandableList(populator.getCache());
        } else if (isViewing) {
            eventBus.removeStickyEvent(populator);
            handlePopulatorError(populator);
        }
    }

    /**
     * Builds the detail dialog sections in this order: practice, credentials, specialties,
     * biography. When the organization shows contact information, that section is added before the
     * practice section.
     */
    private ArrayList<DisplayListObject> setupDisplayViews(Provider currentProvider) throws SQLException {

        ArrayList<DisplayListObject> items = new ArrayList<>();
        DisplayListObject item;

        // PRACTICE
        if (currentProvider.getMPrimaryOrganization() != null) {
            item = new DisplayListObject();
            item.setHeader(getActivity().getResources().getString(R.string.affiliated_practice));

            Organization org = SessionState.getInstance().getOrganization(currentProvider.getMPrimaryOrganization());

            if (org != null && org.getName() != null) {
                item.setSingleData(org.getName());

                if(org.isShowContactInformationWithProviders()){
                    DisplayListObject item2 = new DisplayListObject();
                    item2.setHeader(getActivity().getResources().getString(R.string.contact_info));
                    item2.setSingleData(org.getContactInformation().toString());
                    items.add(item2);
                }
            }
            items.add(item);
        }

        // CREDENTIALS
        if (currentProvider.getMCredential() != null) {
            item = new DisplayListObject();
            item.setHeader(getActivity().getResources().getString(R.string.credentials));
            item.setSingleData(currentProvider.getMCredential().getValue());
            items.add(item);
        }

        // SPECIALTIES
        try {
            final List<Specialty> specialtyList = currentProvider.getSpecialtiesAsStrings();
            // Skips an empty list, and also a list whose single entry has empty text; for example
            // a list with "Cardiology" is shown, and a list with one blank entry is not.
            if (specialtyList.size() > 0 && (specialtyList.size() != 1 || !specialtyList.get(0).toString().equals(""))) {
                item = new DisplayListObject();
                item.setHeader(getActivity().getResources().getString(R.string.specialties));
                item.setData(specialtyList);
                items.add(item);
            }
        } catch (final Throwable ignored) {
        }

        // BIOGRAPHY
        if (currentProvider.getMBiography() != null && !currentProvider.getMBiography().equalsIgnoreCase("")) {
            item = new DisplayListObject();
            item.setHeader(getActivity().getResources().getString(R.string.biography));
            item.setSingleData(currentProvider.getMBiography());
            items.add(item);
        }

        return items;
    }

    /**
     * Hides the list and shows the swipe spinner; buildExpandableList makes the list visible
     * again.
     */
    private void showLoadingIndicator() {
        mExpandableListView.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        swipeLayout.setRefreshing(true);
    }

    /**
     * Does nothing when getPopulatorClass returns null.
     */
    private void startPopulator() {
        final Class<? extends ProvidersPopulator> clazz = getPopulatorClass();
        if (clazz != null) {
            sessionState.getRequestProcessor().acceptRequest(clazz, eventBus);
        }
    }

    int getFragmentId() {
        return mFragmentId;
    }

    @Override
    public String getFragmentSubject() {
        return "Provider";
    }

    boolean getIsViewing() {
        return isViewing;
    }

    @Override
    public void onDestroy() {
        // unregister ourselves from the event bus
        super.onDestroy();
        // Pairs with the register call in onFMHCreateView, which checks isRegistered because the
        // view can be created again while this instance lives.
        eventBus.unregister(this);
    }

    @Override
    public View onFMHCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // getArguments is expected to hold BUNDLE_TYPE, which the two factory methods set.
        mFragmentId = getArguments().getInt(BUNDLE_TYPE);
        super.onCreateViewWithTitle(inflater, container, savedInstanceState);

        FragmentProviderExpandableListItemBinding binding = FragmentProviderExpandableListItemBinding.inflate(LayoutInflater.from(getContext()));

        swipeLayout = binding.swipeContainer;
        // Pull-to-refresh stays off until a failure arms it through enablePullToRetry.
        swipeLayout.setEnabled(false);

        mExpandableListView = binding.healthExpandable;

        mExpandableListView.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_attachment, null));

        // The footer is inflated without a parent and added at once, so the empty message shows
        // until buildExpandableList removes it for a non-empty list.
        mFooter = (TextView) inflater.inflate(R.layout.view_centered_expandable_footer, null);
        mExpandableListView.addFooterView(mFooter);
        if (mFragmentId == MY_PROVIDERS) {
            mFooter.setText(R.string.no_my_providers);
        } else {
            mFooter.setText(R.string.no_additional_providers);
        }

        mSearchView = binding.edSearch;

        // A recreated view starts with no data until the next populator result arrives.
        mData.clear();

        // The fragment registers on its own private bus here and unregisters in onDestroy.
        // Populator and specialty requests post their results to this bus. It registers before
        // listening for the fetch status: a fetch that already succeeded starts the populator at
        // once, and its result must not arrive before the fragment listens for it.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        //register for the refresh events
        fetchStatusMessenger.listenForFetchStatusChanged(this);
        return binding.getRoot();
    }

    @Override
    public void onFetchStatusChanged(@NonNull FetchStatus fetchStatus) {
        if (fetchStatus instanceof FetchStatus.Loading) {
            showLoadingIndicator();
        } else if (fetchStatus instanceof FetchStatus.Success) {
            if (!swipeLayout.isRefreshing()) {
                showLoadingIndicator();
            }
            startPopulator();
        } else if (fetchStatus instanceof FetchStatus.Error) {
            swipeLayout.setRefreshing(false);
            mExpandableListView.setVisibility(View.GONE);
            if (isViewing) {
                this.displayError(((FetchStatus.Error) fetchStatus).getOnRetry());
            }
        }
    }

    @Override
    public void refreshViews() {
        //we dont want any refresh events here
    }

    void setFetchStatusMessenger(FetchStatusMessenger fetchStatusMessenger) {
        this.fetchStatusMessenger = fetchStatusMessenger;
    }

    @Override
    public void setIsViewing(boolean viewing) {
        boolean wasNotViewing = !isViewing;
        isViewing = viewing;
        if (viewing && wasNotViewing) {
            final ProvidersPopulator populator =
                    eventBus.removeStickyEvent(getPopulatorClass());
            if (populator != null && !populator.isSuccessful()) {
                // there was an issue, so we should try handling it again
                handlePopulatorError(populator);
            }
        }
    }

    /**
     * Returns one entry per action the access helper allows for this provider. Any type other than
     * MY_PROVIDERS, or a null helper, gives an empty array. For example, with renewal and
     * messaging allowed the array holds ALLOWS_RENEWALS and ALLOWS_MESSAGING, so its size is 2.
     */
    SparseIntArray setupButtonLabels(Provider provider) throws SQLException {
        SparseIntArray values = new SparseIntArray(5);

        switch (mFragmentId) {
            case MY_PROVIDERS:
                final Id currentUser = provider.getId();
                PatientProviderAccessHelper helper = PatientDataStore.getAccessHelper();

                if (helper != null) {
                    if (helper.canRxRenewal(currentUser)) {
                        values.put(ALLOWS_RENEWALS, R.string.renew_prescription);
                    }
                    if (helper.canDoOnlineConsult(currentUser)) {
                        values.put(ALLOWS_CONSULTATIONS, R.string.consultation_header);
                    }
                    if (helper.canReferral(currentUser)) {
                        values.put(ALLOWS_REFERRALS, R.string.referral_header);
                    }
                    if (helper.canEmail(currentUser)) {
                        values.put(ALLOWS_MESSAGING, R.string.send_message);
                    }
                }
                break;
            default:
                break;

        }
        return values;
    }

    /**
     * The dialog receives the labels built by setupButtonLabels for this provider.
     */
    void showActionDialog(Provider provider, SparseIntArray labels) {
        ProviderDialog dialog = new ProviderDialog(provider);
        dialog.setButtonLabels(labels);
        dialog.show(getActivity().getSupportFragmentManager(), "ActionDialog");
    }

    @Override
    protected void showPopupDialog(BaseItem itemClicked) {
        BaseApplication.analytics().trackEvent("Normal", "providerInfoViewed", "", 0);
        Provider providerClicked = (Provider) itemClicked;

        ListDialog dialog = new ListDialog();
        dialog.setHeader(providerClicked.toString());

        try {
            dialog.setData(setupDisplayViews(providerClicked));
            dialog.show(getActivity().getSupportFragmentManager(), "ProviderDialog");
        } catch (SQLException e) {
            SQLExceptionHandler.handleSQLException(e, getActivity());
        }
    }

    /**
     * The adapter calls doFindViewById once per row view and populateViews on each bind;
     * newInstance gives it a fresh holder for each new row.
     */
    private class ProviderViewHolder extends MappedArrayAdapter.ViewHolder<Provider> {
        View content;
        ImageView image;
        ImageView actionImage;
        TextView name;
        TextView organization;

        @Override
        public void populateViews(
                final Provider provider,
                final View baseView) {
            // The photo is requested on every bind into this row's image view.
            imageService.fetchProviderPhoto(provider.getId(), getActivity(), image);

            name.setText(provider.toStringLastNameFirstName());
            organization.setText(null);
            // The organization is looked up only when the interface object id, its portal
            // organization id and the session state are all non-null.
            if (provider.getInterfaceObjectId() != null && provider.getInterfaceObjectId().getPortalOrganizationId() != null &&
                    SessionState.getInstance() != null) {
                BaseItem org = null;
                try {
                    org = SessionState.getInstance().getOrganization(provider.getInterfaceObjectId().getPortalOrganizationId());
                } catch (final SQLException e) {
                    SQLExceptionHandler.handleSQLException(e, getActivity());
                }
                // The organization text is set only when one is found. It is cleared above, so a
                // recycled row does not keep the previous provider's organization.
                if (org != null) {
                    organization.setText(org.getName());
                }
            }
            actionImage.setContentDescription(getString(R.string.provider_details));
            // With specialties already loaded, the dialog opens directly. Otherwise a
            // SpecialtyFetchRequest is posted on the private bus, and
            // onEventMainThread(SpecialtyFetchRequest) opens the dialog when it succeeds.
            // Exceptions inside this click are dropped.
            actionImage.setOnClickListener(view -> {
                try {
                    if (provider.getSpecialtiesAsStrings().size() > 0) {
                        showPopupDialog(provider);
                    } else {
                        swipeLayout.setRefreshing(true);
                        SessionState.requestProcessor.acceptRequest(SpecialtyFetchRequest.createWithParameter(eventBus, provider.getId(), mFragmentId));
                    }
                } catch (Throwable ignored) {
                }
            });

            SparseIntArray labels;
            try {
                // Labels are computed at bind time and captured by the click listener. Taps do
                // nothing for a read-only patient, and with no labels a snackbar says no function
                // is available.
                labels = setupButtonLabels(provider);
                content.setOnClickListener(view -> {
                    if (!SessionState.getPatient().isReadOnly()) {
                        if (labels.size() > 0) {
                            showActionDialog(provider, labels);
                        } else {
                            Snackbar.make(content, R.string.provider_no_available_function, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (SQLException e) {
                SQLExceptionHandler.handleSQLException(e, getActivity());
            }
        }

        @Override
        public void doFindViewById(View baseView) {
            // The ids come from the row layout passed to the adapter, tablerow_provider.
            content = baseView.findViewById(R.id.content);
            image = baseView.findViewById(R.id.image);
            actionImage = baseView.findViewById(R.id.action_image);
            name = baseView.findViewById(R.id.name);
            organization = baseView.findViewById(R.id.organization);
        }

        @Override
        public MappedArrayAdapter.ViewHolder<Provider> newInstance() {
            return new ProviderViewHolder();
        }
    }
}
