/*
 * Wraps the form page layout so callers reach its barrier, two buttons, two text views and web
 * view through typed final fields instead of repeated id lookups. inflate puts the layout's views
 * straight into a caller-supplied parent and then hands that parent to bind, so the parent itself
 * becomes the root. bind resolves each child by id in a fixed order and builds the object only
 * once all six are found. The first missing id ends the lookup with a NullPointerException that
 * names that resource.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewFormGenericBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnMain;

  @NonNull
  public final AppCompatButton btnSecondary;

  @NonNull
  public final TextView tvFormpgtitle;

  @NonNull
  public final TextView tvPgCnt;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ViewFormGenericBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnMain, @NonNull AppCompatButton btnSecondary,
      @NonNull TextView tvFormpgtitle, @NonNull TextView tvPgCnt, @NonNull WebView webView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnMain = btnMain;
    this.btnSecondary = btnSecondary;
    this.tvFormpgtitle = tvFormpgtitle;
    this.tvPgCnt = tvPgCnt;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater.inflate attaches the inflated views to parent, so the
   * binding's root is parent itself rather than a new view. Calling this twice on the same parent
   * adds the layout's views to it a second time.
   */
  @NonNull
  public static ViewFormGenericBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails with the message "parent" and nothing is
    // added to any hierarchy.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_form_generic, parent);
    return ViewFormGenericBinding.bind(parent);
  }

  @NonNull
  public static ViewFormGenericBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Each id is assigned before its lookup, so when a break leaves the block id still holds the
    // one that failed. For example, if btn_main is absent, barrier passes, id becomes
    // R.id.btn_main and that name is reported. Because the checks run in this order, only the
    // first of several missing views is named.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_main;
      AppCompatButton btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      AppCompatButton btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.tv_formpgtitle;
      TextView tvFormpgtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFormpgtitle == null) {
        break missingId;
      }

      id = R.id.tv_pgCnt;
      TextView tvPgCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvPgCnt == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ViewFormGenericBinding(rootView, barrier, btnMain, btnSecondary, tvFormpgtitle,
          tvPgCnt, webView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
