/*
 * Binds a list row whose RelativeLayout root contains a LinearLayoutCompat and four text views:
 * name, new_item, source and value. bind first takes the root itself as healthSummaryContent, then
 * looks up the five descendants in order; the first missing one ends the block and its id is
 * turned into a resource name for the thrown message. Both inflate overloads return through bind,
 * so any binding handed out has all seven fields set.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * A view binding for the layout <code>tablerow_list_item.xml</code>.
 */
public final class TablerowListItemBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view, not a separate child; it and getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout healthSummaryContent;

  @NonNull
  public final LinearLayoutCompat mainLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView newItem;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView value;

  @NonNull
  public static TablerowListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself for bind; parent is only used for
    // layout params here.
    View root = inflater.inflate(R.layout.tablerow_list_item, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private TablerowListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout healthSummaryContent, @NonNull LinearLayoutCompat mainLayout,
      @NonNull TextView name, @NonNull TextView newItem, @NonNull TextView source,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.healthSummaryContent = healthSummaryContent;
    this.mainLayout = mainLayout;
    this.name = name;
    this.newItem = newItem;
    this.source = source;
    this.value = value;
  }

  @NonNull
  public static TablerowListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails here with
      // ClassCastException, never with the missing-view message.
      RelativeLayout healthSummaryContent = (RelativeLayout) rootView;

      id = R.id.mainLayout;
      LinearLayoutCompat mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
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

      return new TablerowListItemBinding((RelativeLayout) rootView, healthSummaryContent,
          mainLayout, name, newItem, source, value);
    }
    // Example: if new_item is absent, mainLayout and name were already found, id holds
    // R.id.new_item and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
