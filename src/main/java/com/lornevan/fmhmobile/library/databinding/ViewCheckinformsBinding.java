/*
 * Binds the view_checkinforms screen: a desktop label, two FrameLayout containers and an embedded
 * toolbar that gets a binding of its own. The inflate method requires a parent, adds the layout's
 * views into it and binds from it, so the parent is the root. The bind method finds the four
 * children in order and reports the first one missing. It wraps the toolbar view with
 * ToolbarBinding.bind, so callers reach the toolbar through a nested binding rather than a raw
 * view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewCheckinformsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView lblDesktop;

  @NonNull
  public final FrameLayout rvBrowseronly;

  @NonNull
  public final FrameLayout rvOutstanding;

  /**
   * A nested binding rather than a view. The screen-level binding and the toolbar binding are
   * created together in bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ViewCheckinformsBinding(@NonNull View rootView, @NonNull TextView lblDesktop,
      @NonNull FrameLayout rvBrowseronly, @NonNull FrameLayout rvOutstanding,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.lblDesktop = lblDesktop;
    this.rvBrowseronly = rvBrowseronly;
    this.rvOutstanding = rvOutstanding;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckinformsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without this explicit check a null parent would not be rejected, because @NonNull is not
    // enforced.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_checkinforms, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckinformsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.lbl_desktop;
      TextView lblDesktop = ViewBindings.findChildViewById(rootView, id);
      if (lblDesktop == null) {
        break missingId;
      }

      id = R.id.rv_browseronly;
      FrameLayout rvBrowseronly = ViewBindings.findChildViewById(rootView, id);
      if (rvBrowseronly == null) {
        break missingId;
      }

      id = R.id.rv_outstanding;
      FrameLayout rvOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (rvOutstanding == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is handed to ToolbarBinding.bind instead of being
      // stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs only after all four lookups succeed. The outer binding is built only if creating
      // the nested one also completes.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ViewCheckinformsBinding(rootView, lblDesktop, rvBrowseronly, rvOutstanding,
          binding_toolbar);
    }
    // The variable id holds whichever lookup failed last, so a missing toolbar is reported as
    // toolbar rather than as any of the earlier views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
