/*
 * Gives typed access to the list_item_card layout: a CardView root with a ConstraintLayout, four
 * TextViews and an IconTextView inside it. inflate creates the tree and passes it to bind, which
 * looks up the six children in a fixed order and builds the binding only if all are found. The
 * first absent child ends the search, and its ID, still held in id, is named in the thrown
 * NullPointerException.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class ListItemCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout healthSummaryContent;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView newItem;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView value;

  @NonNull
  public final IconTextView viewEdAvailable;

  @NonNull
  public static ListItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by hand after inflation so the
    // returned root is the card, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_card, parent, false);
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

  private ListItemCardBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout healthSummaryContent, @NonNull TextView name,
      @NonNull TextView newItem, @NonNull TextView source, @NonNull TextView value,
      @NonNull IconTextView viewEdAvailable) {
    this.rootView = rootView;
    this.healthSummaryContent = healthSummaryContent;
    this.name = name;
    this.newItem = newItem;
    this.source = source;
    this.value = value;
    this.viewEdAvailable = viewEdAvailable;
  }

  @NonNull
  public static ListItemCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      id = R.id.health_summary_content;
      // Each lookup assigns id before searching, so after a break id is the view that was missing.
      // If name and value are both absent, name is reported because it is checked first.
      ConstraintLayout healthSummaryContent = ViewBindings.findChildViewById(rootView, id);
      if (healthSummaryContent == null) {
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

      id = R.id.view_edAvailable;
      IconTextView viewEdAvailable = ViewBindings.findChildViewById(rootView, id);
      if (viewEdAvailable == null) {
        break missingId;
      }

      // The root is cast to CardView only after every child is found, so a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new ListItemCardBinding((CardView) rootView, healthSummaryContent, name, newItem,
          source, value, viewEdAvailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
