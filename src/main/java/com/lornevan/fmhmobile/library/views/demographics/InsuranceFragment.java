/*
 * Shows a patient's primary, secondary and tertiary insurance policies as an expandable list, with
 * one group per rank and one card per group. onFMHCreateView inflates the layout and submits an
 * InsuranceListPopulator request for the activity's patient clone. The result arrives as a sticky
 * event on the main thread only while the fragment is registered on the event bus, which it is
 * from onFMHResume until onPause. Successful results and SQL failures both pass policies to init,
 * which builds the ordered group map and the adapter, while other failures offer a retry. The
 * inner view holder fills each card and sends edit and address clicks on to edit fragments or a
 * map.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.FMHExpandableListViewAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.RelationshipType;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsInsuranceEmployerFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsInsuranceHolderFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsInsurancePolicyFragment;
import com.lornevan.fmhmobile.library.views.demographics.populator.InsuranceListPopulator;
import com.lornevan.fmhmobile.library.views.util.Directions;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This fragment is used to display {@link com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy} objects for a patient.
 */
public class InsuranceFragment extends DemographicsActivity.BaseDemographicFragment {

    /**
     * Bound by ButterKnife.bind in onFMHCreateView, so it is null until a view has been created.
     * init must not run before then.
     */
    @BindView(R.id.insurance_expandable)
    ExpandableListView mListView;

    /**
     * Set in onAttach by a cast, so the host activity must be a DemographicsActivity. Requests and
     * fallbacks read the patient clone from it.
     */
    private DemographicsActivity activity;
    /**
     * A LinkedHashMap keeps insertion order, so the groups appear as primary, secondary, tertiary.
     * Because init reuses the same three title keys, running it again replaces entries instead of
     * adding groups.
     */
    private LinkedHashMap<String, List<BaseInsurancePolicy>> insuranceMap = new LinkedHashMap<>();


