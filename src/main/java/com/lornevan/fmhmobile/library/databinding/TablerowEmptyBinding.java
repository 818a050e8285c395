/*
 * Binds the empty-row layout, a LinearLayout whose only tracked child is the blankText view.
 * Inflation always goes through bind, which either returns a binding holding both views or throws
 * when blankText is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * A view binding for the layout <code>tablerow_empty.xml</code>.
 */
public final class TablerowEmptyBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blankText;

  @NonNull
  public static TablerowEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the row itself; attaching is done by hand
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tablerow_empty, parent, false);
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

  private TablerowEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView blankText) {
    this.rootView = rootView;
    this.blankText = blankText;
  }

  @NonNull
  public static TablerowEmptyBinding bind(@NonNull View rootView) {
    // With a single child there is no labelled block; the same resource id is used again directly
    // to build the message when the lookup returns null.
    TextView blankText = ViewBindings.findChildViewById(rootView, R.id.blankText);
    if (blankText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.blankText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new TablerowEmptyBinding((LinearLayout) rootView, blankText);
  }
}
