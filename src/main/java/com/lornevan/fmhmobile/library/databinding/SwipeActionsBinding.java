/*
 * Wraps the swipe_actions layout. Inflate builds the tree and passes its root to bind, which finds
 * the btnDelete text view and returns a holder with it and the FrameLayout root. The private
 * constructor leaves bind as the only way to get an instance.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class SwipeActionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDelete;

  private SwipeActionsBinding(@NonNull FrameLayout rootView, @NonNull TextView btnDelete) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by hand below. Parent therefore only lends
    // layout params, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.swipe_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeActionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      return new SwipeActionsBinding((FrameLayout) rootView, btnDelete);
    }
    // Only btnDelete is looked up, so a failure here always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
