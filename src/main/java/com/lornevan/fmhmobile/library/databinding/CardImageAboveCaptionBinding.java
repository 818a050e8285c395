/*
 * Binds R.layout.card_image_above_caption, a CardView root holding an ImageView and a caption
 * TextView, to final fields. inflate delegates to bind, which finds both children by ID and throws
 * a NullPointerException naming the first one that is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class CardImageAboveCaptionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvCaption;

  /**
   * Private; only bind creates instances, and only after both lookups succeed.
   */
  private CardImageAboveCaptionBinding(@NonNull CardView rootView, @NonNull ImageView iv,
      @NonNull TextView tvCaption) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvCaption = tvCaption;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImageAboveCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned card itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardImageAboveCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the card root, not the parent, is returned and bound; when
    // attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.card_image_above_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardImageAboveCaptionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; its ID is reported below.
    int id;
    missingId: {
      // iv is checked before tv_caption, so when both are absent the message names iv.
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_caption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the supplied root is not a CardView.
      return new CardImageAboveCaptionBinding((CardView) rootView, iv, tvCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
