/*
 * Binds the view_appointment_buttons layout, a LinearLayout holding three buttons looked up by id.
 * inflate creates the layout and passes its root to bind. bind treats the root itself as
 * apptButtons and then finds the negative, neutral and positive buttons in that order, throwing on
 * the first one missing. getRoot and apptButtons therefore return the same object.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewAppointmentButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind assigns the root here, so it is the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout apptButtons;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnNeutral;

  @NonNull
  public final AppCompatButton btnPositive;

  private ViewAppointmentButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout apptButtons, @NonNull AppCompatButton btnNegative,
      @NonNull AppCompatButton btnNeutral, @NonNull AppCompatButton btnPositive) {
    this.rootView = rootView;
    this.apptButtons = apptButtons;
    this.btnNegative = btnNegative;
    this.btnNeutral = btnNeutral;
    this.btnPositive = btnPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent supplies layout params, then adds the root
    // manually. A null parent with attachToParent set to true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_appointment_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentButtonsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failing id survives the break.
    int id;
    missingId: {
      // Assigned before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before any missing button can be reported.
      LinearLayout apptButtons = (LinearLayout) rootView;

      // If btn_neutral is absent, id still holds R.id.btn_neutral at the break, so the message
      // names it and btn_positive is never checked.
      id = R.id.btn_negative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_neutral;
      AppCompatButton btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      return new ViewAppointmentButtonsBinding((LinearLayout) rootView, apptButtons, btnNegative,
          btnNeutral, btnPositive);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
