/*
 * Binds the view_document_info_header layout, which is inflated directly into a parent supplied by
 * the caller rather than as a standalone tree. inflate adds the layout's views to that parent and
 * then binds the parent itself. getRoot therefore returns the caller's parent, and the three text
 * views are looked up under it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewDocumentInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvDocumentName;

  @NonNull
  public final TextView tvDocumentSource;

  @NonNull
  public final TextView tvRecordedDate;

  private ViewDocumentInfoHeaderBinding(@NonNull View rootView, @NonNull TextView tvDocumentName,
      @NonNull TextView tvDocumentSource, @NonNull TextView tvRecordedDate) {
    this.rootView = rootView;
    this.tvDocumentName = tvDocumentName;
    this.tvDocumentSource = tvDocumentSource;
    this.tvRecordedDate = tvRecordedDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDocumentInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so this check rejects a null parent, with the message
    // "parent", before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent.
    inflater.inflate(R.layout.view_document_info_header, parent);
    // bind receives parent rather than a new root, so parent becomes the view returned by getRoot.
    return bind(parent);
  }

  @NonNull
  public static ViewDocumentInfoHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Lookups run in the order tv_document_name, tv_document_source, tv_recorded_date. The first
    // one absent ends the block with id still set to it, so it is the id named in the exception.
    missingId: {
      id = R.id.tv_document_name;
      TextView tvDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      id = R.id.tv_document_source;
      TextView tvDocumentSource = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentSource == null) {
        break missingId;
      }

      id = R.id.tv_recorded_date;
      TextView tvRecordedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordedDate == null) {
        break missingId;
      }

      return new ViewDocumentInfoHeaderBinding(rootView, tvDocumentName, tvDocumentSource,
          tvRecordedDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
