/*
 * Binds the welcome text layout, a RelativeLayout root holding an ImageView and a TextView. bind
 * finds both by id before it constructs the holder, and either missing view stops it with an
 * exception.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentWelcomeTextBinding implements ViewBinding {

  @NonNull
  public final ImageView ivFMH;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDisplayText;

  private FragmentWelcomeTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFMH, @NonNull TextView tvDisplayText) {
    this.rootView = rootView;
    this.ivFMH = ivFMH;
    this.tvDisplayText = tvDisplayText;
  }

  @Override // androidx.viewbinding.ViewBinding
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentWelcomeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because parent only shapes layout params; a true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_welcome_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeTextBinding bind(@NonNull View rootView) {
    // ivFMH is checked before tvDisplayText, and id follows the lookup in progress, so if both are
    // absent the message names ivFMH.
    int id = R.id.ivFMH;
    ImageView ivFMH = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivFMH);
    if (ivFMH != null) {
      id = R.id.tvDisplayText;
      TextView tvDisplayText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDisplayText);
      if (tvDisplayText != null) {
        // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
        return new FragmentWelcomeTextBinding((RelativeLayout) rootView, ivFMH, tvDisplayText);
      }
    }
    // getResourceName gives the full name of the missing id, such as one ending in
    // id/tvDisplayText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
