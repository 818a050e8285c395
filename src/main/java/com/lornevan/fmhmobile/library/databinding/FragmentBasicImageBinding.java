/*
 * Binds the basic-image layout: a zoomable PhotoView, a BlockingProgressBar, and a warning area
 * with an image, a message and a try-again button. inflate builds the tree from the layout
 * resource, and bind resolves all six children by ID before constructing the binding. All fields
 * are final and refer to views inside the single RelativeLayout root.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class FragmentBasicImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnTryAgain;

  /**
   * PhotoView is a third-party ImageView subclass, so the layout must declare that exact class
   * under this ID.
   */
  @NonNull
  public final PhotoView imgView;

  /**
   * Typed as the project's own BlockingProgressBar, not the platform ProgressBar; the view in the
   * layout must be that class or a subclass.
   */
  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final ImageView warningImage;

  @NonNull
  public final RelativeLayout warningLayout;

  @NonNull
  public final TextView warningMessage;

  private FragmentBasicImageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnTryAgain, @NonNull PhotoView imgView,
      @NonNull BlockingProgressBar progressBar, @NonNull ImageView warningImage,
      @NonNull RelativeLayout warningLayout, @NonNull TextView warningMessage) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.imgView = imgView;
    this.progressBar = progressBar;
    this.warningImage = warningImage;
    this.warningLayout = warningLayout;
    this.warningMessage = warningMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasicImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasicImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The later addView is the only attach step, and it throws
    // NullPointerException if it is requested with a null parent.
    View root = inflater.inflate(R.layout.fragment_basic_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasicImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById is generic, so a view with the right ID but the wrong class fails with
      // ClassCastException at this assignment, not with the missing-view error. A view that cannot
      // be found at all breaks out with id still naming it.
      id = R.id.btn_try_again;
      AppCompatButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.imgView;
      PhotoView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.warning_image;
      ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      // warningLayout and the root are both RelativeLayout, but they are separate views found
      // under different IDs.
      id = R.id.warning_layout;
      RelativeLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      id = R.id.warning_message;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout.
      return new FragmentBasicImageBinding((RelativeLayout) rootView, btnTryAgain, imgView,
          progressBar, warningImage, warningLayout, warningMessage);
    }
    // The message carries the full resource name of the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
