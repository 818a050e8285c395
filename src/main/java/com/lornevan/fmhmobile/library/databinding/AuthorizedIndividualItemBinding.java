/*
 * Binds an item layout whose root is a SwipeRevealLayout, exposing a card, its inner
 * ConstraintLayout, a trash image, two text views and a nested binding for the swipe-action view.
 * As in the other bindings, both inflate overloads end in bind, which looks up views by ID in a
 * fixed order and throws on the first one missing. The swipe-action child is not held as a plain
 * view. It is found here and handed to SwipeActionsBinding.bind, and the result of that call is
 * stored. Any exception thrown there propagates out of this bind.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lornevan.fmhmobile.library.R;

public final class AuthorizedIndividualItemBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout cardAuthIndividuals;

  @NonNull
  public final AppCompatImageView ivTrash;

  /**
   * A nested binding rather than a view; callers reach the swipe-action views through this object.
   */
  @NonNull
  public final SwipeActionsBinding swipeAction;

  /**
   * Not looked up by ID: it is the root itself.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView tvAuthIndividualInfo;

  @NonNull
  public final TextView tvAuthIndividualName;

  private AuthorizedIndividualItemBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull CardView card, @NonNull ConstraintLayout cardAuthIndividuals,
      @NonNull AppCompatImageView ivTrash, @NonNull SwipeActionsBinding swipeAction,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull TextView tvAuthIndividualInfo,
      @NonNull TextView tvAuthIndividualName) {
    this.rootView = rootView;
    this.card = card;
    this.cardAuthIndividuals = cardAuthIndividuals;
    this.ivTrash = ivTrash;
    this.swipeAction = swipeAction;
    this.swipeLayout = swipeLayout;
    this.tvAuthIndividualInfo = tvAuthIndividualInfo;
    this.tvAuthIndividualName = tvAuthIndividualName;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizedIndividualItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizedIndividualItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate so bind receives the item root; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.authorized_individual_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizedIndividualItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // A break leaves id at the lookup that failed, and its name goes into the exception below.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_auth_individuals;
      ConstraintLayout cardAuthIndividuals = ViewBindings.findChildViewById(rootView, id);
      if (cardAuthIndividuals == null) {
        break missingId;
      }

      id = R.id.iv_trash;
      AppCompatImageView ivTrash = ViewBindings.findChildViewById(rootView, id);
      if (ivTrash == null) {
        break missingId;
      }

      // Only the container view's presence is checked here; what gets stored is the object
      // returned by SwipeActionsBinding.bind.
      id = R.id.swipe_action;
      View swipeAction = ViewBindings.findChildViewById(rootView, id);
      if (swipeAction == null) {
        break missingId;
      }
      SwipeActionsBinding binding_swipeAction = SwipeActionsBinding.bind(swipeAction);

      // The root is reused instead of looked up, since findChildViewById searches only beneath the
      // root; the cast throws ClassCastException before the remaining lookups if the root is not a
      // SwipeRevealLayout.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.tv_auth_individual_info;
      TextView tvAuthIndividualInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthIndividualInfo == null) {
        break missingId;
      }

      id = R.id.tv_auth_individual_name;
      TextView tvAuthIndividualName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthIndividualName == null) {
        break missingId;
      }

      // rootView and swipeLayout are the same cast root, passed twice.
      return new AuthorizedIndividualItemBinding((SwipeRevealLayout) rootView, card,
          cardAuthIndividuals, ivTrash, binding_swipeAction, swipeLayout, tvAuthIndividualInfo,
          tvAuthIndividualName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
