/*
 * Binds the view_resource_center_item layout, a CardView holding four TextViews, and exposes each
 * child as a public final field. Callers either go through an inflate overload, which always ends
 * in bind, or hand an already inflated root straight to bind. Bind looks each child up by id in a
 * fixed order and throws on the first one absent. The constructor is private and only bind calls
 * it, so a binding never holds a null view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewResourceCenterItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnSeeMore;

  @NonNull
  public final TextView tvResourceCenterDescription;

  @NonNull
  public final TextView tvResourceCenterOrg;

  @NonNull
  public final TextView tvResourceCenterTitle;

  private ViewResourceCenterItemBinding(@NonNull CardView rootView, @NonNull TextView btnSeeMore,
      @NonNull TextView tvResourceCenterDescription, @NonNull TextView tvResourceCenterOrg,
      @NonNull TextView tvResourceCenterTitle) {
    this.rootView = rootView;
    this.btnSeeMore = btnSeeMore;
    this.tvResourceCenterDescription = tvResourceCenterDescription;
    this.tvResourceCenterOrg = tvResourceCenterOrg;
    this.tvResourceCenterTitle = tvResourceCenterTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResourceCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewResourceCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the returned view is the item root rather
    // than the parent, while a non-null parent still supplies layout params. Attaching is then
    // done by hand, and a true flag with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.view_resource_center_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewResourceCenterItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // id always holds the id of the last lookup tried, so a break reports the child that was
    // missing. For example, if only the description view is absent, id is
    // R.id.tv_resource_center_description when the block is left.
    missingId: {
      id = R.id.btn_see_more;
      TextView btnSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeMore == null) {
        break missingId;
      }

      id = R.id.tv_resource_center_description;
      TextView tvResourceCenterDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvResourceCenterDescription == null) {
        break missingId;
      }

      id = R.id.tv_resource_center_org;
      TextView tvResourceCenterOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvResourceCenterOrg == null) {
        break missingId;
      }

      id = R.id.tv_resource_center_title;
      TextView tvResourceCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResourceCenterTitle == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, and throws ClassCastException if the
      // given root is not a CardView.
      return new ViewResourceCenterItemBinding((CardView) rootView, btnSeeMore,
          tvResourceCenterDescription, tvResourceCenterOrg, tvResourceCenterTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
