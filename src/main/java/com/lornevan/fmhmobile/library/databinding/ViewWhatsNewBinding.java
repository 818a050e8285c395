/*
 * Binds the what's-new layout, exposing only its LinearLayout root; no child views are looked up.
 * inflate inflates it detached, adds it to parent on request, and passes the root to bind.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class ViewWhatsNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewWhatsNewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWhatsNewBinding bind(@NonNull View rootView) {
    // With no children to look up, the only checks are this runtime null guard and the
    // LinearLayout cast below, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewWhatsNewBinding((LinearLayout) rootView);
  }
}
