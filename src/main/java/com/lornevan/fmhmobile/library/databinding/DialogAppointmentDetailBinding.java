/*
 * Connects the dialog_appointment_detail layout, rooted at a LinearLayout, to typed fields:
 * layouts, buttons, text views, two progress bars, an EditText, a PreferredPharmacyView, and one
 * nested binding for the appt_buttons child. inflate builds the tree and passes its root to bind.
 * bind looks up every child by id in a fixed order, wraps appt_buttons in its own binding, and
 * calls the private constructor only after all lookups succeed. On the first miss it throws a
 * NullPointerException naming that id, so a built instance never holds a null field.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public final class DialogAppointmentDetailBinding implements ViewBinding {
  /**
   * Top of the dialog tree, typed as a plain LinearLayout; callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressLayout;

  /**
   * Holds a binding, not a view. bind finds the appt_buttons child and passes it to
   * ViewAppointmentButtonsBinding.bind, so the views inside it are reached through this object
   * rather than as fields of this class.
   */
  @NonNull
  public final ViewAppointmentButtonsBinding apptButtons;

  @NonNull
  public final LinearLayout apptTypeLayout;

  @NonNull
  public final ImageButton btnCalendarImage;

  @NonNull
  public final TextView btnJoinLabel;

  /**
   * Typed as AppCompatButton. The layout must declare a view of a compatible class at
   * btn_joinnow_vv, or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnJoinnowVv;

  @NonNull
  public final EditText edApptReason;

  @NonNull
  public final AppCompatImageView iconVv;

  @NonNull
  public final ImageView imageProvider;

  @NonNull
  public final LinearLayout layoutInstructions;

  @NonNull
  public final LinearLayout layoutSchedVv;

  @NonNull
  public final LinearLayout layoutVirtualAppointment;

  /**
   * A custom view class. bind stores whatever sits at pharmv_pref under this type, so a layout
   * change to another view class breaks the cast in bind.
   */
  @NonNull
  public final PreferredPharmacyView pharmvPref;

  @NonNull
  public final FrameLayout phoneLayout;

  /**
   * progressBar and progressBarAppt come from the separate ids progressBar and progressBar_appt,
   * so they are two distinct views.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarAppt;

  @NonNull
  public final FrameLayout providerImageLayout;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAppointmentDate;

  @NonNull
  public final TextView tvAppointmentTime;

  @NonNull
  public final TextView tvApproxTime;

  @NonNull
  public final TextView tvApptInstructions;

  @NonNull
  public final TextView tvApptInstructionsLbl;

  @NonNull
  public final TextView tvApptType;

  @NonNull
  public final TextView tvApptTypeLabel;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLocationLabel;

  @NonNull
  public final TextView tvOrganizationDepartment;

  @NonNull
  public final TextView tvOrganizationName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvProviderName;

  @NonNull
  public final TextView tvReceipt;

  @NonNull
  public final TextView tvReceiptLabel;

  @NonNull
  public final TextView tvSchedvv;

  @NonNull
  public final TextView tvSpecialty;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTelePref;

  @NonNull
  public final TextView tvTelePrefHeader;

  @NonNull
  public final LinearLayout viewCancel;

  /**
   * The only LinearLayoutCompat field; viewDetails is typed differently from the LinearLayout root
   * and the other LinearLayout fields.
   */
  @NonNull
  public final LinearLayoutCompat viewDetails;

  @NonNull
  public static DialogAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root comes back detached, without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params while inflating. This
    // keeps root as the layout's own top view, which bind needs in order to cast it to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_appointment_detail, parent, false);
    if (attachToParent) {
      // Attaching is done by hand, so parent must be non-null whenever attachToParent is true, or
      // addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind and cast there.
    return rootView;
  }

  /**
   * Private, so the only way to get an instance is through bind (directly or via inflate). That
   * makes every field here the result of a lookup that was checked for null.
   */
  private DialogAppointmentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressLayout, @NonNull ViewAppointmentButtonsBinding apptButtons,
      @NonNull LinearLayout apptTypeLayout, @NonNull ImageButton btnCalendarImage,
      @NonNull TextView btnJoinLabel, @NonNull AppCompatButton btnJoinnowVv,
      @NonNull EditText edApptReason, @NonNull AppCompatImageView iconVv,
      @NonNull ImageView imageProvider, @NonNull LinearLayout layoutInstructions,
      @NonNull LinearLayout layoutSchedVv, @NonNull LinearLayout layoutVirtualAppointment,
      @NonNull PreferredPharmacyView pharmvPref, @NonNull FrameLayout phoneLayout,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarAppt,
      @NonNull FrameLayout providerImageLayout, @NonNull TextView tvAddress,
      @NonNull TextView tvAppointmentDate, @NonNull TextView tvAppointmentTime,
      @NonNull TextView tvApproxTime, @NonNull TextView tvApptInstructions,
      @NonNull TextView tvApptInstructionsLbl, @NonNull TextView tvApptType,
      @NonNull TextView tvApptTypeLabel, @NonNull TextView tvError,
      @NonNull TextView tvLocationLabel, @NonNull TextView tvOrganizationDepartment,
      @NonNull TextView tvOrganizationName, @NonNull TextView tvPhone,
      @NonNull TextView tvProviderName, @NonNull TextView tvReceipt,
      @NonNull TextView tvReceiptLabel, @NonNull TextView tvSchedvv,
      @NonNull TextView tvSpecialty, @NonNull TextView tvStatus, @NonNull TextView tvTelePref,
      @NonNull TextView tvTelePrefHeader, @NonNull LinearLayout viewCancel,
      @NonNull LinearLayoutCompat viewDetails) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.apptButtons = apptButtons;
    this.apptTypeLayout = apptTypeLayout;
    this.btnCalendarImage = btnCalendarImage;
    this.btnJoinLabel = btnJoinLabel;
    this.btnJoinnowVv = btnJoinnowVv;
    this.edApptReason = edApptReason;
    this.iconVv = iconVv;
    this.imageProvider = imageProvider;
    this.layoutInstructions = layoutInstructions;
    this.layoutSchedVv = layoutSchedVv;
    this.layoutVirtualAppointment = layoutVirtualAppointment;
    this.pharmvPref = pharmvPref;
    this.phoneLayout = phoneLayout;
    this.progressBar = progressBar;
    this.progressBarAppt = progressBarAppt;
    this.providerImageLayout = providerImageLayout;
    this.tvAddress = tvAddress;
    this.tvAppointmentDate = tvAppointmentDate;
    this.tvAppointmentTime = tvAppointmentTime;
    this.tvApproxTime = tvApproxTime;
    this.tvApptInstructions = tvApptInstructions;
    this.tvApptInstructionsLbl = tvApptInstructionsLbl;
    this.tvApptType = tvApptType;
    this.tvApptTypeLabel = tvApptTypeLabel;
    this.tvError = tvError;
    this.tvLocationLabel = tvLocationLabel;
    this.tvOrganizationDepartment = tvOrganizationDepartment;
    this.tvOrganizationName = tvOrganizationName;
    this.tvPhone = tvPhone;
    this.tvProviderName = tvProviderName;
    this.tvReceipt = tvReceipt;
    this.tvReceiptLabel = tvReceiptLabel;
    this.tvSchedvv = tvSchedvv;
    this.tvSpecialty = tvSpecialty;
    this.tvStatus = tvStatus;
    this.tvTelePref = tvTelePref;
    this.tvTelePrefHeader = tvTelePrefHeader;
    this.viewCancel = viewCancel;
    this.viewDetails = viewDetails;
  }

  @NonNull
  public static DialogAppointmentDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Checks run in field order, from address_layout down to view_details, and stop at the first
    // null. If everything up to tv_status is found but tv_status is missing, the block exits with
    // id equal to R.id.tv_status, and later ids such as tv_tele_pref are never looked up.
    missingId: {
      id = R.id.address_layout;
      // findChildViewById is generic, so each typed local asks the layout for a view of that
      // class. A view of an incompatible class at the id throws ClassCastException on assignment
      // instead of reaching the break.
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.appt_buttons;
      // Fetched as a plain View because it is not stored directly; it is handed to another
      // binding's bind below.
      View apptButtons = ViewBindings.findChildViewById(rootView, id);
      if (apptButtons == null) {
        break missingId;
      }
      // Runs only after the null check above, so this bind never receives null. It is called
      // before the remaining lookups, so any exception it throws propagates as-is, without this
      // method's missing-id message, and the ids below are not checked.
      ViewAppointmentButtonsBinding binding_apptButtons = ViewAppointmentButtonsBinding.bind(apptButtons);

      // Lookups resume on the outer tree once the nested binding exists; id is reassigned before
      // each lookup, so a later miss still reports its own id.
      id = R.id.appt_type_layout;
      LinearLayout apptTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (apptTypeLayout == null) {
        break missingId;
      }

      id = R.id.btn_calendarImage;
      ImageButton btnCalendarImage = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendarImage == null) {
        break missingId;
      }

      id = R.id.btn_join_label;
      TextView btnJoinLabel = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinLabel == null) {
        break missingId;
      }

      id = R.id.btn_joinnow_vv;
      AppCompatButton btnJoinnowVv = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinnowVv == null) {
        break missingId;
      }

      id = R.id.ed_apptReason;
      EditText edApptReason = ViewBindings.findChildViewById(rootView, id);
      if (edApptReason == null) {
        break missingId;
      }

      id = R.id.icon_vv;
      AppCompatImageView iconVv = ViewBindings.findChildViewById(rootView, id);
      if (iconVv == null) {
        break missingId;
      }

      id = R.id.image_provider;
      ImageView imageProvider = ViewBindings.findChildViewById(rootView, id);
      if (imageProvider == null) {
        break missingId;
      }

      id = R.id.layout_instructions;
      LinearLayout layoutInstructions = ViewBindings.findChildViewById(rootView, id);
      if (layoutInstructions == null) {
        break missingId;
      }

      id = R.id.layout_sched_vv;
      LinearLayout layoutSchedVv = ViewBindings.findChildViewById(rootView, id);
      if (layoutSchedVv == null) {
        break missingId;
      }

      id = R.id.layout_virtual_appointment;
      LinearLayout layoutVirtualAppointment = ViewBindings.findChildViewById(rootView, id);
      if (layoutVirtualAppointment == null) {
        break missingId;
      }

      id = R.id.pharmv_pref;
      PreferredPharmacyView pharmvPref = ViewBindings.findChildViewById(rootView, id);
      if (pharmvPref == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      FrameLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Ids with underscores or mixed case map to camelCase names: progressBar_appt becomes
      // progressBarAppt and btn_calendarImage becomes btnCalendarImage.
      id = R.id.progressBar_appt;
      ProgressBar progressBarAppt = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAppt == null) {
        break missingId;
      }

      id = R.id.provider_image_layout;
      FrameLayout providerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerImageLayout == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_appointment_date;
      TextView tvAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentDate == null) {
        break missingId;
      }

      id = R.id.tv_appointment_time;
      TextView tvAppointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentTime == null) {
        break missingId;
      }

      id = R.id.tv_approx_time;
      TextView tvApproxTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApproxTime == null) {
        break missingId;
      }

      id = R.id.tv_appt_instructions;
      TextView tvApptInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvApptInstructions == null) {
        break missingId;
      }

      id = R.id.tv_appt_instructions_lbl;
      TextView tvApptInstructionsLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvApptInstructionsLbl == null) {
        break missingId;
      }

      id = R.id.tv_appt_type;
      TextView tvApptType = ViewBindings.findChildViewById(rootView, id);
      if (tvApptType == null) {
        break missingId;
      }

      id = R.id.tv_appt_type_label;
      TextView tvApptTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvApptTypeLabel == null) {
        break missingId;
      }

      // tv_error is required like the rest; even a view that may be hidden while the dialog runs
      // must be present in the layout, or bind throws.
      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_location_label;
      TextView tvLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationLabel == null) {
        break missingId;
      }

      id = R.id.tv_organization_department;
      TextView tvOrganizationDepartment = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganizationDepartment == null) {
        break missingId;
      }

      id = R.id.tv_organization_name;
      TextView tvOrganizationName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganizationName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_provider_name;
      TextView tvProviderName = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderName == null) {
        break missingId;
      }

      id = R.id.tv_receipt;
      TextView tvReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvReceipt == null) {
        break missingId;
      }

      id = R.id.tv_receipt_label;
      TextView tvReceiptLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptLabel == null) {
        break missingId;
      }

      // tv_schedvv becomes tvSchedvv because the id has no underscore between those letters,
      // unlike layout_sched_vv, which becomes layoutSchedVv.
      id = R.id.tv_schedvv;
      TextView tvSchedvv = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedvv == null) {
        break missingId;
      }

      id = R.id.tv_specialty;
      TextView tvSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialty == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_tele_pref;
      TextView tvTelePref = ViewBindings.findChildViewById(rootView, id);
      if (tvTelePref == null) {
        break missingId;
      }

      id = R.id.tv_tele_pref_header;
      TextView tvTelePrefHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvTelePrefHeader == null) {
        break missingId;
      }

      id = R.id.view_cancel;
      LinearLayout viewCancel = ViewBindings.findChildViewById(rootView, id);
      if (viewCancel == null) {
        break missingId;
      }

      // The last lookup; only when it succeeds does control fall through to the constructor call
      // below.
      id = R.id.view_details;
      LinearLayoutCompat viewDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewDetails == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout. The arguments must keep the
      // constructor's parameter order, since most neighbours share a type and a swap would still
      // compile. binding_apptButtons is passed in place of the raw appt_buttons view.
      return new DialogAppointmentDetailBinding((LinearLayout) rootView, addressLayout,
          binding_apptButtons, apptTypeLayout, btnCalendarImage, btnJoinLabel, btnJoinnowVv,
          edApptReason, iconVv, imageProvider, layoutInstructions, layoutSchedVv,
          layoutVirtualAppointment, pharmvPref, phoneLayout, progressBar, progressBarAppt,
          providerImageLayout, tvAddress, tvAppointmentDate, tvAppointmentTime, tvApproxTime,
          tvApptInstructions, tvApptInstructionsLbl, tvApptType, tvApptTypeLabel, tvError,
          tvLocationLabel, tvOrganizationDepartment, tvOrganizationName, tvPhone, tvProviderName,
          tvReceipt, tvReceiptLabel, tvSchedvv, tvSpecialty, tvStatus, tvTelePref,
          tvTelePrefHeader, viewCancel, viewDetails);
    }
    // Reached only through a break, so id names the view that was missing. getResourceName gives
    // its full resource name; for a missing tv_status, the message ends with id/tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying that name, so callers see which
    // required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
