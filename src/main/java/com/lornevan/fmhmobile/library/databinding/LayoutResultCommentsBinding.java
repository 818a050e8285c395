/*
 * Binds the result comments layout. inflate builds it and defers to bind, which finds the header
 * parent and the comment text view by id, in that order, and throws a NullPointerException naming
 * the first one absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds layout_result_comments: the parent that holds the merged result header, and the comment
 * text.
 */
public final class LayoutResultCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout found under the root, not the root itself, although both share the type.
   */
  @NonNull
  public final LinearLayout resultInfoHeaderParent;

  @NonNull
  public final TextView tvResultCommentDetails;

  private LayoutResultCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout resultInfoHeaderParent, @NonNull TextView tvResultCommentDetails) {
    this.rootView = rootView;
    this.resultInfoHeaderParent = resultInfoHeaderParent;
    this.tvResultCommentDetails = tvResultCommentDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResultCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that has no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResultCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens in the next
    // step, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_result_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResultCommentsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // id is assigned before each lookup, so on break it names exactly the view just missed.
    missingId: {
      id = R.id.result_info_header_parent;
      LinearLayout resultInfoHeaderParent = ViewBindings.findChildViewById(rootView, id);
      if (resultInfoHeaderParent == null) {
        break missingId;
      }

      id = R.id.tv_result_comment_details;
      TextView tvResultCommentDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvResultCommentDetails == null) {
        break missingId;
      }

      // Reached only when both views were found. The root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutResultCommentsBinding((LinearLayout) rootView, resultInfoHeaderParent,
          tvResultCommentDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