    /**
     * Populates the UI using primary/secondary/tertiary insurance policies.
     * @param policies a list whose first three entries are the primary, secondary and tertiary policies
     */
    private void init(List<BaseInsurancePolicy> policies) {
        // Each string id here is both a map key and a group label, and its index equals the group
        // position. The click listener relies on that to find the label to announce.
        int keyArray[] = { R.string.demographics_primary_insurance, R.string.demographics_secondary_insurance, R.string.demographics_tertiary_insurance };
        for (int i = 0; i < keyArray.length; i++) {
            List<BaseInsurancePolicy> topInsurance = new ArrayList<>();
            // Reads indices 0, 1 and 2, so the list must hold at least three policies or get
            // throws IndexOutOfBoundsException. Entries after the third are ignored.
            topInsurance.add(policies.get(i));
            insuranceMap.put(getString(keyArray[i]), topInsurance);
        }

        // The adapter gets the ordered map, the card layout and a DemographicsExpandableViewHolder
        // that fills each policy card.
        FMHExpandableListViewAdapter listViewAdapter =
                new FMHExpandableListViewAdapter<>(getActivity(), insuranceMap, R.layout.fragment_insurance_card, new DemographicsExpandableViewHolder());

        mListView.setAdapter(listViewAdapter);
        // Replaces the list's own expand and collapse handling so that each toggle can be
        // announced for accessibility and an expanded group can be scrolled into view.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, View v, final int groupPosition, long id) {

                if (parent.isGroupExpanded(groupPosition)) {
                    // Formats the collapsed or expanded string with the group's label, for example
                    // the primary insurance title, so screen readers hear which group changed.
                    parent.announceForAccessibility(getString(R.string.collapsed, getString(keyArray[groupPosition])));
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.announceForAccessibility(getString(R.string.expanded, getString(keyArray[groupPosition])));

                    // Converts the group to its flat row index, then subtracts the first visible
                    // index to find its child view among those on screen. Example: the group is at
                    // flat row 2 with row 0 at the top, so child 2 is used.
                    long selectedCollapsedPackedPosition = ExpandableListView.getPackedPositionForGroup(groupPosition);
                    int selectedCollapsedPosition = mListView.getFlatListPosition(selectedCollapsedPackedPosition);
                    int firstVisibleChildViewPosition = mListView.getFirstVisiblePosition();
                    // The clicked group row is on screen, so getChildAt finds it. Its top edge is
                    // the distance from the top of the list, and that distance is scrolled below.
                    int selectedViewFromTop = mListView.getChildAt(selectedCollapsedPosition - firstVisibleChildViewPosition).getTop();
                    // Abs keeps the duration positive when the row is partly scrolled above the
                    // top edge and its top is negative.
                    final int yDelta = Math.abs(selectedViewFromTop);
                    // The duration grows by 300 ms for each full list height of distance, using
                    // integer division. Example: top 800 px in a 600 px list gives 800/600 = 1,
                    // then (1 + 1) × 300 = 600 ms. A top of 100 px gives 300 ms.
                    final int duration = (yDelta / mListView.getHeight() + 1) * 300;
                    // The group is expanded first and the scroll is posted 50 ms later, so the
                    // scroll happens after the new child rows are laid out. Scrolling by the row's
                    // top moves the header to the top of the list.
                    parent.expandGroup(groupPosition);
                    parent.postDelayed(new Runnable() {
                        public void run() {
                            parent.smoothScrollBy(selectedViewFromTop, duration);
                        }
                    }, 50);
                }

                // Returning true marks the click as handled, so the list does not also toggle the
                // group a second time.
                return true;
            }
        });
    }

    /**
     * Gets the fragment name for the metadata.
     *
     * @return the fragment subject
     */
    @Override
    public String getFragmentSubject() {
        // A fixed subject string reported in the fragment's metadata, independent of the title.
        return "DemographicsInsuranceFragment";
    }

    /**
     * Returns the title of this fragment.
     *
     * @return the title of this fragment, or null if it has no title
     */
    @Override
    public String getTitle() {
        // This fragment supplies no title.
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast runs before the superclass hook, so a host activity of another type fails here
        // with ClassCastException.
        this.activity = (DemographicsActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Performs actions on the UI thread in response to receiving a {@link
     * org.greenrobot.eventbus.EventBus#post(Object)}.
     * <p/>
     * See {@link ThreadMode#MAIN}.
     *
     * @param response a response from the server
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final InsuranceListPopulator response) {
        // On success the sticky event is removed before init, so it is not delivered again when
        // the fragment registers on a later resume.
        if (response.isSuccessful()) {
            SessionState.getEventBus().removeStickyEvent(response);
            init(response.getCache());
        } else if (response.getFailure() instanceof SQLException) {
            List<BaseInsurancePolicy> topThreePolicies = new ArrayList<BaseInsurancePolicy>(activity.getPatientClone().getInsurancePolicies());
            init(topThreePolicies);
        } else {
            // Any other failure shows a retry prompt labelled with the insurance label. If the
            // user accepts, the same populator is reset and submitted again, and its result
            // returns through this method.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, response, R.string.lbl_insurance, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean doRetry) {
                    if (doRetry) {
                        response.resetToReady();
                        SessionState.requestProcessor.acceptRequest(response);
                    }
                }
            });
        }
    }

    /**
     * Perform any setup steps to attach listeners or initialize variables, and wire up all view components
     */
    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a container no view is inflated, no views are bound and no request is submitted.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_demographics_insurance, container, false);
        // The views are bound before the request is submitted so that mListView exists when init
        // later runs from an event.
        ButterKnife.bind(this, view);

        // A fresh request is submitted for each view creation, built from the patient clone of the
        // activity stored in onAttach.
        SessionState.requestProcessor.acceptRequest(InsuranceListPopulator.createPopulator(activity.getPatientClone()));

        return view;
    }

    /**
     * Refresh any views in a custom way as needed.
     */
    @Override
    protected void refreshViews() {

    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // The isRegistered check prevents registering twice, which EventBus rejects. Registering
        // also delivers any sticky result that was posted while the fragment was paused.
        if (!SessionState.getEventBus().isRegistered(this)) {
            SessionState.register(this);
        }
    }

    /**
     * Called when the Fragment is no longer resumed; unregisters from the event bus.
     */
    @Override
    public void onPause() {
        // After this call no events reach the fragment while it is paused. A sticky result that is
        // still posted waits until the next resume.
        SessionState.unregister(this);
        super.onPause();
    }

    /**
     * Fills one policy card and also acts as the click listener for its edit buttons and address
     * lines. Each view's tag carries the policy for onClick to read.
     */
    private class DemographicsExpandableViewHolder extends MappedArrayAdapter.ViewHolder<BaseInsurancePolicy> implements View.OnClickListener {

        @Override
        public void populateViews(BaseInsurancePolicy object, View parentElement) {
            // For a read-only patient all three edit buttons are hidden. Otherwise they are shown,
            // but tags and listeners are attached only when the activity allows address editing.
            if (SessionState.getPatient().isReadOnly()) {
                btnHolderEdit.setVisibility(View.GONE);
                btnPolicyEdit.setVisibility(View.GONE);
                btnEmployerEdit.setVisibility(View.GONE);
            } else {

                btnHolderEdit.setVisibility(View.VISIBLE);
                btnPolicyEdit.setVisibility(View.VISIBLE);
                btnEmployerEdit.setVisibility(View.VISIBLE);

                if (((DemographicsActivity) getActivity()).getAllowAddressEditing()) {
                    btnHolderEdit.setTag(object);
                    btnPolicyEdit.setTag(object);
                    btnEmployerEdit.setTag(object);

                    btnHolderEdit.setOnClickListener(this);
                    btnPolicyEdit.setOnClickListener(this);
                    btnEmployerEdit.setOnClickListener(this);
                }

            }

            // Each text field falls back to the "not listed" string when its value is null or
            // empty, according to Strings.isNullOrEmpty.
            if (!Strings.isNullOrEmpty(object.getName())) {
                tvInsuranceName.setText(object.getName());
            } else {
                tvInsuranceName.setText(R.string.demographics_not_listed);
            }

            // The tag is cleared first, so a click on an address that is missing or empty finds a
            // null tag and onClick does nothing.
            tvInsuranceAddress.setTag(null);
            if (object.getAddress() != null) {
                // The address is marked valid, which changes the policy's address object, before
                // its toString text is built. An empty result counts as not listed.
                object.getAddress().setValid(true);
                String address = object.getAddress().toString();
                if (address.length() > 0) {
                    SpannableString spanString = new SpannableString(address);
                    // An empty URLSpan over the whole text makes it look like a link. The listener
                    // set below performs the actual action, opening the map.
                    spanString.setSpan(new URLSpan(""), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvInsuranceAddress.setText(spanString, TextView.BufferType.SPANNABLE);
                    // The policy is tagged only when there is address text, so onClick opens a map
                    // only for a shown address.
                    tvInsuranceAddress.setTag(object);
                    tvInsuranceAddress.setOnClickListener(this);
                } else {
                    tvInsuranceAddress.setText(R.string.demographics_not_listed);
                }
            } else {
                tvInsuranceAddress.setText(R.string.demographics_not_listed);
            }

            if (!Strings.isNullOrEmpty(object.getSubscriberNumber())) {
                tvInsurancePolicyNum.setText(object.getSubscriberNumber());
            } else {
                tvInsurancePolicyNum.setText(R.string.demographics_not_listed);
            }

            if (!Strings.isNullOrEmpty(object.getGroupNumber())) {
                tvInsuranceGroupNum.setText(object.getGroupNumber());
            } else {
                tvInsuranceGroupNum.setText(R.string.demographics_not_listed);
            }

            if (!Strings.isNullOrEmpty(object.getEmployer())) {
                tvInsuranceEmployer.setText(object.getEmployer());
            } else {
                tvInsuranceEmployer.setText(R.string.demographics_not_listed);
            }

            // The employer address follows the same rules as the insurer address: the tag is
            // cleared first, the address is marked valid, a link-styled span is added and a click
            // opens the map.
            tvInsuranceEmployerAddress.setTag(null);
            if (object.getEmployerAddress() != null) {
                object.getEmployerAddress().setValid(true);
                String employerAddress = object.getEmployerAddress().toString();
                if (employerAddress.length() > 0) {
                    SpannableString spanString = new SpannableString(employerAddress);
                    spanString.setSpan(new URLSpan(""), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvInsuranceEmployerAddress.setText(spanString, TextView.BufferType.SPANNABLE);
                    tvInsuranceEmployerAddress.setTag(object);
                    tvInsuranceEmployerAddress.setOnClickListener(this);
                } else {
                    tvInsuranceEmployerAddress.setText(R.string.demographics_not_listed);
                }
            } else {
                tvInsuranceEmployerAddress.setText(R.string.demographics_not_listed);
            }

            // The effective date is formatted by ResourceHelpers. A null date and an empty
            // formatted result both show "not listed".
            if (object.getEffectiveDate() != null) {
                String strDate = ResourceHelpers.dateToStringWithUtcFormat(object.getEffectiveDate());
                if (!Strings.isNullOrEmpty(strDate)) {
                    tvInsuranceEffectiveDate.setText(strDate);
                } else {
                    tvInsuranceEffectiveDate.setText(R.string.demographics_not_listed);
                }
            } else {
                tvInsuranceEffectiveDate.setText(R.string.demographics_not_listed);
            }

            // Only a copay above zero is shown, so zero or a negative value reads as "not listed".
            // The pattern "0.00" always gives two decimals, for example 25 becomes "25.00" and 7.5
            // becomes "7.50".
            if (object.getCoPay() > 0) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                tvInsuranceCopay.setText(decimalFormat.format(object.getCoPay()));
            } else {
                tvInsuranceCopay.setText(R.string.demographics_not_listed);
            }

            // The holder name is first name, a space, then last name. The space is added only when
            // a first name was appended, so a lone last name has no leading space. If both parts
            // are null the result is "not listed".
            if (object.getSubscriberName() != null) {
                PersonName personName = object.getSubscriberName();
                StringBuilder name = new StringBuilder();
                if (personName.getFirstName() != null) {
                    name.append(personName.getFirstName());
                }
                if (personName.getLastName() != null) {
                    if ((name.length() > 0)) {
                        name.append(" ");
                    }
                    name.append(personName.getLastName());
                }
                if (!Strings.isNullOrEmpty(name.toString())) {
                    tvHolderName.setText(name.toString());
                } else {
                    tvHolderName.setText(R.string.demographics_not_listed);
                }
            } else {
                tvHolderName.setText(R.string.demographics_not_listed);
            }

            // The holder's date of birth uses the same formatting and "not listed" fallbacks as
            // the effective date.
            if (object.getSubscriberDateOfBirth() != null) {
                String strDate = ResourceHelpers.dateToStringWithUtcFormat(object.getSubscriberDateOfBirth());
                if (!Strings.isNullOrEmpty(strDate)) {
                    tvHolderDOB.setText(strDate);
                } else {
                    tvHolderDOB.setText(R.string.demographics_not_listed);
                }
            } else {
                tvHolderDOB.setText(R.string.demographics_not_listed);
            }

            // An existing protected string is shown as it is. Otherwise the raw value is masked to
            // its last four characters, for example 123456789 becomes "XXX-XX-6789".
            if (object.getSubscriberSocialSecurityNumber() != null) {
                if (!Strings.isNullOrEmpty(object.getSubscriberSocialSecurityNumber().getProtectedString())) {
                    tvHolderSSN.setText(object.getSubscriberSocialSecurityNumber().getProtectedString());
                } else if (!Strings.isNullOrEmpty(object.getSubscriberSocialSecurityNumber().getValue())){
                    String ssn = "XXX-XX-" + object.getSubscriberSocialSecurityNumber().getValue().substring(object.getSubscriberSocialSecurityNumber().getValue().length() - 4);
                    tvHolderSSN.setText(ssn);
                }  else {
                    tvHolderSSN.setText(R.string.demographics_not_listed);
                }
            } else {
                tvHolderSSN.setText(R.string.demographics_not_listed);
            }

            // A null relationship and the _Blank value both count as missing. Any other value
            // shows its friendly name.
            if (object.getRelationship() != null && !object.getRelationship().equals(RelationshipType._Blank)) {
                tvHolderRelationship.setText(object.getRelationship().getFriendlyName());
            } else {
                tvHolderRelationship.setText(R.string.demographics_not_listed);
            }

            // The holder address uses the same tag-clearing, link-styling and map-click rules as
            // the other two addresses.
            tvHolderAddress.setTag(null);
            if (object.getSubscriberAddress() != null) {
                object.getSubscriberAddress().setValid(true);
                String holderAddress = object.getSubscriberAddress().toString();
                if (holderAddress.length() > 0) {
                    SpannableString spanString = new SpannableString(holderAddress);
                    spanString.setSpan(new URLSpan(""), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvHolderAddress.setText(spanString, TextView.BufferType.SPANNABLE);
                    tvHolderAddress.setTag(object);
                    tvHolderAddress.setOnClickListener(this);
                } else {
                    tvHolderAddress.setText(R.string.demographics_not_listed);
                }
            } else {
                tvHolderAddress.setText(R.string.demographics_not_listed);
            }

        }

        /**
         * These fields hold the views of one card. doFindViewById fills them and populateViews
         * writes to them.
         */
        TextView btnPolicyEdit;
        TextView btnHolderEdit;
        TextView btnEmployerEdit;
        TextView tvInsuranceName;
        TextView tvInsuranceAddress;
        TextView tvInsurancePolicyNum;
        TextView tvInsuranceGroupNum;
        TextView tvInsuranceEmployer;
        TextView tvInsuranceEmployerAddress;
        TextView tvInsuranceEffectiveDate;
        TextView tvInsuranceCopay;
        TextView tvHolderName;
        TextView tvHolderDOB;
        TextView tvHolderSSN;
        TextView tvHolderRelationship;
        TextView tvHolderAddress;

        /**
         * Looks up each card view by id in the given item view and casts it to TextView. A missing
         * id leaves that field null.
         */
        @Override
        public void doFindViewById(View itemView) {
            this.btnPolicyEdit = (TextView) itemView.findViewById(R.id.btn_policy_edit);
            this.btnHolderEdit = (TextView) itemView.findViewById(R.id.btn_holder_edit);
            this.btnEmployerEdit = (TextView) itemView.findViewById(R.id.btn_employer_edit);
            this.tvInsuranceName = (TextView) itemView.findViewById(R.id.tv_insurance_name);
            this.tvInsuranceAddress = (TextView) itemView.findViewById(R.id.tv_insurance_address);
            this.tvInsurancePolicyNum = (TextView) itemView.findViewById(R.id.tv_insurance_policy_num);
            this.tvInsuranceGroupNum = (TextView) itemView.findViewById(R.id.tv_insurance_group_num);
            this.tvInsuranceEmployer = (TextView) itemView.findViewById(R.id.tv_insurance_employer);
            this.tvInsuranceEmployerAddress = (TextView) itemView.findViewById(R.id.tv_insurance_employer_address);
            this.tvInsuranceEffectiveDate = (TextView) itemView.findViewById(R.id.tv_insurance_effective);
            this.tvInsuranceCopay = (TextView) itemView.findViewById(R.id.tv_insurance_copay);
            this.tvHolderName = (TextView) itemView.findViewById(R.id.tv_policy_holder_name);
            this.tvHolderDOB = (TextView) itemView.findViewById(R.id.tv_holder_dob);
            this.tvHolderSSN = (TextView) itemView.findViewById(R.id.tv_holder_ssn);
            this.tvHolderRelationship = (TextView) itemView.findViewById(R.id.tv_holder_relationship);
            this.tvHolderAddress = (TextView) itemView.findViewById(R.id.tv_holder_address);
        }

        /**
         * Returns a new holder with its own view fields, so cards do not share view references.
         */
        @Override
        public MappedArrayAdapter.ViewHolder<BaseInsurancePolicy> newInstance() {
            return new DemographicsExpandableViewHolder();
        }

        @Override
        public void onClick(View view) {
            // The tag is the policy set in populateViews. A null tag, such as on an address with
            // no text, means the click is ignored.
            BaseInsurancePolicy item = (BaseInsurancePolicy) view.getTag();
            if (item != null) {
                // Edit buttons open the matching edit fragment in the activity, keyed by the
                // policy's order. Address views open a map for the address they display.
                switch (view.getId()) {
                    case R.id.btn_policy_edit:
                        ((DemographicsActivity) getActivity()).loadFragment(EditDemographicsInsurancePolicyFragment.create(item.getOrder()));
                        break;
                    case R.id.btn_holder_edit:
                        ((DemographicsActivity) getActivity()).loadFragment(EditDemographicsInsuranceHolderFragment.create(item.getOrder()));
                        break;
                    case R.id.btn_employer_edit:
                        ((DemographicsActivity) getActivity()).loadFragment(EditDemographicsInsuranceEmployerFragment.create(item.getOrder()));
                        break;
                    case R.id.tv_insurance_address:
                        Directions.showMap(getActivity(), item.getAddress());
                        break;
                    case R.id.tv_insurance_employer_address:
                        Directions.showMap(getActivity(), item.getEmployerAddress());
                        break;
                    case R.id.tv_holder_address:
                        Directions.showMap(getActivity(), item.getSubscriberAddress());
                        break;
                }
            }
        }
    }
}
