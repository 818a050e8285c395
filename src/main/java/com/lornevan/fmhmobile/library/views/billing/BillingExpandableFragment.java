/*
 * Lists the user's paid invoices as expandable cards, and each card can show or hide a detail
 * section. View creation binds the views, restores the set of open invoice ids and starts a fetch.
 * A sticky main-thread event that carries the paid-bills populator then fills the list or shows an
 * empty message. An inner view holder binds each invoice, and its click task toggles the detail
 * section, records the invoice id in the shared expandedInvoices list, and scrolls the row into
 * view when it opens. The same list is written to saved state so open cards survive recreation.
 */
package com.lornevan.fmhmobile.library.views.billing;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.FMHExpandableListViewAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingProcedure;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.billing.populator.BillingPopulator;
import com.lornevan.fmhmobile.library.views.billing.populator.PaidBillsPopulator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic fragment to layout lists and manage how to fill in different data
 * information
 *
 */
public class BillingExpandableFragment extends BaseBillingFragment {

	/**
	 * Holds the populator's cache, keyed by group heading. The adapter is built from this map.
	 */
	Map<String, List<Invoice>> invoiceMap = new LinkedHashMap();
	private TextView mEmptyView;
	private ExpandableListView mListView;

	/**
	 * Ids of invoices whose detail section is open. Binding reads it to redraw rows correctly
	 * after recycling, and the click task adds to it and removes from it.
	 */
	private ArrayList<Integer> expandedInvoices = new ArrayList<>();

