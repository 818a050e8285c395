/*
 * Wraps the view_reminders_list layout, a ConstraintLayout root, and exposes five children: an add
 * button, an ExtendedFloatingActionButton, a FrameLayout, a RecyclerView and a TextView. The
 * inflate overloads create the layout and hand its root to bind. bind looks up the five by id in a
 * fixed order and constructs the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id. getRoot returns the root for placing in a
 * parent or window.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lornevan.fmhmobile.library.R;

public final class ViewRemindersListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddReminder;

  /**
   * Typed as the Material ExtendedFloatingActionButton, so the layout must declare that class or a
   * subclass under this id. A view of another type fails with ClassCastException when bind assigns
   * it.
   */
  @NonNull
  public final ExtendedFloatingActionButton btnForceRefresh;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView viewNeedsPush;

  /**
   * Private, so every instance comes from bind with all five views already checked for null.
   */
  private ViewRemindersListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddReminder,
      @NonNull ExtendedFloatingActionButton btnForceRefresh,
      @NonNull FrameLayout progressBarHolder, @NonNull RecyclerView recyclerView,
      @NonNull TextView viewNeedsPush) {
    this.rootView = rootView;
    this.btnAddReminder = btnAddReminder;
    this.btnForceRefresh = btnForceRefresh;
    this.progressBarHolder = progressBarHolder;
    this.recyclerView = recyclerView;
    this.viewNeedsPush = viewNeedsPush;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRemindersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRemindersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params; attaching is done separately, so bind receives the
    // inflated root rather than parent.
    View root = inflater.inflate(R.layout.view_reminders_list, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRemindersListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null leaves id set to that view's id and jumps past the
    // return. For example, with btn_add_reminder present but btn_force_refresh absent, id is
    // R.id.btn_force_refresh and the remaining three lookups are skipped.
    missingId: {
      id = R.id.btn_add_reminder;
      AppCompatButton btnAddReminder = ViewBindings.findChildViewById(rootView, id);
      if (btnAddReminder == null) {
        break missingId;
      }

      id = R.id.btn_force_refresh;
      ExtendedFloatingActionButton btnForceRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnForceRefresh == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      // Shares its id name with the horizontal recycler layout; only this root's children are
      // searched, so the two do not collide.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_needs_push;
      TextView viewNeedsPush = ViewBindings.findChildViewById(rootView, id);
      if (viewNeedsPush == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ViewRemindersListBinding((ConstraintLayout) rootView, btnAddReminder,
          btnForceRefresh, progressBarHolder, recyclerView, viewNeedsPush);
    }
    // Converts the failing id to a package:id/entry name, so the earlier example produces a
    // message ending in id/btn_force_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
