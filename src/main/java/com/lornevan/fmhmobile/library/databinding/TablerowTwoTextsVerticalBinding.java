/*
 * Binds a two-text row whose LinearLayout root contains a divider image and a text view with id
 * textView2; only these two children are tracked. inflate passes the new row to bind, which
 * resolves both in order and throws on the first one missing, naming its id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * A view binding for the layout <code>tablerow_two_texts_vertical.xml</code>.
 */
public final class TablerowTwoTextsVerticalBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final TextView textView2;

  /**
   * Inflates with no parent, so the row is unattached and gets no layout params from a container.
   */
  @NonNull
  public static TablerowTwoTextsVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowTwoTextsVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row itself, which is what bind expects.
    View root = inflater.inflate(R.layout.tablerow_two_texts_vertical, parent, false);
    // Requires parent to be non-null when attachToParent is true.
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

  private TablerowTwoTextsVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView divider, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.divider = divider;
    this.textView2 = textView2;
  }

  @NonNull
  public static TablerowTwoTextsVerticalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out here with id still set to that view's id; divider is checked
    // before textView2.
    missingId: {
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new TablerowTwoTextsVerticalBinding((LinearLayout) rootView, divider, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
