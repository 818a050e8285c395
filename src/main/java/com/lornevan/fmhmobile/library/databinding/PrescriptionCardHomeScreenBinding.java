/*
 * Wraps the prescription card home screen root with no child views. inflate inflates the layout
 * and passes its root to bind, which rejects null and casts the root to ConstraintLayout.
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
 * Binds prescription_card_home_screen, which binds no child views.
 */
public final class PrescriptionCardHomeScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PrescriptionCardHomeScreenBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrescriptionCardHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrescriptionCardHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. The optional addView below is the single attach
    // step and needs a non-null parent.
    View root = inflater.inflate(R.layout.prescription_card_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrescriptionCardHomeScreenBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so this check turns it into a
    // NullPointerException with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other class.
    return new PrescriptionCardHomeScreenBinding((ConstraintLayout) rootView);
  }
}
