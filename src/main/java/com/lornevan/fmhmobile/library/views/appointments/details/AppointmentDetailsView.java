/*
 * A RelativeLayout that inflates the appointment detail layout into itself and caches its child
 * views in fields, so presenters can show, hide and fill them directly. All three constructors
 * call init, so every field is set as soon as construction finishes, whichever constructor is
 * used. Fields with no modifier are reachable by presenters in this package; protected ones are
 * also reachable by subclasses. The same view serves both the plain details display and the cancel
 * mode, where the cancel presenter hides the address, progress and instructions and shows
 * viewCancel.
 */
package com.lornevan.fmhmobile.library.views.appointments.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornevan.fmhmobile.library.databinding.DialogAppointmentDetailBinding;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class AppointmentDetailsView extends RelativeLayout {

	protected ImageButton addApptToCalendar;
	TextView mDepartmentName;
	View mProviderImageLayout;
	protected ImageView mProviderImage;
	protected TextView mAppointmentDate;
	TextView mAppointmentTime;
	/**
	 * Hidden for video visits and in cancel mode.
	 */
	protected View mAddressLayout;
	/**
	 * Shown only when the appointment's location has a telephone number.
	 */
	FrameLayout mPhoneLayout;
	TextView mProviderName;
	TextView mSpecialty;
	TextView mStatus;
	TextView mOrgName;
	protected TextView mAddress;
	TextView mPhone;
	/**
	 * Cancellation reason input; its text decides whether the cancel Submit button is enabled.
	 */
	protected EditText mReason;
	protected ProgressBar mProgressBar;

	protected Button btnPositive;
	protected Button btnNegative;
	protected Button btnNeutral;

	TextView tvApptType;
	TextView tvApptTypeLabel;
	View apptTypeLayout;
	View layoutVirtualAppointment;
	TextView tvReceipt;
	View tvReceiptLabel;
	/**
	 * Made visible only for on-demand video visits.
	 */
	View tvApproxTime;

	View tvTelePrefHeader;
	TextView tvTelePref;
	PreferredPharmacyView pharmacyView;
	/**
	 * Container made visible only by the cancel presenter.
	 */
	protected View viewCancel;
	/**
	 * Kept so the inflated layout stays reachable after init.
	 */
	DialogAppointmentDetailBinding binding;
	/**
	 * Shown only when the appointment definition has instructions.
	 */
	LinearLayout instructionsLayout;
	TextView tvInstructions;


	public AppointmentDetailsView(@NonNull Context context) {
		super(context);
		init();
	}

	public AppointmentDetailsView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppointmentDetailsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Passing this view as parent with attach set to true adds the inflated layout as a child
		// of this RelativeLayout.
		binding = DialogAppointmentDetailBinding.inflate(LayoutInflater.from(getContext()), this, true);

		mProviderImageLayout = binding.providerImageLayout;
		mProviderImage = binding.imageProvider;
		mAppointmentDate = binding.tvAppointmentDate;
		mAppointmentTime = binding.tvAppointmentTime;
		tvApproxTime = binding.tvApproxTime;
		mProviderName = binding.tvProviderName;
		mSpecialty = binding.tvSpecialty;
		mOrgName = binding.tvOrganizationName;
		mDepartmentName = binding.tvOrganizationDepartment;
		mStatus = binding.tvStatus;
		mAddress = binding.tvAddress;
		mPhone = binding.tvPhone;
		mAddressLayout = binding.addressLayout;
		mPhoneLayout = binding.phoneLayout;
		addApptToCalendar = binding.btnCalendarImage;
		mProgressBar = binding.progressBar;
		// The three action buttons come from a nested binding inside the main layout.
		btnPositive = binding.apptButtons.btnPositive;
		btnNegative = binding.apptButtons.btnNegative;
		btnNeutral = binding.apptButtons.btnNeutral;
		apptTypeLayout = binding.apptTypeLayout;
		tvApptTypeLabel = binding.tvApptTypeLabel;
		tvApptType =  binding.tvApptType;
		layoutVirtualAppointment = binding.layoutVirtualAppointment;
		tvTelePrefHeader = binding.tvTelePrefHeader;
		tvTelePref = binding.tvTelePref;
		pharmacyView = binding.pharmvPref;
		mReason = binding.edApptReason;
		viewCancel = binding.viewCancel;
		tvReceiptLabel = binding.tvReceiptLabel;
		tvReceipt = binding.tvReceipt;
		instructionsLayout = binding.layoutInstructions;
		tvInstructions = binding.tvApptInstructions;
	}


	@Override
	public void onDetachedFromWindow() {
		// Only delegates to the superclass; it holds no cleanup of its own.
		super.onDetachedFromWindow();
	}
}
