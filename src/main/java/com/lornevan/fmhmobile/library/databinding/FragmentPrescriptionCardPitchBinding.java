/*
 * Binds the fragment_prescription_card_pitch layout: a ConstraintLayout root with a nested content
 * layout and a scroll view. inflate builds the tree and calls bind. bind finds content first,
 * binds it through PrescriptionCardPitchScreenBinding, then finds the scroll view, and returns one
 * object holding all three. A missing view at either level throws a NullPointerException for the
 * first ID that is not found.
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

public final class FragmentPrescriptionCardPitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrescriptionCardPitchScreenBinding content;

  @NonNull
  public final ScrollView svIdToAutomaticallyRestoreScrollPosition;

  @NonNull
  public static FragmentPrescriptionCardPitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionCardPitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here and attaching happens below. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_prescription_card_pitch, parent, false);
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

  private FragmentPrescriptionCardPitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrescriptionCardPitchScreenBinding content,
      @NonNull ScrollView svIdToAutomaticallyRestoreScrollPosition) {
    this.rootView = rootView;
    this.content = content;
    this.svIdToAutomaticallyRestoreScrollPosition = svIdToAutomaticallyRestoreScrollPosition;
  }

  @NonNull
  public static FragmentPrescriptionCardPitchBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break from this block reports exactly the view that was
    // absent, and later views are not searched.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested bind runs before the scroll view lookup. A fault inside content therefore
      // surfaces from that binding first, even when the scroll view is also missing.
      PrescriptionCardPitchScreenBinding binding_content = PrescriptionCardPitchScreenBinding.bind(content);

      id = R.id.sv_id_to_automatically_restore_scroll_position;
      ScrollView svIdToAutomaticallyRestoreScrollPosition = ViewBindings.findChildViewById(rootView, id);
      if (svIdToAutomaticallyRestoreScrollPosition == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here rather than the
      // missing-view error.
      return new FragmentPrescriptionCardPitchBinding((ConstraintLayout) rootView, binding_content,
          svIdToAutomaticallyRestoreScrollPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
