/*
 * Binds the fragment_prescription_card_splash layout, which has a ConstraintLayout root, a nested
 * content layout and a scroll view. inflate creates the views and hands the root to bind. bind
 * finds content, binds it through PrescriptionCardSplashScreenBinding, finds the scroll view, and
 * stores all three in final fields. If any required view is absent at either level, a
 * NullPointerException names the first ID that was not found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentPrescriptionCardSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrescriptionCardSplashScreenBinding content;

  @NonNull
  public final ScrollView svIdToAutomaticallyRestoreScrollPosition;

  @NonNull
  public static FragmentPrescriptionCardSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent yields a detached root with no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionCardSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through. The root is added by hand below, and that step needs a
    // non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.fragment_prescription_card_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentPrescriptionCardSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrescriptionCardSplashScreenBinding content,
      @NonNull ScrollView svIdToAutomaticallyRestoreScrollPosition) {
    this.rootView = rootView;
    this.content = content;
    this.svIdToAutomaticallyRestoreScrollPosition = svIdToAutomaticallyRestoreScrollPosition;
  }

  @NonNull
  public static FragmentPrescriptionCardSplashBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, content then the scroll view, and each records its ID first so
    // that a break leaves id pointing at the view that was missing.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested binding checks the views it requires inside content now, and it can throw for
      // one of them before the scroll view is looked up.
      PrescriptionCardSplashScreenBinding binding_content = PrescriptionCardSplashScreenBinding.bind(content);

      id = R.id.sv_id_to_automatically_restore_scroll_position;
      ScrollView svIdToAutomaticallyRestoreScrollPosition = ViewBindings.findChildViewById(rootView, id);
      if (svIdToAutomaticallyRestoreScrollPosition == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails with
      // ClassCastException.
      return new FragmentPrescriptionCardSplashBinding((ConstraintLayout) rootView,
          binding_content, svIdToAutomaticallyRestoreScrollPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
