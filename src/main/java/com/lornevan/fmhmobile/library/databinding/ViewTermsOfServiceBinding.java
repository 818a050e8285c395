/*
 * Collects the terms-of-service screen's ProgressBar, WebView and intro TextView behind typed,
 * non-null fields. inflate places the layout into a required parent and binds that parent. bind
 * can also be called directly on a view that already contains the three ids. Lookups run in a
 * fixed order, and any missing child aborts with a NullPointerException naming its resource, so no
 * partly filled instance is returned.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewTermsOfServiceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar tosProgressBar;

  @NonNull
  public final WebView tosWebview;

  @NonNull
  public final TextView tvIntro;

  private ViewTermsOfServiceBinding(@NonNull View rootView, @NonNull ProgressBar tosProgressBar,
      @NonNull WebView tosWebview, @NonNull TextView tvIntro) {
    this.rootView = rootView;
    this.tosProgressBar = tosProgressBar;
    this.tosWebview = tosWebview;
    this.tvIntro = tvIntro;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTermsOfServiceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared exit: every failed lookup breaks out to one error path, and a
    // complete set returns from inside the block before that path runs.
    missingId: {
      id = R.id.tos_progressBar;
      ProgressBar tosProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tosProgressBar == null) {
        break missingId;
      }

      id = R.id.tos_webview;
      WebView tosWebview = ViewBindings.findChildViewById(rootView, id);
      if (tosWebview == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      return new ViewTermsOfServiceBinding(rootView, tosProgressBar, tosWebview, tvIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the layout is added into parent, and parent is then bound and
    // returned as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_terms_of_service, parent);
    return bind(parent);
  }
}
