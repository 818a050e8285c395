/*
 * Binds the note_with_html layout, whose root is a LinearLayout, to a ProgressBar, two TextViews
 * and a WebView. The inflate overloads create the view tree and hand its root to bind. bind looks
 * up each child by id in a fixed order and either returns an instance with all four references set
 * or throws on the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class NoteWithHtmlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar noteProgressBar;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final WebView webView;

  @NonNull
  public static NoteWithHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteWithHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching resolves the root's layout parameters, and it
    // returns the inflated root instead of the parent, which bind needs.
    View root = inflater.inflate(R.layout.note_with_html, parent, false);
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

  private NoteWithHtmlBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar noteProgressBar,
      @NonNull TextView tvAuthor, @NonNull TextView tvPatientName, @NonNull WebView webView) {
    this.rootView = rootView;
    this.noteProgressBar = noteProgressBar;
    this.tvAuthor = tvAuthor;
    this.tvPatientName = tvPatientName;
    this.webView = webView;
  }

  @NonNull
  public static NoteWithHtmlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If tv_author and webView are both missing, the break at tv_author fires first, so webView is
    // never looked up and the message names tv_author.
    missingId: {
      id = R.id.note_progressBar;
      ProgressBar noteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (noteProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_patientName;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other view type throws
      // ClassCastException.
      return new NoteWithHtmlBinding((LinearLayout) rootView, noteProgressBar, tvAuthor,
          tvPatientName, webView);
    }
    // The numeric id is converted to its full resource name, so the exception message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
