/*
 * Binds the view_update layout, exposing three TextViews used as cancel, ignore and update-now
 * buttons, a ScrollView section and a LoadingView. Inflation is always detached first; the
 * three-argument overload may then add the root to a parent, and both paths end in bind. bind
 * resolves the five children in order and throws with the resource name of the first one absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.LoadingView;

public final class ViewUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnIgnoreUpdate;

  @NonNull
  public final TextView btnUpdateNow;

  @NonNull
  public final ScrollView updateSection;

  @NonNull
  public final LoadingView viewLoading;

  private ViewUpdateBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnIgnoreUpdate, @NonNull TextView btnUpdateNow,
      @NonNull ScrollView updateSection, @NonNull LoadingView viewLoading) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnIgnoreUpdate = btnIgnoreUpdate;
    this.btnUpdateNow = btnUpdateNow;
    this.updateSection = updateSection;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent supplies
    // layout params only; the root is added below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup follows the same step: set id, find the child, break on null, so the code after
    // the block always sees the failing ID.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ignore_update;
      TextView btnIgnoreUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnIgnoreUpdate == null) {
        break missingId;
      }

      id = R.id.btn_updateNow;
      TextView btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.update_section;
      ScrollView updateSection = ViewBindings.findChildViewById(rootView, id);
      if (updateSection == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      LoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // Casting the root to FrameLayout requires the layout's top element to be a FrameLayout;
      // otherwise a ClassCastException is thrown here.
      return new ViewUpdateBinding((FrameLayout) rootView, btnCancel, btnIgnoreUpdate,
          btnUpdateNow, updateSection, viewLoading);
    }
    // Converts the failing ID into its full resource name so the NullPointerException says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
