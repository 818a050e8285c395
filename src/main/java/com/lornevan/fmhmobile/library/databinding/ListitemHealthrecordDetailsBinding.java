/*
 * Gives typed access to the listitem_healthrecord_details layout, whose LinearLayout root is
 * itself the view exposed as row. bind casts the root first, then finds the TableLayout
 * row_content and the TextView row_header. It stores the cast root twice, as both getRoot's result
 * and row.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ListitemHealthrecordDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TableLayout rowContent;

  @NonNull
  public final TextView rowHeader;

  @NonNull
  public static ListitemHealthrecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemHealthrecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind sees the layout's root; attachToParent true adds it to parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.listitem_healthrecord_details, parent, false);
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

  private ListitemHealthrecordDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout row, @NonNull TableLayout rowContent, @NonNull TextView rowHeader) {
    this.rootView = rootView;
    this.row = row;
    this.rowContent = rowContent;
    this.rowHeader = rowHeader;
  }

  @NonNull
  public static ListitemHealthrecordDetailsBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even when both children exist.
    LinearLayout row = (LinearLayout) rootView;
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      id = R.id.row_content;
      TableLayout rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      id = R.id.row_header;
      TextView rowHeader = ViewBindings.findChildViewById(rootView, id);
      if (rowHeader == null) {
        break missingId;
      }

      // row is passed for both the root and the row field, so getRoot() and row are the same
      // object.
      return new ListitemHealthrecordDetailsBinding(row, row, rowContent, rowHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
