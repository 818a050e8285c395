/*
 * Gives typed access to the views of the connection_list_view layout, whose CardView root is
 * exposed both as the root and as cardConnection. Either inflate overload passes the inflated root
 * to bind. bind casts the root, then finds an image and two text views beneath it, throwing a
 * NullPointerException that names the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ConnectionListViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the root itself, so this field and getRoot return the same CardView.
   */
  @NonNull
  public final CardView cardConnection;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public static ConnectionListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so the parent only lends layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.connection_list_view, parent, false);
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

  private ConnectionListViewBinding(@NonNull CardView rootView, @NonNull CardView cardConnection,
      @NonNull ImageView image, @NonNull TextView text, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.cardConnection = cardConnection;
    this.image = image;
    this.text = text;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ConnectionListViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named below.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any
      // lookup runs.
      CardView cardConnection = (CardView) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ConnectionListViewBinding((CardView) rootView, cardConnection, image, text,
          tvStatus);
    }
    // On a break, id holds the lookup that failed. For example, it is R.id.text when the image was
    // found but the text view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
