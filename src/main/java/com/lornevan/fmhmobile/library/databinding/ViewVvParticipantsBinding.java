/*
 * Binds the participants layout to typed fields: a RecyclerView, a label and an included toolbar
 * inside a ConstraintLayout root. inflate builds the view tree from the layout resource and passes
 * it to bind. bind finds each child by id, wraps the toolbar in its own binding, and either
 * returns the filled holder or throws naming the first id it could not find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewVvParticipantsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvParticipants;

  /**
   * The included toolbar is held as its own binding object rather than as a raw view, so its
   * children are reached through this field.
   */
  @NonNull
  public final LighterToolbarBinding toolbar;

  @NonNull
  public final TextView tvInVisitLabel;

  private ViewVvParticipantsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvParticipants, @NonNull LighterToolbarBinding toolbar,
      @NonNull TextView tvInVisitLabel) {
    this.rootView = rootView;
    this.rvParticipants = rvParticipants;
    this.toolbar = toolbar;
    this.tvInVisitLabel = tvInVisitLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVvParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVvParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies the root's layout params at this step. Calling with
    // attachToParent true and a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_vv_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVvParticipantsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup leaves this block with id set to the missing resource. For example, a
    // layout lacking tv_in_visit_label gets past rv_participants and the toolbar, then fails on
    // that id.
    missingId: {
      id = R.id.rv_participants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is bound only after its null check and before the label lookup. The
      // nested binding is therefore built even when the label then turns out to be missing.
      LighterToolbarBinding binding_toolbar = LighterToolbarBinding.bind(toolbar);

      id = R.id.tv_in_visit_label;
      TextView tvInVisitLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInVisitLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all the
      // lookups have succeeded.
      return new ViewVvParticipantsBinding((ConstraintLayout) rootView, rvParticipants,
          binding_toolbar, tvInVisitLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
