/*
 * Binds the support topics layout's ConstraintLayout root to typed references for its list, its
 * progress bar, its submit button, an inner content area, and a bottom container with its text.
 * Both inflate methods inflate without attaching, optionally add the root to the parent, and then
 * call bind, which is the only caller of the private constructor. bind looks up six required
 * children in a fixed order and throws a NullPointerException naming the first missing ID.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentCommonSupportTopicsBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout, and a different root type fails with
   * ClassCastException only after all six child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView bottomContainerText;

  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * This is separate from rootView although both are ConstraintLayouts: getRoot returns the outer
   * one, and this field holds the view with the content ID.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCommonSupportTopicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull TextView bottomContainerText,
      @NonNull AppCompatButton btnSubmit, @NonNull ConstraintLayout content,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bottomContainerText = bottomContainerText;
    this.btnSubmit = btnSubmit;
    this.content = content;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonSupportTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonSupportTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the addView below attaches
    // the root, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_common_support_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonSupportTopicsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    // id keeps the last ID tried, so a break leaves the block with that ID for the error message.
    // The return below is reached only after all six lookups find a view.
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container_text;
      TextView bottomContainerText = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerText == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCommonSupportTopicsBinding((ConstraintLayout) rootView, bottomContainer,
          bottomContainerText, btnSubmit, content, progressBar, recyclerView);
    }
    // Resolves the integer ID to its full resource name. For example, a missing progress bar
    // yields a message ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
