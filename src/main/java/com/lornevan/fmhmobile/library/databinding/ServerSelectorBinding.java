/*
 * Binds the server_selector layout, a RelativeLayout with eight required children: a plain View, a
 * button, a checkbox, an edit field, a FrameLayout, a RecyclerView, a HintSpinner and a title
 * TextView. inflate loads the resource, optionally attaches it, and calls bind. bind resolves the
 * ids in declaration order and either builds the binding or throws naming the first absent id.
 * Callers reach each child through the public final fields, and the binding holds no other state.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public final class ServerSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so a widget of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View bar;

  /**
   * Typed as AppCompatButton. The generic lookup result is converted to the field type on
   * assignment, so a view of an incompatible class with this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final AppCompatButton cbCrash;

  @NonNull
  public final AppCompatCheckBox cbSchema;

  @NonNull
  public final EditText edCurrentServer;

  @NonNull
  public final FrameLayout layoutExtra;

  @NonNull
  public final RecyclerView rvServers;

  /**
   * Uses the library's own HintSpinner class. A plain Spinner with this id in the layout would
   * fail the typed assignment in bind.
   */
  @NonNull
  public final HintSpinner spinnerCountry;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind constructs instances, and only once all eight views were found, so none of
   * the fields is null.
   */
  private ServerSelectorBinding(@NonNull RelativeLayout rootView, @NonNull View bar,
      @NonNull AppCompatButton cbCrash, @NonNull AppCompatCheckBox cbSchema,
      @NonNull EditText edCurrentServer, @NonNull FrameLayout layoutExtra,
      @NonNull RecyclerView rvServers, @NonNull HintSpinner spinnerCountry, @NonNull TextView title) {
    this.rootView = rootView;
    this.bar = bar;
    this.cbCrash = cbCrash;
    this.cbSchema = cbSchema;
    this.edCurrentServer = edCurrentServer;
    this.layoutExtra = layoutExtra;
    this.rvServers = rvServers;
    this.spinnerCountry = spinnerCountry;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.server_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The lookups follow field order, from bar through title. That order decides which id is
      // reported when several are missing.
      id = R.id.bar;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.cbCrash;
      AppCompatButton cbCrash = ViewBindings.findChildViewById(rootView, id);
      if (cbCrash == null) {
        break missingId;
      }

      id = R.id.cbSchema;
      AppCompatCheckBox cbSchema = ViewBindings.findChildViewById(rootView, id);
      if (cbSchema == null) {
        break missingId;
      }

      id = R.id.ed_currentServer;
      EditText edCurrentServer = ViewBindings.findChildViewById(rootView, id);
      if (edCurrentServer == null) {
        break missingId;
      }

      id = R.id.layout_extra;
      FrameLayout layoutExtra = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.rv_servers;
      RecyclerView rvServers = ViewBindings.findChildViewById(rootView, id);
      if (rvServers == null) {
        break missingId;
      }

      id = R.id.spinner_country;
      // As with cbCrash, assigning the generic result to HintSpinner inserts a cast that fails if
      // the view under spinner_country is another class.
      HintSpinner spinnerCountry = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. This cast runs last, so a wrong root type is reported
      // only when all eight children exist.
      return new ServerSelectorBinding((RelativeLayout) rootView, bar, cbCrash, cbSchema,
          edCurrentServer, layoutExtra, rvServers, spinnerCountry, title);
    }
    // Example: if rv_servers is absent, the six earlier lookups succeed, id is R.id.rv_servers,
    // and spinner_country and title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
