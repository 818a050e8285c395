/*
 * Binds the PIN entry layout, R.layout.view_pin, under a FrameLayout root. inflate loads the
 * layout and hands its root to bind, which requires five children: the cancel and OK buttons, the
 * edit box, a progress bar and the header text. The first id it cannot find, in that order, aborts
 * bind with a NullPointerException that names it, so every binding it returns has all fields
 * non-null.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewPinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final EditText editbox;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvPinHeader;

  /**
   * Private; only bind calls it, with views already checked for null.
   */
  private ViewPinBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnOk, @NonNull EditText editbox, @NonNull ProgressBar progressBar,
      @NonNull TextView tvPinHeader) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.editbox = editbox;
    this.progressBar = progressBar;
    this.tvPinHeader = tvPinHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches manually after inflating, so the returned view is the layout root. attachToParent
    // true requires a non-null parent, otherwise addView throws.
    View root = inflater.inflate(R.layout.view_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks to the throw after this block, with id holding the id just searched,
    // e.g. a missing editbox reports editbox even though both buttons were found.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.editbox;
      EditText editbox = ViewBindings.findChildViewById(rootView, id);
      if (editbox == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvPinHeader;
      TextView tvPinHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPinHeader == null) {
        break missingId;
      }

      // A root other than a FrameLayout throws a ClassCastException here.
      return new ViewPinBinding((FrameLayout) rootView, btnCancel, btnOk, editbox, progressBar,
          tvPinHeader);
    }
    // Resource name of the first missing id, used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
