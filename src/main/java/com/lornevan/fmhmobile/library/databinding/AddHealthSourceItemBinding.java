/*
 * Holds typed references to every ID-bearing view in the health source item layout. These are a
 * logo image, several text views, a supported-products RecyclerView, a nested ConstraintLayout,
 * two border views and a Barrier. A caller inflates the layout through either inflate overload or
 * passes an existing tree to bind. Both paths end in bind, which resolves the ten child views in a
 * fixed order and builds the binding only when all of them are present. The first absent view
 * aborts binding with a NullPointerException carrying its resource name, so the views after it are
 * never looked up.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class AddHealthSourceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper view; it is looked up and held like the others, so its ID must be in
   * the layout too.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Typed only as View, so any view class carrying this ID satisfies the lookup; the same holds
   * for topBorder.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final TextView btnAddConnection;

  @NonNull
  public final ImageView ivHealthSourceLogo;

  @NonNull
  public final RecyclerView rvSupportedProducts;

  @NonNull
  public final View topBorder;

  @NonNull
  public final TextView tvHealthSourceName;

  @NonNull
  public final TextView tvViewMore;

  @NonNull
  public final TextView tvVisitProductWebsite;

  /**
   * A nested ConstraintLayout found by ID beneath the root, so it is a different object from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout viewMoreInfo;

  private AddHealthSourceItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View bottomBorder, @NonNull TextView btnAddConnection,
      @NonNull ImageView ivHealthSourceLogo, @NonNull RecyclerView rvSupportedProducts,
      @NonNull View topBorder, @NonNull TextView tvHealthSourceName, @NonNull TextView tvViewMore,
      @NonNull TextView tvVisitProductWebsite, @NonNull ConstraintLayout viewMoreInfo) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bottomBorder = bottomBorder;
    this.btnAddConnection = btnAddConnection;
    this.ivHealthSourceLogo = ivHealthSourceLogo;
    this.rvSupportedProducts = rvSupportedProducts;
    this.topBorder = topBorder;
    this.tvHealthSourceName = tvHealthSourceName;
    this.tvViewMore = tvViewMore;
    this.tvVisitProductWebsite = tvVisitProductWebsite;
    this.viewMoreInfo = viewMoreInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddHealthSourceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddHealthSourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the returned view is the item root that bind
    // requires; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.add_health_source_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddHealthSourceItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming exactly the missing view;
    // for example, a layout lacking tv_view_more fails after the first seven lookups succeed, with
    // id equal to R.id.tv_view_more.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bottom_border;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.btn_add_connection;
      TextView btnAddConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnAddConnection == null) {
        break missingId;
      }

      id = R.id.iv_health_source_logo;
      ImageView ivHealthSourceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthSourceLogo == null) {
        break missingId;
      }

      id = R.id.rv_supported_products;
      RecyclerView rvSupportedProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvSupportedProducts == null) {
        break missingId;
      }

      id = R.id.top_border;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      id = R.id.tv_health_source_name;
      TextView tvHealthSourceName = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthSourceName == null) {
        break missingId;
      }

      id = R.id.tv_view_more;
      TextView tvViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMore == null) {
        break missingId;
      }

      id = R.id.tv_visit_product_website;
      TextView tvVisitProductWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitProductWebsite == null) {
        break missingId;
      }

      id = R.id.view_more_info;
      ConstraintLayout viewMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreInfo == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new AddHealthSourceItemBinding((ConstraintLayout) rootView, barrier, bottomBorder,
          btnAddConnection, ivHealthSourceLogo, rvSupportedProducts, topBorder, tvHealthSourceName,
          tvViewMore, tvVisitProductWebsite, viewMoreInfo);
    }
    // Turns the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
