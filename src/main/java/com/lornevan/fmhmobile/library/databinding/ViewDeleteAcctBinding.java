/*
 * Binds a ConstraintLayout-rooted layout with an EditText and two TextViews. inflate creates the
 * views detached, optionally adds them to a parent, and binds the new root. bind looks up the
 * three IDs in order and fails on the first one absent; only after all three are found does it
 * cast the root and build the holder.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewDeleteAcctBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edDelete;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvStar;

  private ViewDeleteAcctBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edDelete,
      @NonNull TextView tvHeader, @NonNull TextView tvStar) {
    this.rootView = rootView;
    this.edDelete = edDelete;
    this.tvHeader = tvHeader;
    this.tvStar = tvStar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeleteAcctBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left detached, and the caller is responsible for placing
    // getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeleteAcctBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if any, supplies layout parameters only. Adding is
    // done below, so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.view_delete_acct, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeleteAcctBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the constructor, and id then names the missing view; for
    // example, id is R.id.tv_star when the first two lookups succeeded.
    missingId: {
      id = R.id.ed_delete;
      EditText edDelete = ViewBindings.findChildViewById(rootView, id);
      if (edDelete == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_star;
      TextView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have passed.
      return new ViewDeleteAcctBinding((ConstraintLayout) rootView, edDelete, tvHeader, tvStar);
    }
    // getResourceName needs the ID to exist in the root's resources to produce the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
