/*
 * Binds the views of the username-creation instructions layout to typed fields so callers skip
 * their own lookups. Both inflate methods end in bind, and bind can also be called directly on a
 * view that is already inflated. bind looks up five required children in a fixed order and wraps
 * the toolbar child in its own ToolbarBinding. If any lookup comes back empty, bind stops and
 * throws a NullPointerException naming that view's id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutCreateUsernameInstructionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCreateInstructions;

  @NonNull
  public final AppCompatImageView ivFmhSecureButton;

  /**
   * A nested binding built in bind from the child with id toolbar, in place of the raw view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView usernameInstructions;

  @NonNull
  public final TextView usernameInstructions2;

  private LayoutCreateUsernameInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCreateInstructions,
      @NonNull AppCompatImageView ivFmhSecureButton, @NonNull ToolbarBinding toolbar,
      @NonNull TextView usernameInstructions, @NonNull TextView usernameInstructions2) {
    this.rootView = rootView;
    this.btnCreateInstructions = btnCreateInstructions;
    this.ivFmhSecureButton = ivFmhSecureButton;
    this.toolbar = toolbar;
    this.usernameInstructions = usernameInstructions;
    this.usernameInstructions2 = usernameInstructions2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreateUsernameInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent, and the caller must attach
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreateUsernameInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // done by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_create_username_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreateUsernameInstructionsBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set to its own id. For example, if the button is
    // found but iv_fmhSecureButton is not, the exception names iv_fmhSecureButton and the later
    // lookups never run.
    missingId: {
      id = R.id.btn_create_instructions;
      AppCompatButton btnCreateInstructions = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateInstructions == null) {
        break missingId;
      }

      id = R.id.iv_fmhSecureButton;
      AppCompatImageView ivFmhSecureButton = ViewBindings.findChildViewById(rootView, id);
      if (ivFmhSecureButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This line is reached only once the toolbar view exists, so ToolbarBinding.bind never
      // receives null here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.username_instructions;
      TextView usernameInstructions = ViewBindings.findChildViewById(rootView, id);
      if (usernameInstructions == null) {
        break missingId;
      }

      id = R.id.username_instructions_2;
      TextView usernameInstructions2 = ViewBindings.findChildViewById(rootView, id);
      if (usernameInstructions2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root fails with
      // ClassCastException.
      return new LayoutCreateUsernameInstructionsBinding((ConstraintLayout) rootView,
          btnCreateInstructions, ivFmhSecureButton, binding_toolbar, usernameInstructions,
          usernameInstructions2);
    }
    // getResourceName gives the full package:type/entry name, so the message shows a readable id
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
