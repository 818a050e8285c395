/*
 * Wraps the view_single_provider_item layout, exposing a CircularImageView and three text views
 * for provider, specialty and out-of-office text under a ConstraintLayout root. Both inflate
 * overloads route the inflated root into bind, which looks up iv_provider, tv_outofoffice,
 * tv_provider and tv_specialty in that order and constructs the binding only when all four are
 * present. The first absent ID ends binding with a NullPointerException carrying its resource
 * name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.CircularImageView;

public final class ViewSingleProviderItemBinding implements ViewBinding {
  /**
   * ConstraintLayout root returned by getRoot; bind casts the passed view to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up as CircularImageView, so the view with iv_provider must be that class or a subclass
   * for the assignment to hold.
   */
  @NonNull
  public final CircularImageView ivProvider;

  @NonNull
  public final TextView tvOutofoffice;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvSpecialty;

  private ViewSingleProviderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView ivProvider, @NonNull TextView tvOutofoffice,
      @NonNull TextView tvProvider, @NonNull TextView tvSpecialty) {
    this.rootView = rootView;
    this.ivProvider = ivProvider;
    this.tvOutofoffice = tvOutofoffice;
    this.tvProvider = tvProvider;
    this.tvSpecialty = tvSpecialty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSingleProviderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSingleProviderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout root is returned; a non-null parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.view_single_provider_item, parent, false);
    // A true flag with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSingleProviderItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.iv_provider;
      CircularImageView ivProvider = ViewBindings.findChildViewById(rootView, id);
      if (ivProvider == null) {
        break missingId;
      }

      id = R.id.tv_outofoffice;
      TextView tvOutofoffice = ViewBindings.findChildViewById(rootView, id);
      if (tvOutofoffice == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tv_specialty;
      TextView tvSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialty == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless the layout root is a ConstraintLayout; it is
      // reached only after all four children are found.
      return new ViewSingleProviderItemBinding((ConstraintLayout) rootView, ivProvider,
          tvOutofoffice, tvProvider, tvSpecialty);
    }
    // Example: if tv_specialty is missing, the first three lookups succeeded and id holds
    // R.id.tv_specialty, so the message ends in ...:id/tv_specialty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
