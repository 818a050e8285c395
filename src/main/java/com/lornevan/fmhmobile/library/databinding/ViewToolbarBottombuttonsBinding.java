/*
 * Binds a screen whose root is a ConstraintLayout holding a toolbar, a content FrameLayout, a
 * warning RecyclerView, title and subtitle TextViews, and three buttons placed by a
 * ConstraintLayout Flow helper. Callers either inflate, with or without a parent, or bind an
 * existing view. inflate creates a fresh root and hands it to bind. bind resolves ten children in
 * order and passes the toolbar subtree to ToolbarBinding. Only after every child is found does it
 * cast the root and build the instance, so getRoot can return the ConstraintLayout type.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewToolbarBottombuttonsBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout rather than View so that getRoot can return it without a cast; bind
   * enforces this with its cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnNeutral;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ConstraintLayout flowButtons;

  @NonNull
  public final RecyclerView layoutWarning;

  /**
   * Held as a binding object built from the toolbar view rather than as the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvBarlabel;

  @NonNull
  public final TextView tvSubtitle;

  private ViewToolbarBottombuttonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNegative, @NonNull Button btnNeutral, @NonNull Button btnPositive,
      @NonNull FrameLayout container, @NonNull Flow flow, @NonNull ConstraintLayout flowButtons,
      @NonNull RecyclerView layoutWarning, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvBarlabel, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnNeutral = btnNeutral;
    this.btnPositive = btnPositive;
    this.container = container;
    this.flow = flow;
    this.flowButtons = flowButtons;
    this.layoutWarning = layoutWarning;
    this.toolbar = toolbar;
    this.tvBarlabel = tvBarlabel;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBottombuttonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the inflated root gets no layout params from a
    // parent and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBottombuttonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // while leaving attachment to the next step. If attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_toolbar_bottombuttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBottombuttonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_neutral;
      Button btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.flow_buttons;
      ConstraintLayout flowButtons = ViewBindings.findChildViewById(rootView, id);
      if (flowButtons == null) {
        break missingId;
      }

      id = R.id.layout_warning;
      RecyclerView layoutWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarning == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View and handed to ToolbarBinding.bind. That call runs
      // before tv_barlabel and tv_subtitle are checked, so anything it throws comes first.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_barlabel;
      TextView tvBarlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBarlabel == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The cast happens only after every child is found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ViewToolbarBottombuttonsBinding((ConstraintLayout) rootView, btnNegative,
          btnNeutral, btnPositive, container, flow, flowButtons, layoutWarning, binding_toolbar,
          tvBarlabel, tvSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
