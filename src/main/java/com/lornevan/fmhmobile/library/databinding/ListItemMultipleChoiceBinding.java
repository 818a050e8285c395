/*
 * Gives typed access to the list_item_multiple_choice layout: a LinearLayout root holding a
 * CheckBox and a TextView. inflate builds the tree and passes it to bind, which finds
 * checkBoxDemographics and then tv_demographicType and stores them with the root in final fields.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ListItemMultipleChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxDemographics;

  @NonNull
  public final TextView tvDemographicType;

  @NonNull
  public static ListItemMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root reaches bind. When attachToParent is
    // true it is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.list_item_multiple_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ListItemMultipleChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxDemographics, @NonNull TextView tvDemographicType) {
    this.rootView = rootView;
    this.checkBoxDemographics = checkBoxDemographics;
    this.tvDemographicType = tvDemographicType;
  }

  @NonNull
  public static ListItemMultipleChoiceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      id = R.id.checkBoxDemographics;
      // The found view is cast to CheckBox on assignment, so a view of another class under this ID
      // throws ClassCastException, not the missing-view error.
      CheckBox checkBoxDemographics = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDemographics == null) {
        break missingId;
      }

      id = R.id.tv_demographicType;
      TextView tvDemographicType = ViewBindings.findChildViewById(rootView, id);
      if (tvDemographicType == null) {
        break missingId;
      }

      return new ListItemMultipleChoiceBinding((LinearLayout) rootView, checkBoxDemographics,
          tvDemographicType);
    }
    // id still holds the lookup that failed, so the message names that child, e.g.
    // tv_demographicType when only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