	/**
	 * generate a new BillingExpandableFragment instance
	 *
	 * @param pos
	 *            page that is needed to be shown
	 * @return a new created BillingExpandableFragment
	 */
	public static final BillingExpandableFragment create(int pos) {
		// The "position" key is read back into mPosition when the view is created.
		Bundle bundle = new Bundle();
		bundle.putInt("position", pos);
		BillingExpandableFragment fragment = new BillingExpandableFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String getFragmentSubject() {
		return "BillingExpandableFragment";
	}

	/**
	 * Because the subscription is sticky, a populator that was posted before registration is still
	 * delivered, so the list can fill from the last result without waiting for a new fetch.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(PaidBillsPopulator populator) {
		if (!populator.isSuccessful()) {
			// On failure, the adapter and visibility are left unchanged.
			handlePopulatorFailure(populator);
		} else {
			invoiceMap = populator.getCache();
			// A non-empty cache replaces the adapter. An empty one hides the list and fills the
			// empty view with the no-items text for paid bills.
			if (invoiceMap.size() > 0) {
				mEmptyView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				FMHExpandableListViewAdapter adapter = new FMHExpandableListViewAdapter(getActivity(), invoiceMap, R.layout.fragment_billing_card_item, new BillingExpandableViewHolder());
				mListView.setAdapter(adapter);

			} else {
				mListView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setText(String.format(this.getString(R.string.no_billing_items), this.getString(R.string.billing_paid).toLowerCase()));
				mEmptyView.setTextColor(getResources().getColor(R.color.borderGreyColor));
			}

			// Expands each position up to the list's current count, so the invoice cards under
			// every heading start out visible.
			int count = mListView.getCount();

			for (int i = 0; i < count; i++) {
				mListView.expandGroup(i);
			}

			// The refresh spinner is stopped only on this success branch.
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public View onFMHCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			mPosition = getArguments().getInt("position");
		}
		((MainActivity) this.getActivity()).setActionBarTitle(R.string.ad_title_billing);
		View v = inflater.inflate(R.layout.fragment_health_expandable_list_item, container, false);
		ViewGroup group = (ViewGroup) v.findViewById(R.id.health_summary_content);
		// A resource id of 0 clears the container's background.
		group.setBackgroundResource(0);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (ExpandableListView) v.findViewById(R.id.health_expandable);
		mEmptyView = (TextView) v.findViewById(R.id.empty);

        // A pull-to-refresh gesture runs refreshViews.
        swipeLayout.setOnRefreshListener(() -> refreshViews());
		if (savedInstanceState != null) {
			// Restores the open invoice ids so rows bound later show their details as they were
			// before recreation.
			expandedInvoices = savedInstanceState.getIntegerArrayList(BUNDLE_EXPANDED_INVOICES);
		}

		fetchBills(false);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Stores the open ids under the same key that onFMHCreateView restores from.
		outState.putIntegerArrayList(BUNDLE_EXPANDED_INVOICES, expandedInvoices);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void setupViews() {
		// Submits a paid-bills request to the shared request processor in SessionState.
		SessionState.requestProcessor.acceptRequest(BillingPopulator.createPaidBillsRequest());

	}

	/**
	 * One instance is created per row through newInstance. Its fields point at that row's views,
	 * so the click task below always acts on the row it was created for.
	 */
	private class BillingExpandableViewHolder extends MappedArrayAdapter.ViewHolder<Invoice> {
		CheckBox cbSelected;
		TextView tvAmount, tvInvoiceId, tvPatientName, tvDate, tvPending, tvGroupName;

		TextView tvDetails;

		LinearLayoutCompat layoutDetails;

		TextView tvProviderName, tvProcedureList,
				tvTotalCharges, tvInsurancePaid, tvPatientDue;

		private boolean isViewExpanded(Invoice item) {
			return expandedInvoices.contains(item.getId());
		}

		@Override
		public MappedArrayAdapter.ViewHolder<Invoice> newInstance() {
			return new BillingExpandableViewHolder();
		}

		@Override
		@SuppressWarnings("ResourceType")
		public void populateViews(Invoice invoiceItem, View convertView) {
			// When a payment is pending, the amount shows what is due now and the pending label is
			// shown. Otherwise it shows the total charges.
			tvDate.setText(ResourceHelpers.dateToStringWithFormat(invoiceItem.getDate()));
			tvPatientName.setText(invoiceItem.getPatientName());
			tvInvoiceId.setText(String.format(BillingExpandableFragment.this.getString(R.string.billing_invoice_number), invoiceItem.getInvoiceId()));

			if (invoiceItem.getPendingPayment()) {
				tvAmount.setText(formatter.format(invoiceItem.getAmountDueNow()));
				tvPending.setText(R.string.billing_pending_payment);
				tvPending.setVisibility(View.VISIBLE);
			} else {
				tvAmount.setText(formatter.format(invoiceItem.getCharges()));
				tvPending.setVisibility(View.GONE);
			}

			// The billing group comes from the unpaid owner when a payment is pending and from the
			// paid owner otherwise.
			Integer id = (invoiceItem.getPendingPayment() ? Integer.valueOf(invoiceItem.getUnpaidOwner().getId()) : Integer.valueOf(invoiceItem.getPaidOwner().getId()));
			BillingGroup group = null;
			try {
				group = DatabaseUtil.getObject(BillingGroup.class,
						id);
			} catch (SQLException e) {

			}

			// If the lookup throws SQLException or finds nothing, group stays null and the group
			// name is hidden.
			if (group != null) {
				tvGroupName.setText(group.getDescription());
				tvGroupName.setVisibility(View.VISIBLE);
			} else {
				tvGroupName.setVisibility(View.GONE);
			}
			tvDetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A new task is started on each click, carrying the bound invoice.
					new ScrollOnClick().execute(invoiceItem);
				}
			});

			tvProviderName.setText(invoiceItem.getProviderName());
			tvTotalCharges.setText(String.format(BillingExpandableFragment.this.getString(R.string.total_charges), formatter.format(invoiceItem.getCharges())));

			StringBuilder procedureListStr = new StringBuilder();

			// Procedure names are joined one per line, with a trailing newline after the last
			// name.
			for (BillingProcedure bp : invoiceItem.getBillingProcedures()) {
				procedureListStr.append(bp.getName()).append("\n");
			}


			tvProcedureList.setText(procedureListStr.toString());

