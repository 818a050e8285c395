/*
 * Binds the header, content and button views of view_header_content_buttons, which are inflated
 * straight into a caller-supplied parent. Unlike the other bindings, it has no standalone inflate:
 * the parent itself becomes the root that is passed to bind. bind resolves the five children by id
 * and throws naming the first one missing.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewHeaderContentButtonsBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever parent the layout was inflated into, not a view
   * taken from the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnDecline;

  @NonNull
  public final LinearLayoutCompat buttonLayout;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView tvHeader;

  private ViewHeaderContentButtonsBinding(@NonNull View rootView,
      @NonNull AppCompatButton btnAccept, @NonNull AppCompatButton btnDecline,
      @NonNull LinearLayoutCompat buttonLayout, @NonNull FrameLayout content,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.buttonLayout = buttonLayout;
    this.content = content;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderContentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not checked at runtime, so this explicit test gives a
    // clear failure for a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, inflate adds the layout's views to parent. That
    // is why bind searches parent rather than the returned view.
    inflater.inflate(R.layout.view_header_content_buttons, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHeaderContentButtonsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_accept;
      AppCompatButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      AppCompatButton btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // No cast is needed because rootView is kept as a View, so any container type can serve as
      // the root.
      return new ViewHeaderContentButtonsBinding(rootView, btnAccept, btnDecline, buttonLayout,
          content, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
