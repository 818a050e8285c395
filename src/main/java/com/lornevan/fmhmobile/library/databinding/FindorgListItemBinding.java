/*
 * Binds the findorg_list_item layout, a CardView root with a LinearLayoutCompat and four
 * TextViews, to typed fields. Both inflate overloads end in bind, which looks up each child ID in
 * a fixed order. It builds the binding only when all five are found, and otherwise throws naming
 * the first missing ID.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * This class wraps a view with findorg_list_item.xml layout file. The
 * Bindings class provide direct access to the widgets in the layout file.
 */
public final class FindorgListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayoutCompat content;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView newItem;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView value;

  private FindorgListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayoutCompat content, @NonNull TextView name, @NonNull TextView newItem,
      @NonNull TextView source, @NonNull TextView value) {
    this.rootView = rootView;
    this.content = content;
    this.name = name;
    this.newItem = newItem;
    this.source = source;
    this.value = value;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FindorgListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindorgListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater take layout params from the
    // parent yet return the inflated root, which bind needs. A true attachToParent then adds the
    // root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.findorg_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindorgListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set to each ID just before its lookup, so a break leaves it naming the view not found;
    // a missing new_item, say, yields a message ending in its full resource name.
    missingId: {
      id = R.id.content;
      LinearLayoutCompat content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.new_item;
      TextView newItem = ViewBindings.findChildViewById(rootView, id);
      if (newItem == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast expects a CardView root and throws ClassCastException for any other view type.
      return new FindorgListItemBinding((CardView) rootView, content, name, newItem, source,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
