/*
 * Binds the title TextView and WebView of the view_evisit_forms layout. inflate puts the layout's
 * contents straight into the given parent and then binds parent itself. The binding's root is
 * therefore the caller's container, and bind searches from there.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewEvisitFormsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvFormtitle;

  @NonNull
  public final WebView webView;

  private ViewEvisitFormsBinding(@NonNull View rootView, @NonNull TextView tvFormtitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.tvFormtitle = tvFormtitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvisitFormsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is checked explicitly despite its annotation, because bind is run on parent itself.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and the returned view is
    // ignored in favour of parent.
    inflater.inflate(R.layout.view_evisit_forms, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEvisitFormsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_formtitle;
      TextView tvFormtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFormtitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // No cast is made: the root is stored as a plain View, so a container of any type works as
      // parent.
      return new ViewEvisitFormsBinding(rootView, tvFormtitle, webView);
    }
    // Expands the failed id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
