/*
 * Binds the video-visit waiting-room layout to typed fields, so callers reach its button,
 * containers, pharmacy view and text views without repeated id lookups. Either inflate overload
 * turns the layout resource into a view tree and hands it to bind. bind looks up each required
 * child by id in a fixed order and builds the holder through the private constructor. If any child
 * is absent, bind throws instead of returning a partial binding, so every public field is non-null
 * once an instance exists.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public final class ViewVideovisitWaitingRoomBinding implements ViewBinding {
  /**
   * The layout's top view, exposed only through getRoot; bind stores the same object in
   * vvWaitingroom.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final PreferredPharmacyView pharmvPref;

  @NonNull
  public final LinearLayout receiptLayout;

  @NonNull
  public final TextView tvAddtlInfo;

  @NonNull
  public final TextView tvAddtlInfoHeader;

  @NonNull
  public final TextView tvCheckedin;

  @NonNull
  public final TextView tvReasons;

  @NonNull
  public final TextView tvReasonsLabel;

  @NonNull
  public final TextView tvReceipt;

  @NonNull
  public final TextView tvReceiptText;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTelePref;

  @NonNull
  public final TextView tvTelePrefHeader;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvWaitingRoomBody;

  /**
   * Never looked up by id: bind assigns the root itself here, so this field and getRoot return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout vvWaitingroom;

  /**
   * Private, so instances come only from bind, which passes these views only after checking that
   * each is non-null.
   */
  private ViewVideovisitWaitingRoomBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnOk, @NonNull LinearLayout mainContainer,
      @NonNull PreferredPharmacyView pharmvPref, @NonNull LinearLayout receiptLayout,
      @NonNull TextView tvAddtlInfo, @NonNull TextView tvAddtlInfoHeader,
      @NonNull TextView tvCheckedin, @NonNull TextView tvReasons, @NonNull TextView tvReasonsLabel,
      @NonNull TextView tvReceipt, @NonNull TextView tvReceiptText, @NonNull TextView tvStartTime,
      @NonNull TextView tvTelePref, @NonNull TextView tvTelePrefHeader, @NonNull TextView tvTimeLabel,
      @NonNull TextView tvWaitingRoomBody, @NonNull RelativeLayout vvWaitingroom) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.mainContainer = mainContainer;
    this.pharmvPref = pharmvPref;
    this.receiptLayout = receiptLayout;
    this.tvAddtlInfo = tvAddtlInfo;
    this.tvAddtlInfoHeader = tvAddtlInfoHeader;
    this.tvCheckedin = tvCheckedin;
    this.tvReasons = tvReasons;
    this.tvReasonsLabel = tvReasonsLabel;
    this.tvReceipt = tvReceipt;
    this.tvReceiptText = tvReceiptText;
    this.tvStartTime = tvStartTime;
    this.tvTelePref = tvTelePref;
    this.tvTelePrefHeader = tvTelePrefHeader;
    this.tvTimeLabel = tvTimeLabel;
    this.tvWaitingRoomBody = tvWaitingRoomBody;
    this.vvWaitingroom = vvWaitingroom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from parent while leaving attachment to the step below. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_videovisit_waiting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitWaitingRoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the resource that was not found. For example, if tv_reasons is absent, btn_ok
    // through tv_checkedin are found, id equals R.id.tv_reasons, the later lookups are skipped,
    // and the message names tv_reasons.
    missingId: {
      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.pharmv_pref;
      PreferredPharmacyView pharmvPref = ViewBindings.findChildViewById(rootView, id);
      if (pharmvPref == null) {
        break missingId;
      }

      id = R.id.receipt_layout;
      LinearLayout receiptLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiptLayout == null) {
        break missingId;
      }

      id = R.id.tv_addtl_info;
      TextView tvAddtlInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAddtlInfo == null) {
        break missingId;
      }

      id = R.id.tv_addtl_info_header;
      TextView tvAddtlInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAddtlInfoHeader == null) {
        break missingId;
      }

      id = R.id.tv_checkedin;
      TextView tvCheckedin = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckedin == null) {
        break missingId;
      }

      id = R.id.tv_reasons;
      TextView tvReasons = ViewBindings.findChildViewById(rootView, id);
      if (tvReasons == null) {
        break missingId;
      }

      id = R.id.tv_reasons_label;
      TextView tvReasonsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonsLabel == null) {
        break missingId;
      }

      id = R.id.tv_receipt;
      TextView tvReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvReceipt == null) {
        break missingId;
      }

      id = R.id.tv_receipt_text;
      TextView tvReceiptText = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptText == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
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

      id = R.id.tv_time_label;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_waiting_room_body;
      TextView tvWaitingRoomBody = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingRoomBody == null) {
        break missingId;
      }

      // No lookup is done here because the view with this id is the root itself, so the same root
      // is cast again.
      RelativeLayout vvWaitingroom = (RelativeLayout) rootView;

      return new ViewVideovisitWaitingRoomBinding((RelativeLayout) rootView, btnOk, mainContainer,
          pharmvPref, receiptLayout, tvAddtlInfo, tvAddtlInfoHeader, tvCheckedin, tvReasons,
          tvReasonsLabel, tvReceipt, tvReceiptText, tvStartTime, tvTelePref, tvTelePrefHeader,
          tvTimeLabel, tvWaitingRoomBody, vvWaitingroom);
    }
    // getResourceName turns the numeric id into its package-qualified name, of the form
    // package:id/entry, so the message names the missing view as it appears in the layout rather
    // than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
