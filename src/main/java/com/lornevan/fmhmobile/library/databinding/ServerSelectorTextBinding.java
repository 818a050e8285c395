/*
 * Binds the server_selector_text layout to typed fields. Its root is a LinearLayout that holds two
 * TextViews. inflate builds the view tree and attaches it to parent only when asked, then hands
 * the root to bind. bind finds each required child by id and throws if one is absent, so a
 * returned binding always holds both references.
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

public final class ServerSelectorTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvServerAddress;

  @NonNull
  public final TextView tvServerName;

  @NonNull
  public static ServerSelectorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerSelectorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout root rather than
    // parent, which is what bind needs. parent still supplies layout parameters here, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.server_selector_text, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ServerSelectorTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvServerAddress, @NonNull TextView tvServerName) {
    this.rootView = rootView;
    this.tvServerAddress = tvServerAddress;
    this.tvServerName = tvServerName;
  }

  @NonNull
  public static ServerSelectorTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in field order. If both ids are absent, the exception names tv_serverAddress,
      // the first one checked.
      id = R.id.tv_serverAddress;
      TextView tvServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvServerAddress == null) {
        break missingId;
      }

      id = R.id.tv_serverName;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Binding a root of any other type
      // throws ClassCastException.
      return new ServerSelectorTextBinding((LinearLayout) rootView, tvServerAddress, tvServerName);
    }
    // getResourceName turns the numeric id into its full package:id/name form, so the message
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
