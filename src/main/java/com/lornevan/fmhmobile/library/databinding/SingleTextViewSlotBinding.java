/*
 * Binds the single_text_view_slot layout. Its root is a CardView holding a TextView with id text.
 * inflate creates the tree, optionally attaches it, and passes the root to bind. bind searches the
 * card for that child and throws if it is absent, so a returned binding always holds both the card
 * and the text view.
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

public final class SingleTextViewSlotBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public static SingleTextViewSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextViewSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the CardView root rather than parent. parent only provides
    // layout parameters.
    View root = inflater.inflate(R.layout.single_text_view_slot, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private SingleTextViewSlotBinding(@NonNull CardView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static SingleTextViewSlotBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing required view.
    int id;
    missingId: {
      // Unlike the single-TextView bindings, the text view here is a child of the card, so it must
      // be found by id. The generic lookup also casts the result, and a non-TextView with this id
      // throws ClassCastException.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a CardView. Another root type throws ClassCastException even when the
      // text child is present.
      return new SingleTextViewSlotBinding((CardView) rootView, text);
    }
    // With only one required child, the message always names the text id, in full package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
