/*
 * Binds the view_attachments layout's message text, list and header text to typed fields. The
 * inflate method requires a parent, adds the layout's views into it and binds from that parent, so
 * the parent is the root. The bind method searches for the three children in order and throws a
 * NullPointerException naming the first absent one; if all are found, it builds the binding.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewAttachmentsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView attachmentMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvHeader;

  private ViewAttachmentsBinding(@NonNull View rootView, @NonNull TextView attachmentMessage,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.attachmentMessage = attachmentMessage;
    this.recyclerView = recyclerView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This runtime check exists because @NonNull alone does not stop a null parent from being
    // passed in.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attachToParent flag, inflate always attaches here; a caller therefore cannot get
    // the views back unattached.
    inflater.inflate(R.layout.view_attachments, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAttachmentsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // The search order is attachment_message, recyclerView, tv_header. The first lookup that
    // returns null decides which name appears in the error.
    missingId: {
      id = R.id.attachment_message;
      TextView attachmentMessage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentMessage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new ViewAttachmentsBinding(rootView, attachmentMessage, recyclerView, tvHeader);
    }
    // getResourceName turns the numeric id into the package:type/name form, so the message is
    // readable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
