/*
 * Binds the fragment_prescription_card_home layout to typed fields. inflate builds the view tree
 * and hands its root to bind. bind finds a close button, a nested content layout and a scroll view
 * by ID and wraps them in one object with final fields. The content view is bound through
 * PrescriptionCardHomeScreenBinding, so the views it requires are checked in the same pass. The
 * first view that is not found ends binding with a NullPointerException that names its ID.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentPrescriptionCardHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final PrescriptionCardHomeScreenBinding content;

  @NonNull
  public final ScrollView svIdToAutomaticallyRestoreScrollPosition;

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is returned
   * detached.
   */
  @NonNull
  public static FragmentPrescriptionCardHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionCardHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A given parent still supplies layout parameters,
    // and attaching is done by hand below so that bind receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_prescription_card_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentPrescriptionCardHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull PrescriptionCardHomeScreenBinding content,
      @NonNull ScrollView svIdToAutomaticallyRestoreScrollPosition) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.content = content;
    this.svIdToAutomaticallyRestoreScrollPosition = svIdToAutomaticallyRestoreScrollPosition;
  }

  @NonNull
  public static FragmentPrescriptionCardHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the first missing view. For example, if btn_close is found but content is
    // absent, the message names content and the scroll view is never searched.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Binding the nested layout can itself throw for a view missing inside content, and it does
      // so before the scroll view is checked.
      PrescriptionCardHomeScreenBinding binding_content = PrescriptionCardHomeScreenBinding.bind(content);

      id = R.id.sv_id_to_automatically_restore_scroll_position;
      ScrollView svIdToAutomaticallyRestoreScrollPosition = ViewBindings.findChildViewById(rootView, id);
      if (svIdToAutomaticallyRestoreScrollPosition == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentPrescriptionCardHomeBinding((ConstraintLayout) rootView, btnClose,
          binding_content, svIdToAutomaticallyRestoreScrollPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