			// Redraws the open or closed state from expandedInvoices, so a recycled row does not
			// keep the state of the invoice it showed before.
			if (isViewExpanded(invoiceItem)) {
				layoutDetails.setVisibility(View.VISIBLE);
				tvDetails.setText(R.string.underlined_hide_details);
			} else {
				layoutDetails.setVisibility(View.GONE);
				tvDetails.setText(R.string.underlined_show_details);
			}
		}

		@Override
		public void doFindViewById(View view) {
			cbSelected = (CheckBox) view.findViewById(R.id.cb_selected);
			tvAmount = (TextView) view.findViewById(R.id.tv_amount);
			tvInvoiceId = (TextView) view.findViewById(R.id.tv_invoiceId);
			tvPatientName = (TextView) view.findViewById(R.id.tv_patientName);
			tvDate = (TextView) view.findViewById(R.id.tv_date);
			tvGroupName = (TextView) view.findViewById(R.id.tv_orgName);
			tvDetails = (TextView) view.findViewById(R.id.tv_details);
			tvPending = (TextView) view.findViewById(R.id.tv_pending);

			layoutDetails = (LinearLayoutCompat) view.findViewById(R.id.layout_details);

			tvProviderName = (TextView) view.findViewById(R.id.tv_providerName);
			tvProcedureList = (TextView) view.findViewById(R.id.tv_procedureList);
			tvTotalCharges = (TextView) view.findViewById(R.id.tv_totalCharges);
			tvInsurancePaid = (TextView) view.findViewById(R.id.tv_insurancePaid);
			tvPatientDue = (TextView) view.findViewById(R.id.tv_patientDue);

		}

		/**
		 * Runs in three steps. onPreExecute on the main thread toggles the detail section and
		 * records its prior state, doInBackground only keeps the invoices, and onPostExecute
		 * updates the open list and scrolls.
		 */
		private class ScrollOnClick extends AsyncTask<Invoice, Void, Void> {
			/**
			 * False means the details were hidden before the click and are now being opened.
			 */
			private boolean detailsVisible;

			private Invoice[] invoices;

			@Override
			protected Void doInBackground(Invoice... params) {
				invoices = params;
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				for (Invoice i : invoices) {
					// Opening adds the id, closing removes it; the list is touched on the main
					// thread, where binds read it.
					if (!detailsVisible)
						expandedInvoices.add(i.getId());
					else
						expandedInvoices.remove(i.getId());
				}
				if (!detailsVisible) {
					// The view two levels above the detail layout is the one whose bounds are
					// compared with the list's height.
					View v = (View) layoutDetails.getParent().getParent();
					int viewBottom = v.getBottom();
					// Only scroll when the expanded row extends below the
					// bottom of the list view.
					int listViewHeight = mListView.getHeight();
					if (viewBottom > listViewHeight) {
						// the scroll amount is the overflow below the list view plus
						// the list view's bottom padding, capped at the row's top
						v = (View) layoutDetails.getParent().getParent();
						int viewTop = v.getTop();

						if (viewTop > 0) {
							// For example, bottom 1200, list height 1000 and bottom padding 20
							// give 200 + 20 = 220. A row top of 150 caps this at 150, so the row's
							// top reaches the top of the list at most.
							int viewHeightDiff = viewBottom - listViewHeight;
							int scrollByAmount = viewHeightDiff +
									mListView.getPaddingBottom();
							if (scrollByAmount > viewTop) {
								scrollByAmount = viewTop;
							}
							// calculate a scroll animation time that is in a comfortably 
							// slow range(for the human eye): 0.3s for each
							// list view height scrolled.
							int tempDuration = ((Math.abs(scrollByAmount) / listViewHeight) +	1) * 300;
							// scroll by the desired amount
							mListView.smoothScrollBy(scrollByAmount, tempDuration);
						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				// The toggle happens before the background step, so the row changes at once on the
				// click.
				if (layoutDetails.getVisibility() == View.GONE) {
					detailsVisible = false;
					layoutDetails.setVisibility(View.VISIBLE);
					tvDetails.setText(R.string.underlined_hide_details);
				} else {
					detailsVisible = true;
					layoutDetails.setVisibility(View.GONE);
					tvDetails.setText(R.string.underlined_show_details);
				}
			}
		}
	}
}
