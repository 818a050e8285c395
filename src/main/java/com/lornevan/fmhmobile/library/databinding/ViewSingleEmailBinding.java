/*
 * Binds the view_single_email layout's thread list and progress bar, but unlike a normal binding
 * it inflates straight into a required parent, which then acts as the binding's root. bind looks
 * up the list and then the progress bar, throwing a NullPointerException that names the first
 * missing ID.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewSingleEmailBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was handed in, not the layout's own root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView lvEmailThread;

  @NonNull
  public final ProgressBar progressBar;

  private ViewSingleEmailBinding(@NonNull View rootView, @NonNull RecyclerView lvEmailThread,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.lvEmailThread = lvEmailThread;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSingleEmailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent becomes the root, so a null parent is rejected at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout's views to parent, which is why bind then searches
    // parent for them.
    inflater.inflate(R.layout.view_single_email, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSingleEmailBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.lv_emailThread;
      RecyclerView lvEmailThread = ViewBindings.findChildViewById(rootView, id);
      if (lvEmailThread == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No cast is needed since the root is kept as a plain View.
      return new ViewSingleEmailBinding(rootView, lvEmailThread, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
