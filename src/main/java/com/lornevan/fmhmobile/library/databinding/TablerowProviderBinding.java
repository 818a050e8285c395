/*
 * Binds a provider card: a CardView root with an action image, a content LinearLayout, an image,
 * and name and organization text views. The inflate overloads create the card unattached to the
 * inflater and delegate to bind, which resolves the five children in a fixed order and constructs
 * the binding only when all are present. A lookup failure leaves its id in a shared local that the
 * error path turns into a readable resource name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * A view binding for the layout <code>tablerow_provider.xml</code>.
 */
public final class TablerowProviderBinding implements ViewBinding {

  /**
   * Returned by getRoot typed as CardView, so callers need no cast to use card properties.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView organization;

  @NonNull
  public static TablerowProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflated card, not parent, reaches bind; attachToParent
    // decides whether to add it afterwards.
    View root = inflater.inflate(R.layout.tablerow_provider, parent, false);
    // parent must not be null in this branch, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private TablerowProviderBinding(@NonNull CardView rootView, @NonNull ImageView actionImage,
      @NonNull LinearLayout content, @NonNull ImageView image, @NonNull TextView name,
      @NonNull TextView organization) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.content = content;
    this.image = image;
    this.name = name;
    this.organization = organization;
  }

  /**
   * Fails fast: lookups run in the order action_image, content, image, name, organization, and the
   * first null skips the rest.
   */
  @NonNull
  public static TablerowProviderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.action_image;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.organization;
      TextView organization = ViewBindings.findChildViewById(rootView, id);
      if (organization == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of the wrong type that is
      // also missing a child reports the missing child first.
      return new TablerowProviderBinding((CardView) rootView, actionImage, content, image, name,
          organization);
    }
    // getResourceName gives the resource name of whichever id failed, for use in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
