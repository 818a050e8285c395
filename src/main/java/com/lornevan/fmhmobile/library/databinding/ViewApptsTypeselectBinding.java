/*
 * Binds the button and three HintSpinner children of the view_appts_typeselect layout to typed
 * public fields. The inflate method adds the layout's views straight into a required parent and
 * then calls bind on that same parent, so the parent becomes the binding's root. The bind method
 * looks up the children in a fixed order and stops at the first one it cannot find, throwing with
 * that view's resource name. Otherwise it hands all four views to the private constructor, and the
 * finished binding never changes.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public final class ViewApptsTypeselectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final HintSpinner spinnerApptType;

  @NonNull
  public final HintSpinner spinnerOrg;

  @NonNull
  public final HintSpinner spinnerProvider;

  private ViewApptsTypeselectBinding(@NonNull View rootView, @NonNull AppCompatButton btnNext,
      @NonNull HintSpinner spinnerApptType, @NonNull HintSpinner spinnerOrg,
      @NonNull HintSpinner spinnerProvider) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.spinnerApptType = spinnerApptType;
    this.spinnerOrg = spinnerOrg;
    this.spinnerProvider = spinnerProvider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApptsTypeselectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this explicit check makes a null parent fail with the
    // message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_appts_typeselect, parent);
    // The two-argument inflate has already attached the new views to parent, so the lookups have
    // to start from parent.
    return bind(parent);
  }

  @NonNull
  public static ViewApptsTypeselectBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Each step stores its id before searching, so after a break the variable id names exactly the
    // missing view. For example, if btn_next is found but spinner_appt_type is not, the error
    // reports spinner_appt_type and the two later spinners are never searched.
    missingId: {
      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.spinner_appt_type;
      HintSpinner spinnerApptType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerApptType == null) {
        break missingId;
      }

      id = R.id.spinner_org;
      HintSpinner spinnerOrg = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOrg == null) {
        break missingId;
      }

      id = R.id.spinner_provider;
      HintSpinner spinnerProvider = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProvider == null) {
        break missingId;
      }

      return new ViewApptsTypeselectBinding(rootView, btnNext, spinnerApptType, spinnerOrg,
          spinnerProvider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
