/*
 * Binds the view_find_organization layout. inflate builds the tree and passes its RelativeLayout
 * root to bind. bind looks up empty, recyclerView and searchView by id and constructs the binding
 * only when all three are found. A missing id throws a NullPointerException naming that resource,
 * and a root or child of the wrong class throws ClassCastException.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.connections.OrgTypeForSearchView;

public final class ViewFindOrganizationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * bind requires the view at searchView to be an OrgTypeForSearchView; any other class fails its
   * assignment there.
   */
  @NonNull
  public final OrgTypeForSearchView searchView;

  private ViewFindOrganizationBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull RecyclerView recyclerView, @NonNull OrgTypeForSearchView searchView) {
    this.rootView = rootView;
    this.empty = empty;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFindOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFindOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params to the inflater, but the view is added to it only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.view_find_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFindOrganizationBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block; its id is then reported.
    int id;
    // Lookups run in the order empty, recyclerView, searchView, and only the first absent id is
    // reported.
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      OrgTypeForSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ViewFindOrganizationBinding((RelativeLayout) rootView, empty, recyclerView,
          searchView);
    }
    // The full resource name makes the message identify which of the three ids was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
