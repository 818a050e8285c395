/*
 * Wraps the view_telehealth_tos layout: a header background, accept and decline buttons with their
 * container, a nested toolbar, and four text views for preamble, terms, organisation name and
 * subtitle, all under a ConstraintLayout root. Both inflate overloads pass the inflated root to
 * bind, which resolves the nine children in a fixed order and builds the instance only when all
 * are present. The toolbar child is found as a plain View and turned into its own ToolbarBinding,
 * so callers reach its contents through a second binding object. The first missing ID stops
 * binding with a NullPointerException naming it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewTelehealthTosBinding implements ViewBinding {
  /**
   * ConstraintLayout root returned by getRoot; bind casts the passed view to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgHeader;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnDecline;

  @NonNull
  public final LinearLayoutCompat buttonLayout;

  /**
   * Holds a nested binding, not the toolbar view itself; bind builds it from the child with the
   * toolbar ID.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvPreamble;

  @NonNull
  public final TextView tvTos;

  @NonNull
  public final TextView tvTosOrgName;

  @NonNull
  public final TextView tvTosSubtitle;

  /**
   * Receives the nested ToolbarBinding already built, so the constructor does no lookups of its
   * own.
   */
  private ViewTelehealthTosBinding(@NonNull ConstraintLayout rootView, @NonNull View bgHeader,
      @NonNull AppCompatButton btnAccept, @NonNull AppCompatButton btnDecline,
      @NonNull LinearLayoutCompat buttonLayout, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvPreamble, @NonNull TextView tvTos, @NonNull TextView tvTosOrgName,
      @NonNull TextView tvTosSubtitle) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.buttonLayout = buttonLayout;
    this.toolbar = toolbar;
    this.tvPreamble = tvPreamble;
    this.tvTos = tvTos;
    this.tvTosOrgName = tvTosOrgName;
    this.tvTosSubtitle = tvTosSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTelehealthTosBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTelehealthTosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the layout root; a non-null parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.view_telehealth_tos, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTelehealthTosBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.bg_header;
      View bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      AppCompatButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      AppCompatButton btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The toolbar is checked like the other children before its nested binding is built, so an
      // absent toolbar ID is reported by this method's own message.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar happens in the middle of the sequence, so any failure inside
      // ToolbarBinding.bind occurs before tv_preamble and the later text views are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_preamble;
      TextView tvPreamble = ViewBindings.findChildViewById(rootView, id);
      if (tvPreamble == null) {
        break missingId;
      }

      id = R.id.tv_tos;
      TextView tvTos = ViewBindings.findChildViewById(rootView, id);
      if (tvTos == null) {
        break missingId;
      }

      id = R.id.tv_tos_org_name;
      TextView tvTosOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvTosOrgName == null) {
        break missingId;
      }

      id = R.id.tv_tos_subtitle;
      TextView tvTosSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTosSubtitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout; it runs
      // only after all nine children are found.
      return new ViewTelehealthTosBinding((ConstraintLayout) rootView, bgHeader, btnAccept,
          btnDecline, buttonLayout, binding_toolbar, tvPreamble, tvTos, tvTosOrgName,
          tvTosSubtitle);
    }
    // Example: if btn_decline is missing, bg_header and btn_accept were found, id then held
    // R.id.btn_decline, and the message ends in ...:id/btn_decline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
