/*
 * Binds the note_single layout, a LinearLayout root, to five typed references: a RecyclerView, a
 * ProgressBar, a TextView, a nested LinearLayout and a WebView. Both inflate overloads funnel into
 * bind, which resolves the children in a fixed order and either returns a fully populated instance
 * or throws. As a result, no field is null on a constructed instance. A layout that lacks any of
 * these ids makes bind fail at run time rather than leave a field empty.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class NoteSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ProgressBar noteProgressBar;

  @NonNull
  public final TextView tvUnsupported;

  /**
   * Like every field, this is found by id anywhere below the root, so moving views between nested
   * containers in the layout does not affect bind.
   */
  @NonNull
  public final LinearLayout viewNoteHtml;

  @NonNull
  public final WebView webView;

  @NonNull
  public static NoteSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout parameters, and inflate returns the
    // new root rather than the parent, so bind receives the right view.
    View root = inflater.inflate(R.layout.note_single, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private NoteSingleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView,
      @NonNull ProgressBar noteProgressBar, @NonNull TextView tvUnsupported,
      @NonNull LinearLayout viewNoteHtml, @NonNull WebView webView) {
    this.rootView = rootView;
    this.listView = listView;
    this.noteProgressBar = noteProgressBar;
    this.tvUnsupported = tvUnsupported;
    this.viewNoteHtml = viewNoteHtml;
    this.webView = webView;
  }

  @NonNull
  public static NoteSingleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the order listView, note_progressBar, tv_unsupported, viewNoteHtml, webView;
    // if only webView is absent, the first four succeed and id is webView when the block is left.
    missingId: {
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.note_progressBar;
      ProgressBar noteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (noteProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_unsupported;
      TextView tvUnsupported = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsupported == null) {
        break missingId;
      }

      id = R.id.viewNoteHtml;
      LinearLayout viewNoteHtml = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteHtml == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new NoteSingleBinding((LinearLayout) rootView, listView, noteProgressBar,
          tvUnsupported, viewNoteHtml, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
