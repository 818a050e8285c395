/*
 * Collects a ScrollView and two TextViews from one layout into a holder with typed fields, so
 * callers avoid repeated id lookups. inflate attaches the layout's views straight into the given
 * parent and then passes that parent to bind. As a result, getRoot returns the caller's parent
 * rather than a separately inflated root. bind looks up each required child by id in a fixed order
 * and throws on the first one it cannot find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewEvisitToknowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvThingsToKnow;

  @NonNull
  public final TextView tvToslink;

  private ViewEvisitToknowBinding(@NonNull View rootView, @NonNull ScrollView scroll,
      @NonNull TextView tvThingsToKnow, @NonNull TextView tvToslink) {
    this.rootView = rootView;
    this.scroll = scroll;
    this.tvThingsToKnow = tvThingsToKnow;
    this.tvToslink = tvToslink;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvisitToknowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are attached straight into it and the parent
    // itself becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the lookups in bind search the parent's
    // subtree.
    inflater.inflate(R.layout.view_evisit_toknow, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEvisitToknowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding that view's id,
    // so the message below names exactly the first absent view.
    missingId: {
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvThingsToKnow;
      TextView tvThingsToKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvThingsToKnow == null) {
        break missingId;
      }

      id = R.id.tv_toslink;
      TextView tvToslink = ViewBindings.findChildViewById(rootView, id);
      if (tvToslink == null) {
        break missingId;
      }

      return new ViewEvisitToknowBinding((View) rootView, scroll, tvThingsToKnow, tvToslink);
    }
    // getResourceName turns the numeric id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
