/*
 * Shows one billing tab as a list of invoice cards: either the unpaid bills of one billing group
 * or the pending insurance bills, chosen by the position passed to create. onFMHCreateView reads
 * the arguments, binds the views, restores checked and expanded invoice ids, then calls
 * fetchBills. A sticky BillingFetchRequest event arrives next; on success setupViews submits a
 * BillingPopulator to the session request processor, whose event fills mInvoices and installs an
 * adapter built on InvoiceHolder. Checkbox listeners, onSaveInstanceState and the pay button all
 * share selectedInvoices, keyed by invoice id. Card binding and ScrollOnClick share
 * expandedInvoices.
 */
package com.lornevan.fmhmobile.library.views.billing;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.GenericPagerFragment;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingProcedure;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.businessobjects.enums.BillingGroupType;
import com.lornevan.fmhmobile.library.businessobjects.enums.InvoiceStatus;
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.BillingFetchRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.billing.populator.BillingPopulator;
import com.lornevan.fmhmobile.library.views.billing.populator.InsuranceBillsPopulator;
import com.lornevan.fmhmobile.library.views.billing.populator.UnpaidBillsPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, which is registered only on the pay button and only on the
 * unpaid tab.
 */
public class BillingViewFragment extends BaseBillingFragment implements View.OnClickListener {

    /**
     * Bundle keys for the checked and expanded invoice id lists, written in onSaveInstanceState
     * and read back in onFMHCreateView.
     */
    private static final String BUNDLE_CHECKED_INVOICES = "bundle_checked_invoices";
    private static final String BUNDLE_EXPANDED_INVOICES = "bundle_expanded_invoices";

    /**
     * Argument keys written by create and read in onFMHCreateView.
     */
    private static final String TAG_ID = "tag_id";
    private static final String TAG_POSITION = "tag_position";

    private TextView tvDescription;
    private TextView tvTotalAmount;
    private TextView tvTotalDue;
    private TextView tvTotalCredits;
    private TextView tvTotalCreditsLabel;
    private Button btnPayNow;

    private RecyclerView mListView;

    /**
     * Replaced on each successful populator event and read by isPayingBudgetFirst to find budget
     * invoices that are left unselected.
     */
    private List<Invoice> mInvoices;
    /**
     * Checked invoices keyed by id; its keys are what the pay button hands to the activity and
     * what gets saved across recreation.
     */
    private HashMap<Integer, Invoice> selectedInvoices = new HashMap<>();
    /**
     * Ids that come from a saved bundle or from setSelectedInvoices; they are used only to fill
     * selectedInvoices through getInvoicesFromIds.
     */
    private ArrayList<Integer> selectedSet = new ArrayList<>();
    /**
     * Ids of cards whose detail panel is open, consulted on every bind so that recycled rows show
     * the right state.
     */
    private ArrayList<Integer> expandedInvoices = new ArrayList<>();

