/*
 * Binds the fmhexpandablelist_group_title layout, a RelativeLayout root with a badge text and a
 * header text, to typed fields. bind finds both IDs in order and builds the binding, or throws
 * naming the first ID it could not find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * This class wraps a view with fmhexpandablelist_group_title.xml layout file. The
 * Bindings class provide direct access to the widgets in the layout file.
 */
public final class FmhexpandablelistGroupTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tabBadge;

  @NonNull
  public final TextView tableheaderTextview;

  private FmhexpandablelistGroupTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tabBadge, @NonNull TextView tableheaderTextview) {
    this.rootView = rootView;
    this.tabBadge = tabBadge;
    this.tableheaderTextview = tableheaderTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmhexpandablelistGroupTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmhexpandablelistGroupTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the new root while still using the parent
    // for layout params; the later addView requires parent to be non-null.
    View root = inflater.inflate(R.layout.fmhexpandablelist_group_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmhexpandablelistGroupTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tab_badge is checked before tableheader_textview, so when both are missing the error names
      // tab_badge.
      id = R.id.tab_badge;
      TextView tabBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabBadge == null) {
        break missingId;
      }

      id = R.id.tableheader_textview;
      TextView tableheaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (tableheaderTextview == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; other root types throw ClassCastException here.
      return new FmhexpandablelistGroupTitleBinding((RelativeLayout) rootView, tabBadge,
          tableheaderTextview);
    }
    // getResourceName turns the failed numeric ID back into its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
