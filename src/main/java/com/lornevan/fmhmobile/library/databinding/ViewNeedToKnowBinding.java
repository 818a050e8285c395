/*
 * Gives typed access to a need-to-know layout whose RelativeLayout root holds a button, a
 * disclaimer container and several text views. inflate builds the tree and passes its root to
 * bind. bind resolves each child in turn and throws a NullPointerException naming the first id it
 * cannot find. On success, the root and children are held in final fields for the binding's
 * lifetime.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewNeedToKnowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final LinearLayout layout911Disclaimer;

  @NonNull
  public final TextView tvNeedsToKnow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewTos;

  private ViewNeedToKnowBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnNext,
      @NonNull LinearLayout layout911Disclaimer, @NonNull TextView tvNeedsToKnow,
      @NonNull TextView tvTitle, @NonNull TextView tvViewTos) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.layout911Disclaimer = layout911Disclaimer;
    this.tvNeedsToKnow = tvNeedsToKnow;
    this.tvTitle = tvTitle;
    this.tvViewTos = tvViewTos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNeedToKnowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNeedToKnowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own RelativeLayout root, which the cast in
    // bind depends on. Had parent been attached here, the returned view would be parent.
    View root = inflater.inflate(R.layout.view_need_to_know, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNeedToKnowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a layout with every id except tv_view_tos passes four checks, then leaves the block
    // with id set to R.id.tv_view_tos, and that name appears in the exception.
    missingId: {
      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.layout_911_disclaimer;
      LinearLayout layout911Disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (layout911Disclaimer == null) {
        break missingId;
      }

      id = R.id.tv_needs_to_know;
      TextView tvNeedsToKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedsToKnow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_tos;
      TextView tvViewTos = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTos == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ViewNeedToKnowBinding((RelativeLayout) rootView, btnNext, layout911Disclaimer,
          tvNeedsToKnow, tvTitle, tvViewTos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
