/*
 * Binds a recent-activity row built on a SwipeRevealLayout root, exposing a content layout, a date
 * text, an image and a text view. bind finds these children in order and assigns the root itself
 * to swipeLayout, so getRoot and swipeLayout return one object. A missing child halts bind with an
 * exception naming the id that failed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lornevan.fmhmobile.library.R;

/**
 * A view binding for the layout <code>tablerow_recent_activity.xml</code>.
 */
public final class TablerowRecentActivityBinding implements ViewBinding {

  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView image;

  /**
   * Same SwipeRevealLayout as rootView, not a separate child.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public static TablerowRecentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowRecentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated row as the value passed to bind; a non-null parent is
    // needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.tablerow_recent_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  private TablerowRecentActivityBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView date, @NonNull ImageView image,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.content = content;
    this.date = date;
    this.image = image;
    this.swipeLayout = swipeLayout;
    this.text = text;
  }

  @NonNull
  public static TablerowRecentActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break carries id out of the block; reaching the return means content, date, image and
    // text were all found.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root cast sits between lookups: if the root is not a SwipeRevealLayout,
      // ClassCastException is thrown here even when text is missing, since text is checked
      // afterwards.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TablerowRecentActivityBinding((SwipeRevealLayout) rootView, content, date, image,
          swipeLayout, text);
    }
    // Example: when date is missing, id was set to R.id.date just before the failed lookup, so the
    // message names date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
