/*
 * Wraps the fragment_export_document_chooser layout in an object that holds each of its views in a
 * typed field, so callers look each view up only once. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds the ten child views by id in a fixed order and throws on
 * the first one that is missing. The result holds a LinearLayout root plus the search button,
 * select-all checkbox, progress bar, list, search-type spinner, text views and two date inputs.
 * All fields are final and are set only through the private constructor, so an instance exists
 * only when every view was found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class FragmentExportDocumentChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSearch;

  @NonNull
  public final CheckBox cbSelectAll;

  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinnerSearchTypes;

  @NonNull
  public final TextView tvClearFilter;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Declared as EditText, so the view with id tv_end_date must be an EditText or a subclass of it.
   * In bind, a view of any other class fails with a ClassCastException at the assignment, not with
   * the missing-view error.
   */
  @NonNull
  public final EditText tvEndDate;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final EditText tvStartDate;

  private FragmentExportDocumentChooserBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSearch, @NonNull CheckBox cbSelectAll,
      @NonNull BlockingProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Spinner spinnerSearchTypes, @NonNull TextView tvClearFilter,
      @NonNull TextView tvEmpty, @NonNull EditText tvEndDate, @NonNull TextView tvSelectAll,
      @NonNull EditText tvStartDate) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.cbSelectAll = cbSelectAll;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.spinnerSearchTypes = spinnerSearchTypes;
    this.tvClearFilter = tvClearFilter;
    this.tvEmpty = tvEmpty;
    this.tvEndDate = tvEndDate;
    this.tvSelectAll = tvSelectAll;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind cast to LinearLayout: either the view built by inflate or the
    // view passed straight to bind.
    return rootView;
  }

  @NonNull
  public static FragmentExportDocumentChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent, and the caller
    // must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportDocumentChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the inflater build layout params from
    // the parent without adding the view. The inflater therefore returns the layout's own root,
    // which is what bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_export_document_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Creating the binding and attaching the view are separate steps, so a missing view still
    // throws after the root was already added to the parent when attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static FragmentExportDocumentChooserBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block gives one exit for every failed lookup. Each step stores its id before the
    // search, so a break leaves id naming the view that failed. For example, if cb_select_all is
    // absent, btn_search was already found and id still holds R.id.cb_select_all at the throw.
    missingId: {
      id = R.id.btn_search;
      AppCompatButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.cb_select_all;
      CheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_search_types;
      Spinner spinnerSearchTypes = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSearchTypes == null) {
        break missingId;
      }

      id = R.id.tv_clear_filter;
      TextView tvClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvClearFilter == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      EditText tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      EditText tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout. A root of any other class throws
      // ClassCastException here even when all ten children were found.
      return new FragmentExportDocumentChooserBinding((LinearLayout) rootView, btnSearch, cbSelectAll,
          progressBar, recyclerView, spinnerSearchTypes, tvClearFilter, tvEmpty, tvEndDate,
          tvSelectAll, tvStartDate);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the message
    // says which view is missing; only the first gap in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
