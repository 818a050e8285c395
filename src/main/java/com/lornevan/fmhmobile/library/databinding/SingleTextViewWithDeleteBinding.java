/*
 * Wraps the single_text_view_with_delete layout. The inflate methods build the view tree and hand
 * its root to bind, which finds the delete image and the text child by ID. Bind then returns a
 * holder that keeps them beside the CardView root. The private constructor means instances come
 * only from bind.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class SingleTextViewWithDeleteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView text;

  private SingleTextViewWithDeleteBinding(@NonNull CardView rootView, @NonNull ImageView btnDelete,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextViewWithDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextViewWithDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, and parent is used only
    // for layout params. Attaching happens by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.single_text_view_with_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTextViewWithDeleteBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SingleTextViewWithDeleteBinding((CardView) rootView, btnDelete, text);
    }
    // getResourceName turns the last ID tried into its full name, such as package:id/text when
    // only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
