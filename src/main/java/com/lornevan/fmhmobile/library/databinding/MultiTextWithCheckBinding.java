/*
 * Gives typed access to the multi_text_with_check layout: a ConstraintLayout root holding an
 * IconTextView, a CircularImageView, a ProgressBar and three TextViews. inflate creates the tree
 * and passes it to bind, which searches for the six children in the order itv_check, iv_photo,
 * progressBar, tv_main, tv_sub1, tv_sub2. It builds the binding only when all exist, and the first
 * one missing ends the search and is named in the thrown NullPointerException.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.CircularImageView;
import com.joanzapata.iconify.widget.IconTextView;

public final class MultiTextWithCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconTextView itvCheck;

  @NonNull
  public final CircularImageView ivPhoto;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvSub1;

  @NonNull
  public final TextView tvSub2;

  @NonNull
  public static MultiTextWithCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiTextWithCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is attached by hand afterwards so bind
    // receives the layout root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.multi_text_with_check, parent, false);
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

  private MultiTextWithCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconTextView itvCheck, @NonNull CircularImageView ivPhoto,
      @NonNull ProgressBar progressBar, @NonNull TextView tvMain, @NonNull TextView tvSub1,
      @NonNull TextView tvSub2) {
    this.rootView = rootView;
    this.itvCheck = itvCheck;
    this.ivPhoto = ivPhoto;
    this.progressBar = progressBar;
    this.tvMain = tvMain;
    this.tvSub1 = tvSub1;
    this.tvSub2 = tvSub2;
  }

  @NonNull
  public static MultiTextWithCheckBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      id = R.id.itv_check;
      IconTextView itvCheck = ViewBindings.findChildViewById(rootView, id);
      if (itvCheck == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      // The found view is cast to CircularImageView on assignment, so a different view class under
      // iv_photo throws ClassCastException, not the missing-view error.
      CircularImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_main;
      TextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      // Each lookup sets id first, so if tv_sub1 and tv_sub2 are both absent the message names
      // tv_sub1, the earlier of the two.
      id = R.id.tv_sub1;
      TextView tvSub1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub1 == null) {
        break missingId;
      }

      id = R.id.tv_sub2;
      TextView tvSub2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups succeed.
      return new MultiTextWithCheckBinding((ConstraintLayout) rootView, itvCheck, ivPhoto,
          progressBar, tvMain, tvSub1, tvSub2);
    }
    // getResourceName turns the numeric ID into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
