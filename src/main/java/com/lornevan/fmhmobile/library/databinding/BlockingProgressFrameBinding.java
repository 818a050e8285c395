/*
 * Binds a progress frame layout whose root FrameLayout holds a BlockingProgressBar. The root is
 * exposed twice: as the private rootView behind getRoot and as the public progressBarFrame. The
 * spinner is the only view looked up by ID. Both inflate overloads inflate detached and end in
 * bind, which throws a NullPointerException naming the spinner's ID if it is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class BlockingProgressFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, taken from the root rather than looked up.
   */
  @NonNull
  public final FrameLayout progressBarFrame;

  @NonNull
  public final BlockingProgressBar progressBarSpinner;

  private BlockingProgressFrameBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout progressBarFrame, @NonNull BlockingProgressBar progressBarSpinner) {
    this.rootView = rootView;
    this.progressBarFrame = progressBarFrame;
    this.progressBarSpinner = progressBarSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockingProgressFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockingProgressFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate so bind receives the frame root; a true attachToParent requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.blocking_progress_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockingProgressFrameBinding bind(@NonNull View rootView) {
    // Cast first, so a root that is not a FrameLayout fails with ClassCastException before the
    // spinner lookup.
    FrameLayout progressBarFrame = (FrameLayout) rootView;

    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.progressBarSpinner;
      BlockingProgressBar progressBarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSpinner == null) {
        break missingId;
      }

      return new BlockingProgressFrameBinding((FrameLayout) rootView, progressBarFrame,
          progressBarSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
