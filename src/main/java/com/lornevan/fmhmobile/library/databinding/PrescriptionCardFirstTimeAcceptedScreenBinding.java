/*
 * Binds the prescription card first-time accepted screen by wrapping its root alone. inflate
 * builds the layout and hands the root to bind, which only checks the root and casts it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds prescription_card_first_time_accepted_screen, which binds no child views.
 */
public final class PrescriptionCardFirstTimeAcceptedScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PrescriptionCardFirstTimeAcceptedScreenBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrescriptionCardFirstTimeAcceptedScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrescriptionCardFirstTimeAcceptedScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.prescription_card_first_time_accepted_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrescriptionCardFirstTimeAcceptedScreenBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with a
    // NullPointerException carrying the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are made. The cast throws ClassCastException if the root is not a
    // ConstraintLayout.
    return new PrescriptionCardFirstTimeAcceptedScreenBinding((ConstraintLayout) rootView);
  }
}
