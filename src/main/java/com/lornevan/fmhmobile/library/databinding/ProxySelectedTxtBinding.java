/*
 * Binds the proxy_selected_txt layout, a LinearLayout holding two TextViews named mainText and
 * secondaryTxt. inflate loads the layout, optionally adds it to a parent, and calls bind. bind
 * resolves both ids below the root and either returns a binding or throws naming the first id it
 * could not find.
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

public final class ProxySelectedTxtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView secondaryTxt;

  private ProxySelectedTxtBinding(@NonNull LinearLayout rootView, @NonNull TextView mainText,
      @NonNull TextView secondaryTxt) {
    this.rootView = rootView;
    this.mainText = mainText;
    this.secondaryTxt = secondaryTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxySelectedTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxySelectedTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens through addView, so the result
    // is the layout root in both cases.
    View root = inflater.inflate(R.layout.proxy_selected_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxySelectedTxtBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // mainText is checked before secondaryTxt, so when both are absent the error names mainText.
      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.secondaryTxt;
      TextView secondaryTxt = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTxt == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after both
      // lookups have succeeded.
      return new ProxySelectedTxtBinding((LinearLayout) rootView, mainText, secondaryTxt);
    }
    // id is the one assigned just before the failed check, for example R.id.secondaryTxt when only
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
