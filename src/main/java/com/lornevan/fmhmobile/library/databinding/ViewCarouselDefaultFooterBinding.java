/*
 * Wraps a carousel footer card: a CardView root holding one add image. The inflate overloads build
 * the card detached and optionally attach it. The bind method finds iv_add, throwing with its
 * resource name if it is absent, and then casts the root to CardView.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewCarouselDefaultFooterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivAdd;

  private ViewCarouselDefaultFooterBinding(@NonNull CardView rootView, @NonNull ImageView ivAdd) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarouselDefaultFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the card is returned standalone, for the caller to place it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCarouselDefaultFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is never attached during inflation; attaching happens only through addView below.
    View root = inflater.inflate(R.layout.view_carousel_default_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCarouselDefaultFooterBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // With a single child, any error message can only name iv_add.
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // A root that is not a CardView throws a ClassCastException here.
      return new ViewCarouselDefaultFooterBinding((CardView) rootView, ivAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
