/*
 * Binds the list dialog layout, whose root is itself the RecyclerView, so the root and listView
 * are the same object. inflate hands the inflated view to bind, which makes no child lookup.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class FragmentListDialogBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView listView;

  private FragmentListDialogBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListDialogBinding bind(@NonNull View rootView) {
    // Explicit null check, because no child lookup follows that would fail on a null root first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a RecyclerView. No id search
    // happens, so the layout's root must be the list itself.
    RecyclerView listView = (RecyclerView) rootView;

    return new FragmentListDialogBinding((RecyclerView) rootView, listView);
  }
}
