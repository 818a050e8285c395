/*
 * Shows the invoices chosen for one billing group, takes a payment amount and starts payment
 * through an external web page. Once the view is built, a BillPayPopulator request is submitted.
 * Its sticky event fills the totals and the invoice list and sets mDefaultPayment, which onClick
 * needs before it will pay. The amount field is limited by an input filter, and a text watcher
 * keeps the pay button's label and enabled state in step with it. Pressing pay sends a
 * PrepareToPayBillRequest, and a successful reply opens BillPayWebViewActivity. The event handlers
 * only run between onFMHResume and onPause, because that is when the fragment is registered on the
 * session event bus.
 */
package com.lornevan.fmhmobile.library.views.billing;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.businessobjects.billing.InvoiceCollection;
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.PrepareToPayBillRequest;
import com.lornevan.fmhmobile.library.services.requests.Request;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.billing.populator.BillPayPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class BillPayFragment extends MainFragment implements View.OnClickListener {

	/**
	 * Argument keys written by create and read back in onFMHCreateView.
	 */
	private static final String TAG_INVOICE_ID = "tag_invoice_id";
	private static final String TAG_ORG_ID = "tag_org_id";

	/**
	 * Accepts an optional leading minus, any number of digits, and an optional dot followed by at
	 * most two digits. "12.34", "-", "." and "" all match, while "12.345" does not.
	 */
	private static final String DECIMAL_REGEX = "^-?\\d*(\\.\\d{0,2})?$";

	private EditText edPaymentAmount;
	private Button btnPayNow;
	private TextView tvDesctiption;
	private TextView tvTotalCredits;
    private TextView tvTotalDue;
	/**
	 * The currency formatter is used for each invoice row's amount. The decimal formatter gives
	 * plain two-place numbers for the totals and the prefilled amount, so 5 becomes "5.00".
	 */
	private NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
	private DecimalFormat decimalFormatter = new DecimalFormat("#0.00");
	/**
	 * Both fields stay null until the populator succeeds. While mDefaultPayment is null, onClick
	 * returns without doing anything.
	 */
	private List<Invoice> mInvoices;

	private Integer groupId;

	private RecyclerView mListView;
	private BigDecimal mDefaultPayment;

	/**
	 * Set in onPause and saved in onSaveInstanceState, so that a recreated view knows whether the
	 * amount field had focus.
	 */
	private boolean editTextFocus = false;

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BillPayPopulator populator) {
		// Removing the sticky event stops it from being delivered again the next time onFMHResume
		// registers this fragment.
		SessionState.getEventBus().removeStickyEvent(populator);
		if (populator.isSuccessful()) {
			BillPayPopulator.BillPayDetails billPayDetail = populator.getCache();
			mInvoices = billPayDetail.invoices;
			mDefaultPayment = billPayDetail.defaultPayment;
			String totalCredits = "$" + decimalFormatter.format(billPayDetail.credits);
			tvTotalCredits.setText(totalCredits);

			String totalDue = "$" + decimalFormatter.format(billPayDetail.totalDue);
			tvTotalDue.setText(totalDue);

			// The InvoiceHolder built here is passed to the adapter as a template; its newInstance
			// creates a holder for each row view.
			RecycleViewMappedArrayAdapter adapter = new RecycleViewMappedArrayAdapter<>(R.layout.fragment_billing_card_item, new InvoiceHolder(mListView), mInvoices);
			mListView.setAdapter(adapter);


			// The boolean parameter is the savedInstanceState == null flag given to
			// createPopulator. The default payment is only prefilled on first creation, so text
			// restored after recreation is kept.
			if (populator.getParameter().getParameterObject()) {
				edPaymentAmount.setText(decimalFormatter.format(mDefaultPayment));
				btnPayNow.setText(String.format(getString(R.string.payBillsAmount), formatBigDecimal(mDefaultPayment)));
			}
		} else {
			Throwable failure = populator.getFailure();
			if (failure instanceof SQLException) {
				SQLExceptionHandler.handleSQLException(failure, this.getActivity());
			} else {
				RetrofitErrorHandler.handleErrorWithRetryPrompt(this.getActivity(), populator, R.string.bills, new RetrofitErrorHandler.RetryCallback() {

					@Override
					public void doRetry(boolean retry) {
						if (retry) {
							// The same populator is reset to ready and submitted again, and its
							// new result comes back through this handler.
							populator.resetToReady();
							SessionState.requestProcessor.acceptRequest(populator);
						}
					}
				});
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final PrepareToPayBillRequest request) {
		if (request.isSuccessful()) {
            // The response is turned into a full URL and opened in the web view. That activity's
            // result is handled by BillingActivity.onActivityResult.
            String response = BaseApplication.getExternalBillingUrl(request.getResponse());
            BillPayWebViewActivity.startActivity(getActivity() , response);
		} else {
			Throwable failure = request.getFailure();
			// A database failure arrives wrapped in a RuntimeException, so the cause is unwrapped
			// before it is handled.
			if (failure instanceof RuntimeException && failure.getCause() != null && failure.getCause() instanceof SQLException) {
				SQLExceptionHandler.handleSQLException(failure.getCause(), getActivity());
			} else if (failure instanceof RetrofitError) {
				RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError) request.getFailure());
				if (getActivity() != null) {
					new AlertDialog.Builder(getActivity()).setTitle(R.string.warning).setMessage(getString(R.string.billing_web_pay_error)).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The request is marked READY so the processor will run it again, and
							// the outcome returns to this handler.
							request.setState(Request.READY);
							SessionState.requestProcessor.acceptRequest(request);
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivity().onBackPressed();
							dialog.dismiss();
						}
					}).show();
				}
			}
		}
		// This runs on every outcome and undoes the disable done in onClick.
		btnPayNow.setEnabled(true);
	}



	/**
	 * The group id is stored as a Serializable Integer, so a null id can be passed through the
	 * bundle.
	 */
	public static final BillPayFragment create(ArrayList<Integer> invoiceId, Integer morgId) {
		BillPayFragment fragment = new BillPayFragment();
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList(TAG_INVOICE_ID, invoiceId);
		bundle.putSerializable(TAG_ORG_ID, morgId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * When no view in the window has focus, the amount field is focused and used as the target.
	 * The soft input is toggled only when showSoftInput returns true.
	 */
	public void dismissKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getActivity().getWindow().getCurrentFocus();
		if (view == null) {
			edPaymentAmount.requestFocus();
			view = edPaymentAmount;
		}
		if(imm.showSoftInput(view, 0)) {
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,0);
		}
		
	}

	/**
	 * The sign is written before the "$". For example, -3.50 gives "-$3.50" and 12.50 gives
	 * "$12.50". The digits come from the absolute value's toString.
	 */
	public String formatBigDecimal(BigDecimal paymentDue) {
		String display = "";
		if (paymentDue.compareTo(BigDecimal.ZERO) < 0) {
			display += "-";
		}
		display += "$";
		display += paymentDue.abs().toString();
		return display;
	}

	@Override
	public String getFragmentSubject() {
		return "BillPayFragment";
	}

	/**
	 * Binds one Invoice to a row of fragment_billing_card_item. It is an inner class so it can use
	 * the fragment's formatter and getString.
	 */
	private class InvoiceHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Invoice> {

		TextView tvAmount;
		TextView tvInvoiceId;
		TextView tvPatientName;
		TextView tvDetails;
		TextView tvDate;

		public InvoiceHolder(View contentView) {
			super(contentView);
		}

		@Override
		public void doFindViewById(View view) {
			tvAmount = (TextView) view.findViewById(R.id.tv_amount);
			tvInvoiceId = (TextView) view.findViewById(R.id.tv_invoiceId);
			tvPatientName = (TextView) view.findViewById(R.id.tv_patientName);
			tvDate = (TextView) view.findViewById(R.id.tv_date);
			tvDetails = (TextView) view.findViewById(R.id.tv_details);
		}

		@Override
		public RecycleViewMappedArrayAdapter.ViewHolder<Invoice> newInstance(View view) {
			return new InvoiceHolder(view);
		}

		@Override
		public void populateViews(Invoice object) {
			// The details line is hidden for every row on this screen.
			tvDetails.setVisibility(View.GONE);
			tvAmount.setText(formatter.format(object.getAmountDueNow()));
			tvInvoiceId.setText(String.format(getString(R.string.billing_invoice_number), object.getInvoiceId()));
			tvPatientName.setText(object.getPatientName());
			tvDate.setText(ResourceHelpers.dateToStringWithFormat(object.getDate()));
		}

	}

	@Override
	public void onClick(View v) {
		// Half-even rounding to two places makes 10.005 become 10.00. The input filter allows "-",
		// "." or an empty field, and those count as zero.
		BigDecimal amount;
		try {
			amount = new BigDecimal(edPaymentAmount.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_EVEN);
		} catch (NumberFormatException e) {
			amount = BigDecimal.ZERO;
		}
		// Zero, negative and unparseable input all stop here with a warning.
		if (amount.compareTo(BigDecimal.ZERO) <= 0) {
			new AlertDialog.Builder(getActivity()).setTitle(R.string.warning).setMessage(R.string.billing_error_amount_zero).setPositiveButton(R.string.ok, null).create().show();
			return;
		}
		if (mDefaultPayment == null) {
			return;
		}
		// The amount cannot exceed the default payment. For example, with 50.00 due, an entry of
		// 60 becomes 60.00 and is refused; the attempt is sent to analytics and a dialog is shown.
		if (amount.compareTo(mDefaultPayment) > 0) {
			AnalyticsHandler.instance().trackEvent("Weird", "over pay", "due: " + mDefaultPayment + " paid: " + amount, 0l);
			new AlertDialog.Builder(getActivity()).setTitle(R.string.unable_to_process_payment).setMessage(getString(R.string.bill_pay_too_much, formatBigDecimal(amount), formatBigDecimal(mDefaultPayment))).setPositiveButton(R.string.ok, null).create().show();
			return;
		}
		// The button is disabled so a second tap cannot send a second request. It is re-enabled at
		// the end of the PrepareToPayBillRequest handler.
		btnPayNow.setEnabled(false);
		InvoiceCollection invoiceCollection = new InvoiceCollection();
		// Every loaded invoice goes into the request together with the amount entered.
		invoiceCollection.getInvoiceCollection().addAll(mInvoices);
		PrepareToPayBillRequest request = PrepareToPayBillRequest.create(this.groupId, invoiceCollection, amount);
		SessionState.requestProcessor.acceptRequest(request);
	}

	@Override
	public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<Integer> invoiceId = this.getArguments().getIntegerArrayList(TAG_INVOICE_ID);
		// The group id decides both the billing group described here and the populator request
		// below.
		this.groupId = (Integer) this.getArguments().getSerializable(TAG_ORG_ID);
		View view = inflater.inflate(R.layout.fragment_billing_pay_view, container, false);
		tvDesctiption = (TextView) view.findViewById(R.id.tv_description);
		btnPayNow = (Button) view.findViewById(R.id.btn_payNow);
		btnPayNow.setOnClickListener(this);
		edPaymentAmount = (EditText) view.findViewById(R.id.ed_paymentAmount);
		tvTotalCredits = (TextView) view.findViewById(R.id.tv_totalCredits);
		tvTotalDue = (TextView) view.findViewById(R.id.tv_totalDue);
		mListView = (RecyclerView) view.findViewById(R.id.recyclerView);
		mListView.setHasFixedSize(true);
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		RecyclerViewDivider divider = new RecyclerViewDivider(getActivity(), 1);
		mListView.addItemDecoration(divider);
		BillingGroup org = null;
		try {
			// If the group cannot be read or is missing, the description header is hidden.
			org = DatabaseUtil.getObject(BillingGroup.class, groupId);
		} catch (SQLException e) {
			SQLExceptionHandler.handleSQLException(e, getActivity());
		}
		if (org != null) {
			tvDesctiption.setText(String.format(getString(R.string.pay_bills_description_header), org.getDescription()));
		} else {
			tvDesctiption.setVisibility(View.GONE);
		}
		// The populator's result comes back to the sticky BillPayPopulator handler once the
		// fragment is registered in onFMHResume.
		SessionState.requestProcessor.acceptRequest(BillPayPopulator.createPopulator(groupId, invoiceId, savedInstanceState == null));
		
		//keep the keyboard state unchanged when the view is recreated
		if (savedInstanceState != null) {
			this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			this.editTextFocus = savedInstanceState.getBoolean("editTextFocus");
		}

		edPaymentAmount.setFilters(new InputFilter[] {new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				CharSequence result = null;
				// Edits that only delete (end == start) are always let through. An insertion is
				// checked against the text it would produce.
				if (end > start) {
					String destText = dest.toString();
					String resultText = destText.substring(0, dstart) + source.subSequence(start, end) + destText.substring(dend);
					// Returning "" drops the insertion, and returning null keeps it. For example,
					// typing "5" after "12.34" would give "12.345", so that keystroke is dropped.
					if (!resultText.matches(DECIMAL_REGEX)) {
						result = "";
					}
				}
				return result;
			}
		}});
		
		edPaymentAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				BigDecimal bd;
				// Spaces are removed before parsing. Text the filter still accepts but BigDecimal
				// rejects, such as "-" or ".", counts as zero.
				String numberString = s.toString().replaceAll(" ", "");
				try {
					bd = new BigDecimal(numberString);
				} catch (NumberFormatException e) {
					bd = new BigDecimal(0);
				}
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
				// The button is only enabled for a positive amount. The label always shows the
				// amount: "12.5" is displayed as "$12.50".
				btnPayNow.setEnabled(bd.compareTo(BigDecimal.ZERO) > 0);
				btnPayNow.setText(String.format(getString(R.string.payBillsAmount), formatBigDecimal(bd)));
			}
		});

		return view;
	}

	@Override
	public void onFMHResume() {
		super.onFMHResume();
		SessionState.register(this);
		// The list takes focus unless the amount field had it before, so the keyboard does not
		// open on its own.
		if (!editTextFocus) {
			mListView.requestFocus();
		}
	}

	@Override
	public void onPause() {
		SessionState.unregister(this);
		// The focus state is captured here, before onSaveInstanceState saves it.
		editTextFocus = edPaymentAmount.hasFocus();
		super.onPause();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("editTextFocus", editTextFocus);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void refreshViews() {
	}
}
