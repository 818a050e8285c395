/*
 * Binds the participant_list_item layout, whose root is a ConstraintLayout, to one ImageView and
 * three TextViews. Each inflate overload inflates the layout and hands the root to bind. bind
 * finds every child by id in a fixed order and either returns an instance with all four references
 * set or throws, naming the first id it could not find. A holder of an instance can rely on every
 * public field being non-null.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ParticipantListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVideoPresence;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRelationship;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public static ParticipantListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParticipantListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout parameters for the root; the
    // returned view is the root itself, which bind requires.
    View root = inflater.inflate(R.layout.participant_list_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ParticipantListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVideoPresence, @NonNull TextView tvName,
      @NonNull TextView tvRelationship, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivVideoPresence = ivVideoPresence;
    this.tvName = tvName;
    this.tvRelationship = tvRelationship;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ParticipantListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the order iv_video_presence, tv_name, tv_relationship, tv_status; if only
    // tv_status is missing, the first three succeed and id holds tv_status when the block is left.
    missingId: {
      id = R.id.iv_video_presence;
      ImageView ivVideoPresence = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPresence == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_relationship;
      TextView tvRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationship == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another view type throws ClassCastException.
      return new ParticipantListItemBinding((ConstraintLayout) rootView, ivVideoPresence, tvName,
          tvRelationship, tvStatus);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
