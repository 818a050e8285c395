/*
 * Wraps the tablerow_action_center layout, whose root is a SwipeRevealLayout. Inflate builds the
 * tree and hands its root to bind, which looks up eight child views by ID and returns a holder for
 * them. The swipe layout field is the root itself, taken by cast rather than by lookup. Bind alone
 * calls the private constructor, so each field is set exactly once.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lornevan.fmhmobile.library.R;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Holds nine public view references plus the root, all fixed at construction.
 */
public final class TablerowActionCenterBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final TextView aciActionText;

  @NonNull
  public final TextView aciSubtext;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final IconTextView removeItem;

  @NonNull
  public final LinearLayout removeLayout;

  /**
   * Refers to the same SwipeRevealLayout as rootView, since bind assigns both from the root.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final TextView tvRemoveBtn;

  private TablerowActionCenterBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull TextView aciActionText, @NonNull TextView aciSubtext, @NonNull ImageView image,
      @NonNull LinearLayout layoutInfo, @NonNull IconTextView removeItem,
      @NonNull LinearLayout removeLayout, @NonNull SwipeRevealLayout swipeLayout,
      @NonNull RelativeLayout topView, @NonNull TextView tvRemoveBtn) {
    this.rootView = rootView;
    this.aciActionText = aciActionText;
    this.aciSubtext = aciSubtext;
    this.image = image;
    this.layoutInfo = layoutInfo;
    this.removeItem = removeItem;
    this.removeLayout = removeLayout;
    this.swipeLayout = swipeLayout;
    this.topView = topView;
    this.tvRemoveBtn = tvRemoveBtn;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TablerowActionCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowActionCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching and makes it return the layout's root, with parent
    // lending only layout params. Attaching is done by hand, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tablerow_action_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablerowActionCenterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Lookups run in field order, so when several views are missing only the first one in this
    // order is reported.
    missingId: {
      id = R.id.aciActionText;
      TextView aciActionText = ViewBindings.findChildViewById(rootView, id);
      if (aciActionText == null) {
        break missingId;
      }

      id = R.id.aciSubtext;
      TextView aciSubtext = ViewBindings.findChildViewById(rootView, id);
      if (aciSubtext == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.removeItem;
      IconTextView removeItem = ViewBindings.findChildViewById(rootView, id);
      if (removeItem == null) {
        break missingId;
      }

      id = R.id.remove_layout;
      LinearLayout removeLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout == null) {
        break missingId;
      }

      // The root is the swipe layout, so it is cast, not searched, and id is not updated here. A
      // root of another type throws ClassCastException after the six lookups above have passed.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_remove_btn;
      TextView tvRemoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveBtn == null) {
        break missingId;
      }

      return new TablerowActionCenterBinding((SwipeRevealLayout) rootView, aciActionText,
          aciSubtext, image, layoutInfo, removeItem, removeLayout, swipeLayout, topView,
          tvRemoveBtn);
    }
    // Example: if only topView is absent, the first six lookups and the cast succeed. id then
    // holds R.id.topView, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
