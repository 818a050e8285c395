/*
 * Binds the view_appointment_reason layout, rooted in a ConstraintLayout, to a done button, a
 * TextInputLayout, a custom text input field and a nested toolbar binding. bind runs the lookups
 * in a fixed order, and the first missing id ends binding with an exception naming it. The toolbar
 * view is not stored; it is passed to ToolbarBinding.bind, and the resulting binding is kept
 * instead, so its views are reached one level down.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputEditText;

public final class ViewAppointmentReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextInputLayout tilReason;

  /**
   * Holds a binding object, not a view; the toolbar's views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FMHTextInputEditText tvReason;

  private ViewAppointmentReasonBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull TextInputLayout tilReason, @NonNull ToolbarBinding toolbar,
      @NonNull FMHTextInputEditText tvReason) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.tilReason = tilReason;
    this.toolbar = toolbar;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent supplies layout params, then adds the root
    // only when asked. attachToParent set to true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_appointment_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentReasonBinding bind(@NonNull View rootView) {
    // Outlives the labeled block so the exception can report which id failed.
    int id;
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.til_reason;
      TextInputLayout tilReason = ViewBindings.findChildViewById(rootView, id);
      if (tilReason == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is not stored directly; only ToolbarBinding.bind
      // depends on its contents.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs between the toolbar and tv_reason lookups, so anything it throws happens before
      // tv_reason is checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_reason;
      FMHTextInputEditText tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root is cast to ConstraintLayout here, so
      // a root of another type fails at this point.
      return new ViewAppointmentReasonBinding((ConstraintLayout) rootView, btnDone, tilReason,
          binding_toolbar, tvReason);
    }
    // Turns the failing numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
