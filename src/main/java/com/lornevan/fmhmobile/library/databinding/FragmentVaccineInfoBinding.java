/*
 * Holds the vaccine info layout: a LinearLayout root with one RecyclerView and five TextViews,
 * each exposed as a final field. Either inflate overload reaches bind, which resolves the six
 * children in a fixed order and builds the object only if none is missing. The first absent view
 * aborts with an exception naming it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentVaccineInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAbbrev;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSynonyms;

  @NonNull
  public final TextView tvTitle;

  private FragmentVaccineInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView tvAbbrev, @NonNull TextView tvEmpty, @NonNull TextView tvName, @NonNull TextView tvSynonyms, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvAbbrev = tvAbbrev;
    this.tvEmpty = tvEmpty;
    this.tvName = tvName;
    this.tvSynonyms = tvSynonyms;
    this.tvTitle = tvTitle;
  }

  @Override // androidx.viewbinding.ViewBinding
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentVaccineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, leaving the root without a parent for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVaccineInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so parent serves only for layout params. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vaccine_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVaccineInfoBinding bind(@NonNull View rootView) {
    // The lookups run RecyclerView first, then the five TextViews, and id tracks the current one
    // so the throw reports where the chain stopped. For example, a missing tv_name leaves id at
    // R.id.tv_name after the three earlier views are found.
    int id = R.id.recyclerView;
    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    if (recyclerView != null) {
      id = R.id.tv_abbrev;
      TextView tvAbbrev = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_abbrev);
      if (tvAbbrev != null) {
        id = R.id.tv_empty;
        TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_empty);
        if (tvEmpty != null) {
          id = R.id.tv_name;
          TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_name);
          if (tvName != null) {
            id = R.id.tv_synonyms;
            TextView tvSynonyms = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_synonyms);
            if (tvSynonyms != null) {
              id = R.id.tv_title;
              TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
              if (tvTitle != null) {
                // All six views exist at this point; the cast requires the layout root to be a
                // LinearLayout.
                return new FragmentVaccineInfoBinding((LinearLayout) rootView, recyclerView, tvAbbrev, tvEmpty, tvName, tvSynonyms, tvTitle);
              }
            }
          }
        }
      }
    }
    // Only reached when a lookup returned null; the resource name of id makes the error message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
