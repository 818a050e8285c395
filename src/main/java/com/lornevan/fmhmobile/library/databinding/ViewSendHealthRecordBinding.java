/*
 * Binds the view_send_health_record layout, rooted in a ConstraintLayout, to typed references for
 * nine children: a barrier, a LinearLayout, a custom drop-down, a custom progress bar, a button, a
 * table, two text views and an included toolbar. The inflate overloads route through bind. Bind
 * finds each child by id in order and fails on the first one that is absent, naming it in a
 * NullPointerException. The toolbar view is wrapped in a ToolbarBinding before the constructor
 * receives it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;

public final class ViewSendHealthRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper, yet it is found by id like the other children, so the
   * layout must give it this id or bind throws.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout formFragmentContainer;

  @NonNull
  public final FMHMaterialDropDown healthRecordDropdown;

  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final AppCompatButton send;

  @NonNull
  public final TableLayout table;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvSelectHealthRecordLabel;

  @NonNull
  public final TextView tvSendRecordDisclaimer;

  private ViewSendHealthRecordBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull LinearLayout formFragmentContainer,
      @NonNull FMHMaterialDropDown healthRecordDropdown, @NonNull BlockingProgressBar progressBar,
      @NonNull AppCompatButton send, @NonNull TableLayout table, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvSelectHealthRecordLabel, @NonNull TextView tvSendRecordDisclaimer) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.formFragmentContainer = formFragmentContainer;
    this.healthRecordDropdown = healthRecordDropdown;
    this.progressBar = progressBar;
    this.send = send;
    this.table = table;
    this.toolbar = toolbar;
    this.tvSelectHealthRecordLabel = tvSelectHealthRecordLabel;
    this.tvSendRecordDisclaimer = tvSendRecordDisclaimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSendHealthRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither given parent
    // layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSendHealthRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind needs. The
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_send_health_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSendHealthRecordBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes the id it is about to look up before searching, so a break leaves the
    // missing view's id here.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.form_fragment_container;
      LinearLayout formFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (formFragmentContainer == null) {
        break missingId;
      }

      id = R.id.health_record_dropdown;
      // The custom types go through the same generic lookup. The view with each id must be an
      // instance of that type, or the assignment throws a ClassCastException.
      FMHMaterialDropDown healthRecordDropdown = ViewBindings.findChildViewById(rootView, id);
      if (healthRecordDropdown == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.send;
      AppCompatButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the toolbar is wrapped. The nested binding is what the constructor and the public
      // toolbar field receive.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_select_health_record_label;
      TextView tvSelectHealthRecordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectHealthRecordLabel == null) {
        break missingId;
      }

      id = R.id.tv_send_record_disclaimer;
      TextView tvSendRecordDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvSendRecordDisclaimer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all lookups, so a wrong root type shows up only
      // when every child was found.
      return new ViewSendHealthRecordBinding((ConstraintLayout) rootView, barrier,
          formFragmentContainer, healthRecordDropdown, progressBar, send, table, binding_toolbar,
          tvSelectHealthRecordLabel, tvSendRecordDisclaimer);
    }
    // Reached only through a break from the block above. The message carries the resource name of
    // the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
