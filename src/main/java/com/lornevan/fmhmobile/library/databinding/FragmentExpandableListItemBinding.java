/*
 * Binds the fragment_expandable_list_item layout: a RelativeLayout root holding an
 * ExpandableListView and a header TextView. Only those two children are looked up by id. The third
 * field, healthSummaryContent, is the root view itself. inflate delegates to bind, which throws on
 * the first id it cannot find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentExpandableListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView expandable;

  @NonNull
  public final TextView header;

  /**
   * Refers to the same object that getRoot returns. It is assigned in bind from the root rather
   * than found by a lookup.
   */
  @NonNull
  public final RelativeLayout healthSummaryContent;

  private FragmentExpandableListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView expandable, @NonNull TextView header,
      @NonNull RelativeLayout healthSummaryContent) {
    this.rootView = rootView;
    this.expandable = expandable;
    this.header = header;
    this.healthSummaryContent = healthSummaryContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpandableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpandableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves layout attributes only. Attaching is done by addView, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_expandable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpandableListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expandable;
      // The view under R.id.expandable must be an ExpandableListView here, or the assignment
      // throws ClassCastException.
      ExpandableListView expandable = ViewBindings.findChildViewById(rootView, id);
      if (expandable == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Taken from the root, not looked up. It cannot be missing, so no break follows, and it is
      // the same instance as the first constructor argument.
      RelativeLayout healthSummaryContent = (RelativeLayout) rootView;

      return new FragmentExpandableListItemBinding((RelativeLayout) rootView, expandable, header,
          healthSummaryContent);
    }
    // Only R.id.expandable or R.id.header can reach this point, because the root assignment has no
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
