/*
 * Inflates or wraps the change-or-remove mobile number screen and hands back its views as typed
 * final fields. Callers either call inflate, which inflates the layout and passes the root to
 * bind, or call bind on a root they already have. bind looks up each child by id and builds the
 * binding only when every one is present, and otherwise throws. The toolbar is looked up as a
 * plain view and wrapped in its own ToolbarBinding.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds activity_demographics_changeremove_mobile: the current number with its change and remove
 * buttons, under the included toolbar.
 */
public final class ActivityDemographicsChangeremoveMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnChange;

  @NonNull
  public final AppCompatButton btnRemove;

  /**
   * Nested binding, not a view: the Toolbar itself is toolbar.toolbar, which is also
   * toolbar.getRoot().
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvMobileNumber;

  private ActivityDemographicsChangeremoveMobileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnChange, @NonNull AppCompatButton btnRemove,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvMobileNumber) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.btnRemove = btnRemove;
    this.toolbar = toolbar;
    this.tvMobileNumber = tvMobileNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemographicsChangeremoveMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left unattached, so the caller
    // must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemographicsChangeremoveMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, so the only attach step is below. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_demographics_changeremove_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemographicsChangeremoveMobileBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_change;
      AppCompatButton btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      AppCompatButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Read as a plain View; ToolbarBinding.bind then casts it to Toolbar and throws
      // ClassCastException if the view is of another class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_mobile_number;
      TextView tvMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityDemographicsChangeremoveMobileBinding((LinearLayout) rootView, btnChange,
          btnRemove, binding_toolbar, tvMobileNumber);
    }
    // Example: if btn_change is found but btn_remove is not, id still holds R.id.btn_remove, so
    // the message names it in package:id/btn_remove form, and later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
