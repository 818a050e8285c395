/*
 * Connects the debug_quick_user layout, whose root is a CardView, to typed fields for two
 * IconTextView buttons and two TextViews. inflate builds the tree and passes its root to bind.
 * bind finds the four children by id and returns a binding only when all of them are present;
 * otherwise it throws with the name of the first one missing. Every public field of a built
 * binding is therefore non-null.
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
import com.joanzapata.iconify.widget.IconTextView;

public final class DebugQuickUserBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final IconTextView btnDeleteUser;

  @NonNull
  public final IconTextView btnUseUser;

  @NonNull
  public final TextView pwd;

  @NonNull
  public final TextView user;

  @NonNull
  public static DebugQuickUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the returned root is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugQuickUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case. When attachToParent is true, the view is
    // added to parent afterwards, so parent must not be null then.
    View root = inflater.inflate(R.layout.debug_quick_user, parent, false);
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

  private DebugQuickUserBinding(@NonNull CardView rootView,
      @NonNull IconTextView btnDeleteUser, @NonNull IconTextView btnUseUser,
      @NonNull TextView pwd, @NonNull TextView user) {
    this.rootView = rootView;
    this.btnDeleteUser = btnDeleteUser;
    this.btnUseUser = btnUseUser;
    this.pwd = pwd;
    this.user = user;
  }

  @NonNull
  public static DebugQuickUserBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Ids are checked in the order btnDeleteUser, btnUseUser, pwd, user. If only pwd is absent,
    // the first two lookups succeed and id is R.id.pwd when the block exits.
    missingId: {
      id = R.id.btnDeleteUser;
      IconTextView btnDeleteUser = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteUser == null) {
        break missingId;
      }

      id = R.id.btnUseUser;
      IconTextView btnUseUser = ViewBindings.findChildViewById(rootView, id);
      if (btnUseUser == null) {
        break missingId;
      }

      id = R.id.pwd;
      TextView pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a CardView.
      return new DebugQuickUserBinding((CardView) rootView, btnDeleteUser, btnUseUser, pwd, user);
    }
    // Reached only through a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
