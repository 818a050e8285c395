/*
 * Binds the view_app_review layout, whose root is a FrameLayout, exposing two buttons, a close
 * image and two text views found by id. bind checks five ids in order and throws on the first one
 * missing. The root itself is stored twice, as the private rootView and as the public viewReview,
 * and both refer to the same object.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewAppReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView tvAppReviewRefused;

  @NonNull
  public final TextView tvReviewQuestion;

  /**
   * Not looked up by id: bind assigns the root view here, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout viewReview;

  private ViewAppReviewBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnNegative,
      @NonNull AppCompatButton btnPositive, @NonNull ImageView close,
      @NonNull TextView tvAppReviewRefused, @NonNull TextView tvReviewQuestion,
      @NonNull FrameLayout viewReview) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.close = close;
    this.tvAppReviewRefused = tvAppReviewRefused;
    this.tvReviewQuestion = tvReviewQuestion;
    this.viewReview = viewReview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent supplies layout params, then adds the root
    // only when asked. A null parent with attachToParent set to true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_app_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppReviewBinding bind(@NonNull View rootView) {
    // Outlives the labeled block so the exception can name whichever id failed.
    int id;
    // If close is missing, btnNegative and btnPositive have already been found, id holds
    // R.id.close at the break, and the two text views are never looked up.
    missingId: {
      id = R.id.btnNegative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tvAppReviewRefused;
      TextView tvAppReviewRefused = ViewBindings.findChildViewById(rootView, id);
      if (tvAppReviewRefused == null) {
        break missingId;
      }

      id = R.id.tv_review_question;
      TextView tvReviewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewQuestion == null) {
        break missingId;
      }

      // Taken directly rather than searched for, since the lookup only covers views under
      // rootView. This cast runs after the five lookups, so a missing child is reported before a
      // wrong root type.
      FrameLayout viewReview = (FrameLayout) rootView;

      return new ViewAppReviewBinding((FrameLayout) rootView, btnNegative, btnPositive, close,
          tvAppReviewRefused, tvReviewQuestion, viewReview);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
