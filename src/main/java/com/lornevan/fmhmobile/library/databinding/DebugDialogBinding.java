/*
 * Gives typed access to the button and text view of the debug_dialog layout, under a
 * ConstraintLayout root. Both inflate overloads create the layout and pass its root to bind. bind
 * finds btnCrash and then tvRandom and builds the binding, or throws a NullPointerException naming
 * the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class DebugDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCrash;

  @NonNull
  public final TextView tvRandom;

  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so the add below is optional; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.debug_dialog, parent, false);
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

  private DebugDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnCrash,
      @NonNull TextView tvRandom) {
    this.rootView = rootView;
    this.btnCrash = btnCrash;
    this.tvRandom = tvRandom;
  }

  @NonNull
  public static DebugDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named below.
    int id;
    missingId: {
      id = R.id.btnCrash;
      AppCompatButton btnCrash = ViewBindings.findChildViewById(rootView, id);
      if (btnCrash == null) {
        break missingId;
      }

      id = R.id.tvRandom;
      TextView tvRandom = ViewBindings.findChildViewById(rootView, id);
      if (tvRandom == null) {
        break missingId;
      }

      return new DebugDialogBinding((ConstraintLayout) rootView, btnCrash, tvRandom);
    }
    // id holds R.id.btnCrash if the button was missing, otherwise R.id.tvRandom, since the button
    // is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
