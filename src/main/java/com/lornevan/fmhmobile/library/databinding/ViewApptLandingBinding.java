/*
 * Holds direct references to the views of the view_appt_landing layout, whose root is a
 * ScrollView. The layout holds two buttons, several container layouts, a banner RecyclerView, a
 * nested toolbar binding and paired label and value TextViews. Both inflate overloads end in bind.
 * bind checks twenty-three child ids one after another, casts the root for the scroll view field,
 * and builds the instance only when every lookup succeeds. The first missing id ends the search
 * and raises an exception naming that id. The fields are final, so a binding always reflects the
 * tree it was built from, and a fresh inflate is needed for a new tree.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewApptLandingBinding implements ViewBinding {
  /**
   * rootView and summaryScrollView hold the same ScrollView, because bind derives both from the
   * root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final FrameLayout layoutBtnholder;

  @NonNull
  public final LinearLayout layoutInstructions;

  @NonNull
  public final FrameLayout layoutProvider;

  @NonNull
  public final LinearLayout layoutVvInstructions;

  @NonNull
  public final FrameLayout layoutWhenwhereParent;

  /**
   * bind only finds and stores this RecyclerView; no adapter or layout manager is set on it in
   * this class.
   */
  @NonNull
  public final RecyclerView rvBanners;

  @NonNull
  public final ScrollView summaryScrollView;

  /**
   * Holds a nested binding over the toolbar child view, not the view itself; the toolbar's
   * children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvApptType;

  @NonNull
  public final TextView tvApptTypeLabel;

  @NonNull
  public final TextView tvInstructions;

  @NonNull
  public final TextView tvInstructionsLabel;

  @NonNull
  public final TextView tvOrglabel;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvProviderlabel;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvReasonLabel;

  @NonNull
  public final TextView tvSelectedOrg;

  @NonNull
  public final TextView tvVvInstructions;

  @NonNull
  public final TextView tvVvInstructionsLabel;

  @NonNull
  public final TextView tvWhenWhere;

  @NonNull
  public final TextView tvWhenWhereLabel;

  /**
   * Private, so every instance comes from bind, which has checked each argument for null. Most
   * parameters are TextViews, so the argument order in bind must match this list exactly; swapping
   * two of them would still compile but would attach fields to the wrong views.
   */
  private ViewApptLandingBinding(@NonNull ScrollView rootView, @NonNull Button btnClose,
      @NonNull Button btnDone, @NonNull FrameLayout layoutBtnholder,
      @NonNull LinearLayout layoutInstructions, @NonNull FrameLayout layoutProvider,
      @NonNull LinearLayout layoutVvInstructions, @NonNull FrameLayout layoutWhenwhereParent,
      @NonNull RecyclerView rvBanners, @NonNull ScrollView summaryScrollView,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvApptType,
      @NonNull TextView tvApptTypeLabel, @NonNull TextView tvInstructions,
      @NonNull TextView tvInstructionsLabel, @NonNull TextView tvOrglabel,
      @NonNull TextView tvProvider, @NonNull TextView tvProviderlabel, @NonNull TextView tvReason,
      @NonNull TextView tvReasonLabel, @NonNull TextView tvSelectedOrg,
      @NonNull TextView tvVvInstructions, @NonNull TextView tvVvInstructionsLabel,
      @NonNull TextView tvWhenWhere, @NonNull TextView tvWhenWhereLabel) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.layoutBtnholder = layoutBtnholder;
    this.layoutInstructions = layoutInstructions;
    this.layoutProvider = layoutProvider;
    this.layoutVvInstructions = layoutVvInstructions;
    this.layoutWhenwhereParent = layoutWhenwhereParent;
    this.rvBanners = rvBanners;
    this.summaryScrollView = summaryScrollView;
    this.toolbar = toolbar;
    this.tvApptType = tvApptType;
    this.tvApptTypeLabel = tvApptTypeLabel;
    this.tvInstructions = tvInstructions;
    this.tvInstructionsLabel = tvInstructionsLabel;
    this.tvOrglabel = tvOrglabel;
    this.tvProvider = tvProvider;
    this.tvProviderlabel = tvProviderlabel;
    this.tvReason = tvReason;
    this.tvReasonLabel = tvReasonLabel;
    this.tvSelectedOrg = tvSelectedOrg;
    this.tvVvInstructions = tvVvInstructions;
    this.tvVvInstructionsLabel = tvVvInstructionsLabel;
    this.tvWhenWhere = tvWhenWhere;
    this.tvWhenWhereLabel = tvWhenWhereLabel;
  }

  /**
   * Returns the ScrollView root, the same object as summaryScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApptLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false, so parent only supplies layout params; the root is added to
   * parent afterwards only when attachToParent is true, in which case parent must be non-null.
   */
  @NonNull
  public static ViewApptLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_appt_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ScrollView whose descendants carry every id below; a missing id
   * raises the exception at the end, and a view of the wrong class or a non-ScrollView root raises
   * ClassCastException.
   */
  @NonNull
  public static ViewApptLandingBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so after a break id holds the one id that was not
    // found, and no later lookup runs.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById looks only among the root's descendants and returns null when no view
      // has the id; a view of the wrong class fails the cast on assignment rather than being
      // treated as missing.
      Button btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, R.id.btn_done);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.layout_btnholder;
      FrameLayout layoutBtnholder = ViewBindings.findChildViewById(rootView, R.id.layout_btnholder);
      if (layoutBtnholder == null) {
        break missingId;
      }

      id = R.id.layout_instructions;
      LinearLayout layoutInstructions = ViewBindings.findChildViewById(rootView, R.id.layout_instructions);
      if (layoutInstructions == null) {
        break missingId;
      }

      id = R.id.layout_provider;
      FrameLayout layoutProvider = ViewBindings.findChildViewById(rootView, R.id.layout_provider);
      if (layoutProvider == null) {
        break missingId;
      }

      id = R.id.layout_vv_instructions;
      LinearLayout layoutVvInstructions = ViewBindings.findChildViewById(rootView, R.id.layout_vv_instructions);
      if (layoutVvInstructions == null) {
        break missingId;
      }

      id = R.id.layout_whenwhere_parent;
      FrameLayout layoutWhenwhereParent = ViewBindings.findChildViewById(rootView, R.id.layout_whenwhere_parent);
      if (layoutWhenwhereParent == null) {
        break missingId;
      }

      id = R.id.rv_banners;
      RecyclerView rvBanners = ViewBindings.findChildViewById(rootView, R.id.rv_banners);
      if (rvBanners == null) {
        break missingId;
      }

      // Cast from the root without a lookup. Because it comes after rv_banners, a root that is not
      // a ScrollView throws here only after the first eight lookups have succeeded.
      ScrollView summaryScrollView = (ScrollView) rootView;

      id = R.id.toolbar;
      // Fetched as a plain View and then wrapped by ToolbarBinding.bind; the field keeps the
      // wrapper.
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_appt_type;
      TextView tvApptType = ViewBindings.findChildViewById(rootView, R.id.tv_appt_type);
      if (tvApptType == null) {
        break missingId;
      }

      id = R.id.tv_appt_type_label;
      TextView tvApptTypeLabel = ViewBindings.findChildViewById(rootView, R.id.tv_appt_type_label);
      if (tvApptTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_instructions;
      TextView tvInstructions = ViewBindings.findChildViewById(rootView, R.id.tv_instructions);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tv_instructions_label;
      TextView tvInstructionsLabel = ViewBindings.findChildViewById(rootView, R.id.tv_instructions_label);
      if (tvInstructionsLabel == null) {
        break missingId;
      }

      id = R.id.tv_orglabel;
      TextView tvOrglabel = ViewBindings.findChildViewById(rootView, R.id.tv_orglabel);
      if (tvOrglabel == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, R.id.tv_provider);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tv_providerlabel;
      TextView tvProviderlabel = ViewBindings.findChildViewById(rootView, R.id.tv_providerlabel);
      if (tvProviderlabel == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, R.id.tv_reason);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_reason_label;
      TextView tvReasonLabel = ViewBindings.findChildViewById(rootView, R.id.tv_reason_label);
      if (tvReasonLabel == null) {
        break missingId;
      }

      id = R.id.tv_selectedOrg;
      TextView tvSelectedOrg = ViewBindings.findChildViewById(rootView, R.id.tv_selectedOrg);
      if (tvSelectedOrg == null) {
        break missingId;
      }

      id = R.id.tv_vv_instructions;
      TextView tvVvInstructions = ViewBindings.findChildViewById(rootView, R.id.tv_vv_instructions);
      if (tvVvInstructions == null) {
        break missingId;
      }

      id = R.id.tv_vv_instructions_label;
      TextView tvVvInstructionsLabel = ViewBindings.findChildViewById(rootView, R.id.tv_vv_instructions_label);
      if (tvVvInstructionsLabel == null) {
        break missingId;
      }

      id = R.id.tv_when_where;
      TextView tvWhenWhere = ViewBindings.findChildViewById(rootView, R.id.tv_when_where);
      if (tvWhenWhere == null) {
        break missingId;
      }

      id = R.id.tv_when_where_label;
      TextView tvWhenWhereLabel = ViewBindings.findChildViewById(rootView, R.id.tv_when_where_label);
      if (tvWhenWhereLabel == null) {
        break missingId;
      }

      // The root is cast again for rootView; the earlier cast to summaryScrollView has already
      // proved its type, so this cast cannot fail.
      return new ViewApptLandingBinding((ScrollView) rootView, btnClose, btnDone, layoutBtnholder,
          layoutInstructions, layoutProvider, layoutVvInstructions, layoutWhenwhereParent,
          rvBanners, summaryScrollView, binding_toolbar, tvApptType, tvApptTypeLabel, tvInstructions,
          tvInstructionsLabel, tvOrglabel, tvProvider, tvProviderlabel, tvReason, tvReasonLabel,
          tvSelectedOrg, tvVvInstructions, tvVvInstructionsLabel, tvWhenWhere, tvWhenWhereLabel);
    }
    // Reached only through a break. For example, with every view present up to tv_reason but no
    // tv_reason_label, id is R.id.tv_reason_label and the message names it as
    // package:id/tv_reason_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
