/*
 * Gives typed access to a pop-up message layout whose root is a LinearLayout holding a close icon
 * button and a message text view. Both inflate overloads build the view tree and pass it to bind,
 * which resolves the two children and stores them in public final fields. Callers can also call
 * bind directly on a view that was already inflated.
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
import com.joanzapata.iconify.widget.IconTextView;

public final class ViewPopupMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView btnClose;

  @NonNull
  public final TextView tvMsg;

  private ViewPopupMessageBinding(@NonNull LinearLayout rootView, @NonNull IconTextView btnClose,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the layout root's layout_ attributes
    // are not turned into LayoutParams until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent generate LayoutParams while the
    // returned view stays the inflated root; attaching is then done by addView only when asked.
    View root = inflater.inflate(R.layout.view_popup_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_close;
      IconTextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // Runs only after both lookups succeed. The cast requires the bound view to be a
      // LinearLayout, and any other root class throws ClassCastException here.
      return new ViewPopupMessageBinding((LinearLayout) rootView, btnClose, tvMsg);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, a missing
    // tv_msg gives a message ending in id/tv_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
