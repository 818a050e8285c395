/*
 * Binds the single decline-goal button of the layout_btn_decline_goal layout under its FrameLayout
 * root, created either by inflate, which may attach the root to a parent, or by bind on an
 * existing view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutBtnDeclineGoalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnDeclineGoal;

  private LayoutBtnDeclineGoalBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnDeclineGoal) {
    this.rootView = rootView;
    this.btnDeclineGoal = btnDeclineGoal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBtnDeclineGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBtnDeclineGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only contributes layout params. The root is added below
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_btn_decline_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBtnDeclineGoalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_decline_goal;
      AppCompatButton btnDeclineGoal = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclineGoal == null) {
        break missingId;
      }

      // Reached only when the button was found; the root must be a FrameLayout for this cast to
      // succeed.
      return new LayoutBtnDeclineGoalBinding((FrameLayout) rootView, btnDeclineGoal);
    }
    // Gives the full resource name of btn_decline_goal for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
