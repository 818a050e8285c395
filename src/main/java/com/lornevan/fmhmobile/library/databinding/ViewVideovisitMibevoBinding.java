/*
 * Binds the view_videovisit_mibevo layout to typed fields, so callers reach its children without
 * doing their own lookups. Callers either inflate, which creates the view tree and passes it to
 * bind, or call bind on a tree that already exists. Both paths end in the private constructor,
 * which only stores references. bind resolves the ids one at a time in a fixed order and throws as
 * soon as one is absent, so a returned binding has every field non-null.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.LoadingView;

/**
 * Binds view_videovisit_mibevo, a FrameLayout root; all seven children, including both Guidelines,
 * are required and found by id.
 */
public final class ViewVideovisitMibevoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the root is read through the ViewBinding
   * contract.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ConstraintLayout overlay;

  @NonNull
  public final TextView overlayText;

  @NonNull
  public final TextView tvpleasewait;

  @NonNull
  public final LoadingView viewLoading;

  /**
   * A separate FrameLayout child found by id, not the root itself; the root is never looked up by
   * id.
   */
  @NonNull
  public final FrameLayout viewSelf;

  private ViewVideovisitMibevoBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineTop,
      @NonNull ConstraintLayout overlay, @NonNull TextView overlayText,
      @NonNull TextView tvpleasewait, @NonNull LoadingView viewLoading,
      @NonNull FrameLayout viewSelf) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.overlay = overlay;
    this.overlayText = overlayText;
    this.tvpleasewait = tvpleasewait;
    this.viewLoading = viewLoading;
    this.viewSelf = viewSelf;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitMibevoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, since no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitMibevoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params for the
    // parent's type while leaving attachment to the next step. When attachToParent is true, parent
    // must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.view_videovisit_mibevo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitMibevoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is then reported.
    int id;
    // The checks run in declaration order and stop at the first absent view. If overlay and
    // viewSelf are both missing, id still holds overlay's id, so only overlay is reported.
    missingId: {
      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.overlay;
      ConstraintLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlayText;
      TextView overlayText = ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      id = R.id.tvpleasewait;
      TextView tvpleasewait = ViewBindings.findChildViewById(rootView, id);
      if (tvpleasewait == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      LoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.viewSelf;
      FrameLayout viewSelf = ViewBindings.findChildViewById(rootView, id);
      if (viewSelf == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a FrameLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ViewVideovisitMibevoBinding((FrameLayout) rootView, guidelineBottom, guidelineTop,
          overlay, overlayText, tvpleasewait, viewLoading, viewSelf);
    }
    // getResourceName turns the numeric id kept from the failed step into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
