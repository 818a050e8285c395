/*
 * Binds the weight-editing layout to typed fields. The inflate methods build the view tree from
 * R.layout.view_edit_weight and hand its root to bind. bind looks up each required child by id and
 * passes them all to the private constructor. Callers then reach the toolbar, the four
 * FMHTextInputField inputs, the two buttons and the warning text through public final fields that
 * are set once. Any missing child makes bind throw instead of returning a partial object.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

public final class ViewEditWeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final FMHTextInputField commentsField;

  @NonNull
  public final FMHTextInputField dateField;

  @NonNull
  public final View divider;

  @NonNull
  public final FMHTextInputField timeField;

  /**
   * Held as a nested ToolbarBinding rather than a plain View, so the toolbar's own children are
   * reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvSelfEnteredWarning;

  @NonNull
  public final FMHTextInputField weightField;

  private ViewEditWeightBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnDelete, @NonNull AppCompatButton btnSave,
      @NonNull FMHTextInputField commentsField, @NonNull FMHTextInputField dateField,
      @NonNull View divider, @NonNull FMHTextInputField timeField, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvSelfEnteredWarning, @NonNull FMHTextInputField weightField) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.commentsField = commentsField;
    this.dateField = dateField;
    this.divider = divider;
    this.timeField = timeField;
    this.toolbar = toolbar;
    this.tvSelfEnteredWarning = tvSelfEnteredWarning;
    this.weightField = weightField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ViewEditWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false and then added by hand when
   * attachToParent is true, so both cases go through bind. Passing true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static ViewEditWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_edit_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout, because the cast at the end throws
   * ClassCastException otherwise. Children are checked in a fixed order, barrier first and
   * weight_field last. If btn_delete and weight_field are both absent, the search stops at
   * btn_delete and only that name appears in the message.
   */
  @NonNull
  public static ViewEditWeightBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.comments_field;
      FMHTextInputField commentsField = ViewBindings.findChildViewById(rootView, id);
      if (commentsField == null) {
        break missingId;
      }

      id = R.id.date_field;
      FMHTextInputField dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.time_field;
      FMHTextInputField timeField = ViewBindings.findChildViewById(rootView, id);
      if (timeField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is confirmed present, so ToolbarBinding.bind never
      // receives null here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_self_entered_warning;
      TextView tvSelfEnteredWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfEnteredWarning == null) {
        break missingId;
      }

      id = R.id.weight_field;
      FMHTextInputField weightField = ViewBindings.findChildViewById(rootView, id);
      if (weightField == null) {
        break missingId;
      }

      return new ViewEditWeightBinding((ConstraintLayout) rootView, barrier, btnDelete, btnSave,
          commentsField, dateField, divider, timeField, binding_toolbar, tvSelfEnteredWarning,
          weightField);
    }
    // Reached only through a break, when id still holds the resource id of the missing view; it is
    // turned into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
