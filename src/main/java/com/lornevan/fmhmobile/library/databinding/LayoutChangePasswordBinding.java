/*
 * Binds the layout_change_password layout: a ConstraintLayout root with a banner RecyclerView, a
 * save button, an image view, a fragment container, a progress bar and two nested bindings, one
 * for the enter-password-to-continue section and one for the toolbar. inflate creates the views
 * and passes the root to bind. bind finds each required child in a fixed order and wraps the two
 * included sections in their own binding classes. It builds the instance only when nothing is
 * missing; otherwise it throws with the missing view's resource name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView banner;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatImageView ivFmhSecureButton;

  /**
   * The included enter-password section is held as its own binding, so its inner views are reached
   * through this field.
   */
  @NonNull
  public final EnterPasswordToContinueBinding layoutEnterPasswordToContinue;

  /**
   * Holds only the container view; this binding does not place any fragment in it.
   */
  @NonNull
  public final FragmentContainerView passwordFragmentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ToolbarBinding toolbar;

  private LayoutChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView banner, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatImageView ivFmhSecureButton,
      @NonNull EnterPasswordToContinueBinding layoutEnterPasswordToContinue,
      @NonNull FragmentContainerView passwordFragmentLayout, @NonNull ProgressBar progressBar,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnSave = btnSave;
    this.ivFmhSecureButton = ivFmhSecureButton;
    this.layoutEnterPasswordToContinue = layoutEnterPasswordToContinue;
    this.passwordFragmentLayout = passwordFragmentLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching; the explicit
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it naming the first missing view. For
    // example, if btn_save is absent the search stops there and the later views are not checked.
    missingId: {
      id = R.id.banner;
      RecyclerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.iv_fmhSecureButton;
      AppCompatImageView ivFmhSecureButton = ViewBindings.findChildViewById(rootView, id);
      if (ivFmhSecureButton == null) {
        break missingId;
      }

      id = R.id.layout_enter_password_to_continue;
      // The included section is found as a plain View and wrapped in
      // EnterPasswordToContinueBinding immediately, before the fragment container and later views
      // are checked.
      View layoutEnterPasswordToContinue = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterPasswordToContinue == null) {
        break missingId;
      }
      EnterPasswordToContinueBinding binding_layoutEnterPasswordToContinue = EnterPasswordToContinueBinding.bind(layoutEnterPasswordToContinue);

      id = R.id.password_fragment_layout;
      FragmentContainerView passwordFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordFragmentLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Runs only after all seven lookups succeeded; the cast then requires the root to be a
      // ConstraintLayout.
      return new LayoutChangePasswordBinding((ConstraintLayout) rootView, banner, btnSave,
          ivFmhSecureButton, binding_layoutEnterPasswordToContinue, passwordFragmentLayout,
          progressBar, binding_toolbar);
    }
    // Converts the id left by the failed lookup into its package:id/entry name, so the
    // NullPointerException names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
