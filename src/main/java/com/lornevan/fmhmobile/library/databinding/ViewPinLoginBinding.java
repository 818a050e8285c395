/*
 * Binds the PIN login layout, R.layout.view_pin_login, under a FrameLayout root, following the
 * same inflate-then-bind path as the plain PIN view. Unlike that view, its two cancel buttons are
 * optional: each is looked up under its own id, btnCancel and btn_cancel, and stored even when
 * null. The OK button, edit box, progress bar and header are required, and the first one missing
 * makes bind throw a NullPointerException that names it. Callers must null-check both cancel
 * fields before use.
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

public final class ViewPinLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null when the layout has no view with the id btnCancel. It is independent of btnCancel1, so
   * either, both or neither may be present.
   */
  @Nullable
  public final AppCompatButton btnCancel;

  /**
   * Null when the current layout variant has no view with the id btn_cancel.
   */
  @Nullable
  public final AppCompatButton btnCancel1;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final EditText editbox;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvPinHeader;

  /**
   * Private; bind passes the optional buttons as found, possibly null, and the required views only
   * after checking them.
   */
  private ViewPinLoginBinding(@NonNull FrameLayout rootView, @Nullable AppCompatButton btnCancel,
      @Nullable AppCompatButton btnCancel1, @NonNull AppCompatButton btnOk,
      @NonNull EditText editbox, @NonNull ProgressBar progressBar, @NonNull TextView tvPinHeader) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancel1 = btnCancel1;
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
  public static ViewPinLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view only when asked, so bind sees the layout root. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_pin_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinLoginBinding bind(@NonNull View rootView) {
    // Each required lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Required lookups break out to the throw with id set to the failing view's id. Only when all
    // required views are found does the return run.
    missingId: {
      // The cancel buttons are optional and may be null.
      id = R.id.btnCancel;
      // No null check, so a missing btnCancel never aborts bind. id is overwritten by the next
      // lookups before any break, so the exception can only name a required view.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_cancel;
      AppCompatButton btnCancel1 = ViewBindings.findChildViewById(rootView, id);

      // From here each view is required. If btnOk is absent, the message names btnOk, never either
      // cancel id.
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

      // Casts the root to FrameLayout, which fails with a ClassCastException for any other root
      // type. Both cancel buttons pass through even if null.
      return new ViewPinLoginBinding((FrameLayout) rootView, btnCancel, btnCancel1, btnOk, editbox,
          progressBar, tvPinHeader);
    }
    // Turns the missing required id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