    /**
     * May stay null when the arguments carry no group id.
     */
    private Integer selectedGroupId = null;
    /**
     * Set to false only in the fetch handler and never back to true, so from then on the checkbox
     * listener keeps the pay button disabled.
     */
    private boolean allowBilling = true;


    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BillingFetchRequest event) {
        // The spinner stays on while the populator runs; the populator handler turns it off on
        // success, and the failure branch below turns it off here.
        swipeLayout.setRefreshing(true);
        if (event.isSuccessful()) {
            if (mPosition == BillingHomeAdapter.UNPAID) {
                BillingGroup bg = null;
                try {
                    bg = DatabaseUtil.getObject(BillingGroup.class, selectedGroupId);
                } catch (SQLException e) {
                    SQLExceptionHandler.handleSQLException(e, getActivity());
                }
                // A missing group, a failed lookup, or an Sso vendor type all block paying from
                // this page.
                if (bg == null || bg.getVendorType() == BillingGroupType.Sso) {
                    allowBilling = false;
                }
                setupViews();
            }
            else {
                setupViews();
            }
        } else if (getActivity() != null) {
            swipeLayout.setRefreshing(false);
            Throwable failure = event.getFailure();
            if (failure instanceof SQLException) {
                SQLExceptionHandler.handleSQLException(failure, getActivity());
            }
            else {
                // Prompts only when the fragment is standalone or its page is the pager's current
                // one, so hidden pages do not each raise a dialog.
                if (getParentFragment() == null || ((GenericPagerFragment) getParentFragment()).getCurrentPosition() == mPosition) {
                    RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), event, R.string.bills, new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean doRetry) {
                            if (doRetry) {
                                // A retry goes through refreshViews, which also drops the current
                                // selection.
                                refreshViews();
                            }
                        }
                    });
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BillingPopulator event) {
        // The unpaid page accepts only UnpaidBillsPopulator results and the pending page only
        // InsuranceBillsPopulator results, so neither tab consumes the other's sticky event.
        if ((mPosition != BillingHomeAdapter.UNPAID || event instanceof UnpaidBillsPopulator) && (mPosition != BillingHomeAdapter.PENDING || event instanceof InsuranceBillsPopulator)) {
            if (!event.isSuccessful()) {
                handlePopulatorFailure(event);
            } else {
                switch (mPosition) {
                    case BillingHomeAdapter.UNPAID:
                        UnpaidBillsPopulator unpaidPopulator = (UnpaidBillsPopulator) event;
                        mInvoices = unpaidPopulator.getCache().getUnpaidInvoices();
                        // Credits are shown as an absolute value; for example a total of -25 is
                        // formatted as 25.
                        tvTotalCredits.setText(formatter.format(Math.abs(unpaidPopulator.getCache().getTotalCredits())));
                        // The total line is shown only when at least one unpaid invoice exists.
                        if (mInvoices.size() > 0) {
                            tvTotalAmount.setText(formatter.format(unpaidPopulator.getCache().getTotalInvoiceAmount()));
                            tvTotalDue.setVisibility(View.VISIBLE);
                            tvTotalAmount.setVisibility(View.VISIBLE);
                        } else {
                            tvTotalAmount.setVisibility(View.GONE);
                            tvTotalDue.setVisibility(View.GONE);
                        }
                        break;
                    case BillingHomeAdapter.PENDING:
                        InsuranceBillsPopulator insurancePopulator = (InsuranceBillsPopulator) event;
                        mInvoices = insurancePopulator.getCache();
                        // The insurance description is shown only while the list is empty.
                        if (mInvoices.size() > 0) {
                            tvDescription.setVisibility(View.GONE);
                        }
                        else {
                            tvDescription.setVisibility(View.VISIBLE);
                        }

                        // Hide the total amounts for insurance bills
                        tvTotalAmount.setVisibility(View.GONE);
                        tvTotalDue.setVisibility(View.GONE);
                        break;
                }
                // Each successful event builds a fresh adapter. Checks and expansions still carry
                // over because the holders read them from selectedInvoices and expandedInvoices.
                RecycleViewMappedArrayAdapter<Invoice, ?> adapter = new RecycleViewMappedArrayAdapter<>(R.layout.fragment_billing_card_item, new InvoiceHolder(mListView), mInvoices);
                mListView.setAdapter(adapter);

                // On success the spinner stops here; failures go to handlePopulatorFailure
                // instead.
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Stores the group id as a Serializable so that a null id survives, which putInt could not
     * hold.
     */
    public static final BillingViewFragment create(int position, Integer groupId) {
        final Bundle args = new Bundle();
        args.putInt(TAG_POSITION, position);
        args.putSerializable(TAG_ID, groupId);
        BillingViewFragment fragment = new BillingViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds each id's invoice to selectedInvoices without clearing existing entries. A SQLException
     * ends the loop silently, so only ids resolved before the failure are kept.
     */
    private void getInvoicesFromIds() {
        if (selectedSet != null && !selectedSet.isEmpty()) {
            try {
                for (Integer id : selectedSet) {
                    Invoice invoice = DatabaseUtil.getObject(Invoice.class, id);
                    selectedInvoices.put(id, invoice);
                }
            } catch (SQLException e) { }
        }
    }

    /**
     * Returns true when every selected invoice is a budget invoice, or when no unpaid budget
     * invoice is left unselected. Example: one non-budget invoice is selected while a budget
     * invoice with no pending payment stays unchecked; both flags become true and the result is
     * false. An empty selection returns true.
     */
    private boolean isPayingBudgetFirst() {
        boolean unselectedAllInvoices = false;
        boolean unselectedBudgetInvoices = false;
        for (Invoice invoice : selectedInvoices.values()) {
            if (invoice.getInvoiceStatus() != InvoiceStatus.Budget) {
                unselectedAllInvoices = true;
                break;
            }
        }

        for (Invoice invoice : mInvoices) {
            // Budget invoices that already have a payment pending do not count as left behind.
            if (!invoice.getPendingPayment() && invoice.getInvoiceStatus() == InvoiceStatus.Budget && !selectedInvoices.values().contains(invoice)) {
                unselectedBudgetInvoices = true;
                break;
            }
        }

        return !unselectedAllInvoices || !unselectedBudgetInvoices;
    }

    @Override
    public String getFragmentSubject() {
        return "BillingRecyclerViewFragment";
    }

    @Override
    public void onClick(View view) {
        // The button is disabled before anything else to stop repeated taps. It is re-enabled only
        // when the warning is shown; on the success path the activity takes over.
        if (view.getId() == R.id.btn_payNow) {
            btnPayNow.setEnabled(false);
            if (isPayingBudgetFirst()) {
                // Expanded state is dropped because the screen is leaving for payment; the
                // selected ids are passed in as a new list.
                expandedInvoices.clear();
                ((BillingActivity) getActivity()).createPaymentFragment(new ArrayList<>(selectedInvoices.keySet()));
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.warning)
                        .setMessage(R.string.billing_pay_budget_warning)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
                btnPayNow.setEnabled(true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, mPosition keeps its inherited value and selectedGroupId stays null.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(TAG_POSITION);
            selectedGroupId = (Integer) getArguments().getSerializable(TAG_ID);
        }
        View rv = inflater.inflate(R.layout.fragment_billing_view, container, false);

        // swipeLayout must be bound here because both event handlers toggle its refreshing state.
        swipeLayout = ((SwipeRefreshLayout) rv.findViewById(R.id.swipe_container));
        tvDescription = (TextView) rv.findViewById(R.id.tv_description);
        tvTotalAmount = (TextView) rv.findViewById(R.id.tv_totalAmount);
        tvTotalDue = (TextView) rv.findViewById(R.id.tv_totalDue);
        tvTotalCredits = (TextView) rv.findViewById(R.id.tv_totalCredits);
        tvTotalCreditsLabel = (TextView) rv.findViewById(R.id.tv_totalCreditsLabel);
        btnPayNow = (Button) rv.findViewById(R.id.btn_payNow);

        mListView = (RecyclerView) rv.findViewById(R.id.recyclerView);
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.addItemDecoration(new RecyclerViewDivider(getActivity(), 1));

        // After recreation, selectedSet is replaced by the saved ids and resolved into
        // selectedInvoices before any rows are bound.
        if (savedInstanceState != null) {
            selectedSet = savedInstanceState.getIntegerArrayList(BUNDLE_CHECKED_INVOICES);
            getInvoicesFromIds();

            expandedInvoices = savedInstanceState.getIntegerArrayList(BUNDLE_EXPANDED_INVOICES);
        }

        if (mPosition == BillingHomeAdapter.UNPAID) {
            // Read-only patients never see the pay button.
            btnPayNow.setVisibility(SessionState.getPatient().isReadOnly() ? View.GONE : View.VISIBLE);
            btnPayNow.setOnClickListener(this);
            tvTotalCredits.setVisibility(View.VISIBLE);
            tvTotalCreditsLabel.setVisibility(View.VISIBLE);
            BillingGroup group = null;
            try {
                // The group is loaded only to fill the header text; if it is missing, the
                // description is hidden.
                group = DatabaseUtil.getObject(BillingGroup.class, selectedGroupId);
            } catch (SQLException e) {
                SQLExceptionHandler.handleSQLException(e, getActivity());
            }
            if (group != null) {
                tvDescription.setText(String.format(getString(R.string.unpaid_description_header), group.getDescription()));
            } else {
                tvDescription.setVisibility(View.GONE);
            }
            // Pull-to-refresh is off on the unpaid tab; only the insurance tab refreshes by swipe.
            swipeLayout.setEnabled(false);
        }
        else {
            tvDescription.setText(R.string.insurance_description_header);
            btnPayNow.setVisibility(View.GONE);
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshViews();
                }
            });
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setActionBarTitle(R.string.ad_title_billing);
        }

        // Initial load; refreshViews passes true instead.
        fetchBills(false);

        return rv;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the keys of selectedInvoices rather than selectedSet, so boxes checked during this
        // session survive recreation.
        outState.putIntegerArrayList(BUNDLE_CHECKED_INVOICES, new ArrayList<>(selectedInvoices.keySet()));
        outState.putIntegerArrayList(BUNDLE_EXPANDED_INVOICES, expandedInvoices);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void refreshViews() {
        // Clears the selection and disables paying before refetching, since the rows are about to
        // be rebuilt.
        selectedInvoices.clear();
        btnPayNow.setEnabled(false);
        fetchBills(true);
    }

    /**
     * Lets a caller preselect invoices; the resolved ids are added to any existing selection.
     */
    public void setSelectedInvoices(ArrayList<Integer> list) {
        selectedSet = list;
        getInvoicesFromIds();
    }

    @Override
    protected void setupViews() {
        BillingPopulator populator = null;
        switch (mPosition) {
            case BillingHomeAdapter.UNPAID:
                // The unpaid request is scoped to this fragment's group id; the insurance request
                // takes no group.
                populator = BillingPopulator.createUnpaidBillsRequest(selectedGroupId);
                break;

            case BillingHomeAdapter.PENDING:
                populator = BillingPopulator.createInsuranceBillsRequest();
                break;

        }
        SessionState.requestProcessor.acceptRequest(populator);
    }

    /**
     * Binds one Invoice onto a billing card, with an unpaid or pending variant chosen by the
     * enclosing fragment's mPosition.
     */
    private class InvoiceHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Invoice> {

        CheckBox cbSelected;
        TextView tvAmount;
        TextView tvInvoiceId;
        TextView tvPatientName;
        TextView tvDate;
        TextView tvGroupName;
        TextView tvDetails;
        TextView tvPending;

        LinearLayoutCompat layoutDetails;
        TextView tvProviderName;
        TextView tvProcedureList;
        TextView tvTotalCharges;
        TextView tvInsurancePaid;
        TextView tvPatientDue;

        public InvoiceHolder(View v) {
            super(v);
        }

        @Override
        public void doFindViewById(View v) {
            cbSelected = (CheckBox) v.findViewById(R.id.cb_selected);
            tvAmount = (TextView) v.findViewById(R.id.tv_amount);
            tvInvoiceId = (TextView) v.findViewById(R.id.tv_invoiceId);
            tvPatientName = (TextView) v.findViewById(R.id.tv_patientName);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            tvGroupName = (TextView) v.findViewById(R.id.tv_orgName);
            tvDetails = (TextView) v.findViewById(R.id.tv_details);
            tvPending = (TextView) v.findViewById(R.id.tv_pending);

            layoutDetails = (LinearLayoutCompat) v.findViewById(R.id.layout_details);
            tvProviderName = (TextView) v.findViewById(R.id.tv_providerName);
            tvProcedureList = (TextView) v.findViewById(R.id.tv_procedureList);
            tvTotalCharges = (TextView) v.findViewById(R.id.tv_totalCharges);
            tvInsurancePaid = (TextView) v.findViewById(R.id.tv_insurancePaid);
            tvPatientDue = (TextView) v.findViewById(R.id.tv_patientDue);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<Invoice> newInstance(View v) {
            return new InvoiceHolder(v);
        }

        @Override
        public void populateViews(final Invoice inv) {

            if (mPosition == BillingHomeAdapter.UNPAID) {

                // Read-only patients cannot select invoices.
                cbSelected.setVisibility(SessionState.getPatient().isReadOnly() ? View.GONE : View.VISIBLE);
                // The listener is attached before setChecked below. Setting the state on a
                // recycled row then fires this invoice's listener, which stores the same value
                // again and only re-evaluates the button. Attached afterwards, the previous
                // invoice's listener would fire and alter its selection.
                cbSelected.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedInvoices.put(inv.getId(), inv);
                        } else {
                            selectedInvoices.remove(inv.getId());
                        }
                        // Paying needs at least one checked invoice and a group that allows
                        // billing.
                        if (!selectedInvoices.isEmpty() && allowBilling) {
                            btnPayNow.setEnabled(true);
                        } else {
                            btnPayNow.setEnabled(false);
                        }
                    }
                });
                if (selectedInvoices.containsKey(inv.getId())) {
                    cbSelected.setChecked(true);
                } else {
                    cbSelected.setChecked(false);
                }

                tvPatientDue.setText(String.format(getString(R.string.patient_due), formatter.format(inv.getAmountDueNow())));
                tvPatientDue.setVisibility(View.VISIBLE);
                // Budget invoices reuse the pending label to mark themselves.
                if (inv.getInvoiceStatus() == InvoiceStatus.Budget) {
                    tvPending.setText(R.string.billing_budget_invoice);
                    tvPending.setVisibility(View.VISIBLE);
                }
                else {
                    tvPending.setVisibility(View.GONE);
                }
            } else {
                BillingGroup bg = null;
                try {
                    // On the insurance tab, the card names the billing group that owns the pending
                    // invoice; a failed lookup hides the name.
                    bg = DatabaseUtil.getObject(BillingGroup.class, inv.getPendingOwner().getId());
                } catch (SQLException e) {
                }

                if (bg != null) {
                    tvGroupName.setText(bg.getDescription());
                    tvGroupName.setVisibility(View.VISIBLE);
                } else {
                    tvGroupName.setVisibility(View.GONE);
                }

            }
            // Toggling details goes through ScrollOnClick so the card can be scrolled into view
            // after it expands.
            tvDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ScrollOnClick().execute(inv);
                }
            });


            tvInvoiceId.setText(String.format(getString(R.string.billing_invoice_number), inv.getInvoiceId()));
            tvPatientName.setText(inv.getPatientName());
            tvDate.setText(ResourceHelpers.dateToStringWithFormat(inv.getDate()));
            tvProviderName.setText(inv.getProviderName());
            tvAmount.setText(formatter.format(inv.getAmountDueNow()));
            tvTotalCharges.setText(String.format(getString(R.string.total_charges), formatter.format(inv.getCharges())));

            // Procedure names go one per line, and trim drops the final newline; for example
            // "X\nY\n" becomes "X\nY".
            StringBuilder procedureList = new StringBuilder();
            if (inv.getBillingProcedures() != null) {
                for (BillingProcedure procedure : inv.getBillingProcedures()) {
                    procedureList.append(procedure.getName()).append("\n");
                }
            }
            tvProcedureList.setText(procedureList.toString().trim());

            // Expansion is restored from expandedInvoices, because a recycled view may still show
            // another invoice's state.
            if (expandedInvoices.contains(inv.getId())) {
                layoutDetails.setVisibility(View.VISIBLE);
                tvDetails.setText(R.string.underlined_hide_details);
            }
            else {
                layoutDetails.setVisibility(View.GONE);
                tvDetails.setText(R.string.underlined_show_details);
            }
        }

        /**
         * Toggles the detail panel in onPreExecute on the main thread. doInBackground only keeps
         * the clicked invoice, and onPostExecute, back on the main thread, records the new state
         * and measures and scrolls the card in a later callback.
         */
        private class ScrollOnClick extends AsyncTask<Invoice, Void, Void> {
            /**
             * Holds the panel state before the toggle: false means it was hidden and is now being
             * opened.
             */
            private boolean detailsVisible;
            private Invoice[] clicked;

            @Override
            protected Void doInBackground(Invoice... params) {
                clicked = params;

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                for (Invoice invoice : clicked) {
                    if (!detailsVisible) {
                        expandedInvoices.add(invoice.getId());
                    } else {
                        expandedInvoices.remove(invoice.getId());
                    }
                }
                if (!detailsVisible) {
                    // The card's bounds come from the details layout's grandparent, measured
                    // within the list.
                    int bottom = ((View) layoutDetails.getParent().getParent()).getBottom();
                    int listViewHeight = mListView.getHeight();

                    // Scrolls only when an expanding card runs past the list's bottom and its top
                    // still sits below the list's top.
                    if (bottom > listViewHeight) {
                        int top = ((View) layoutDetails.getParent().getParent()).getTop();
                        if (top > 0) {
                            // Example: bottom 900, list height 800 and bottom padding 16 give a
                            // difference of 116; with top 50 the list scrolls by 50, so the card's
                            // top is never pushed out of view.
                            int difference = bottom - listViewHeight + mListView.getPaddingBottom();
                            int by = Math.min(difference, top);
                            mListView.smoothScrollBy(0, by);
                        }
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                // The panel is flipped here, before the background step, so the tap shows a
                // response at once.
                if (layoutDetails.getVisibility() == View.GONE) {
                    detailsVisible = false;
                    layoutDetails.setVisibility(View.VISIBLE);
                    tvDetails.setText(R.string.underlined_hide_details);
                }
                else {
                    detailsVisible = true;
                    layoutDetails.setVisibility(View.GONE);
                    tvDetails.setText(R.string.underlined_show_details);
                }
            }
        }
    }
}
