/*
 * Holds direct references to the views of the layout_appt_landing layout, so callers reach the
 * three start buttons, the title and description texts and the nested toolbar without repeated
 * lookups. Only inflate and bind create instances. inflate adds the layout's views into a caller's
 * parent and then binds that parent. bind finds every required child by id and passes them all to
 * the private constructor, which stores them as final public fields.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutApptLandingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnStartAppt;

  @NonNull
  public final AppCompatButton btnStartEvisit;

  @NonNull
  public final AppCompatButton btnStartVv;

  /**
   * The toolbar child is held as its own ToolbarBinding, so views inside it are reached through
   * this field rather than directly from here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvApptDescription;

  @NonNull
  public final TextView tvApptTitle;

  @NonNull
  public final TextView tvEvisitDescription;

  @NonNull
  public final TextView tvEvisitTitle;

  @NonNull
  public final TextView tvGoToActionCenter;

  @NonNull
  public final TextView tvVvDescription;

  @NonNull
  public final TextView tvVvTitle;

  /**
   * Private so that every instance comes from bind, which has already checked that each argument
   * was found.
   */
  private LayoutApptLandingBinding(@NonNull View rootView, @NonNull AppCompatButton btnStartAppt,
      @NonNull AppCompatButton btnStartEvisit, @NonNull AppCompatButton btnStartVv,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvApptDescription,
      @NonNull TextView tvApptTitle, @NonNull TextView tvEvisitDescription,
      @NonNull TextView tvEvisitTitle, @NonNull TextView tvGoToActionCenter,
      @NonNull TextView tvVvDescription, @NonNull TextView tvVvTitle) {
    this.rootView = rootView;
    this.btnStartAppt = btnStartAppt;
    this.btnStartEvisit = btnStartEvisit;
    this.btnStartVv = btnStartVv;
    this.toolbar = toolbar;
    this.tvApptDescription = tvApptDescription;
    this.tvApptTitle = tvApptTitle;
    this.tvEvisitDescription = tvEvisitDescription;
    this.tvEvisitTitle = tvEvisitTitle;
    this.tvGoToActionCenter = tvGoToActionCenter;
    this.tvVvDescription = tvVvDescription;
    this.tvVvTitle = tvVvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns exactly the view given to bind; when built through inflate this is the caller's
    // parent.
    return rootView;
  }

  @NonNull
  public static LayoutApptLandingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before searching, so breaking out of this block leaves id holding
    // the first view that was not found; lookups run in a fixed order and the first miss ends the
    // search.
    missingId: {
      id = R.id.btn_start_appt;
      AppCompatButton btnStartAppt = ViewBindings.findChildViewById(rootView, id);
      if (btnStartAppt == null) {
        break missingId;
      }

      id = R.id.btn_start_evisit;
      AppCompatButton btnStartEvisit = ViewBindings.findChildViewById(rootView, id);
      if (btnStartEvisit == null) {
        break missingId;
      }

      id = R.id.btn_start_vv;
      AppCompatButton btnStartVv = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View and wrapped in a ToolbarBinding at once, before the remaining
      // text views are checked.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_appt_description;
      TextView tvApptDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvApptDescription == null) {
        break missingId;
      }

      id = R.id.tv_appt_title;
      TextView tvApptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApptTitle == null) {
        break missingId;
      }

      id = R.id.tv_evisit_description;
      TextView tvEvisitDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEvisitDescription == null) {
        break missingId;
      }

      id = R.id.tv_evisit_title;
      TextView tvEvisitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEvisitTitle == null) {
        break missingId;
      }

      id = R.id.tv_go_to_action_center;
      TextView tvGoToActionCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToActionCenter == null) {
        break missingId;
      }

      id = R.id.tv_vv_description;
      TextView tvVvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVvDescription == null) {
        break missingId;
      }

      id = R.id.tv_vv_title;
      TextView tvVvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, so no field of the new binding is
      // ever null.
      return new LayoutApptLandingBinding(rootView, btnStartAppt, btnStartEvisit, btnStartVv,
          binding_toolbar, tvApptDescription, tvApptTitle, tvEvisitDescription, tvEvisitTitle,
          tvGoToActionCenter, tvVvDescription, tvVvTitle);
    }
    // Turns the failing id into its full resource name, of the form package:id/entry. For example,
    // a missing tv_appt_title gives a message ending in id/tv_appt_title, so the error names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutApptLandingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are inflated into it and it then becomes the
    // root that bind searches and getRoot returns.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent; its return value is not kept
    // because bind works from parent itself.
    inflater.inflate(R.layout.layout_appt_landing, parent);
    return bind(parent);
  }
}
