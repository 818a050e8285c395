/*
 * Binds the layout_authorized_individuals layout: a ConstraintLayout root holding two header
 * texts, two RecyclerViews, a barrier, a nested scroll view, two floating action buttons, two more
 * text views and a nested toolbar binding. Callers either inflate the layout, optionally attaching
 * it to a parent, or hand an already inflated root to bind. bind resolves each required child by
 * id in a fixed order and fails on the first one absent. Only after that does it cast the root and
 * build the instance, so a returned binding has every field set.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;

public final class LayoutAuthorizedIndividualsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessYourAccountHeader;

  @NonNull
  public final TextView accountYouCanAccessHeader;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FloatingActionButton fabAddAuthIndividual;

  @NonNull
  public final FloatingActionButton fabPlaceholder;

  @NonNull
  public final RecyclerView rvAccessYourAccount;

  @NonNull
  public final RecyclerView rvAccountYouCanAccess;

  /**
   * The included toolbar is exposed as its own ToolbarBinding, so its inner views are reached
   * through this field.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvCannotAccessAnyAccount;

  @NonNull
  public final TextView tvNoAccountsHaveAccess;

  /**
   * Private so that instances come only from bind after every child has been found.
   */
  private LayoutAuthorizedIndividualsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessYourAccountHeader, @NonNull TextView accountYouCanAccessHeader,
      @NonNull Barrier barrier, @NonNull NestedScrollView content,
      @NonNull FloatingActionButton fabAddAuthIndividual,
      @NonNull FloatingActionButton fabPlaceholder, @NonNull RecyclerView rvAccessYourAccount,
      @NonNull RecyclerView rvAccountYouCanAccess, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvCannotAccessAnyAccount, @NonNull TextView tvNoAccountsHaveAccess) {
    this.rootView = rootView;
    this.accessYourAccountHeader = accessYourAccountHeader;
    this.accountYouCanAccessHeader = accountYouCanAccessHeader;
    this.barrier = barrier;
    this.content = content;
    this.fabAddAuthIndividual = fabAddAuthIndividual;
    this.fabPlaceholder = fabPlaceholder;
    this.rvAccessYourAccount = rvAccessYourAccount;
    this.rvAccountYouCanAccess = rvAccountYouCanAccess;
    this.toolbar = toolbar;
    this.tvCannotAccessAnyAccount = tvCannotAccessAnyAccount;
    this.tvNoAccountsHaveAccess = tvNoAccountsHaveAccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuthorizedIndividualsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, so the caller must add getRoot to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAuthorizedIndividualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params for the root without adding
    // it; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.layout_authorized_individuals, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAuthorizedIndividualsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its lookup, so on a break id names the first missing view; later
    // views are not checked.
    missingId: {
      id = R.id.access_your_account_header;
      TextView accessYourAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (accessYourAccountHeader == null) {
        break missingId;
      }

      id = R.id.account_you_can_access_header;
      TextView accountYouCanAccessHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountYouCanAccessHeader == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fab_add_auth_individual;
      FloatingActionButton fabAddAuthIndividual = ViewBindings.findChildViewById(rootView, id);
      if (fabAddAuthIndividual == null) {
        break missingId;
      }

      id = R.id.fab_placeholder;
      FloatingActionButton fabPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fabPlaceholder == null) {
        break missingId;
      }

      id = R.id.rv_access_your_account;
      RecyclerView rvAccessYourAccount = ViewBindings.findChildViewById(rootView, id);
      if (rvAccessYourAccount == null) {
        break missingId;
      }

      id = R.id.rv_account_you_can_access;
      RecyclerView rvAccountYouCanAccess = ViewBindings.findChildViewById(rootView, id);
      if (rvAccountYouCanAccess == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and wrapped in ToolbarBinding straight away, before the two
      // remaining text views are looked up.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_cannot_access_any_account;
      TextView tvCannotAccessAnyAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCannotAccessAnyAccount == null) {
        break missingId;
      }

      id = R.id.tv_no_accounts_have_access;
      TextView tvNoAccountsHaveAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccountsHaveAccess == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded; a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than during the lookups.
      return new LayoutAuthorizedIndividualsBinding((ConstraintLayout) rootView,
          accessYourAccountHeader, accountYouCanAccessHeader, barrier, content,
          fabAddAuthIndividual, fabPlaceholder, rvAccessYourAccount, rvAccountYouCanAccess,
          binding_toolbar, tvCannotAccessAnyAccount, tvNoAccountsHaveAccess);
    }
    // Converts the id left by the failed lookup into its package:id/entry resource name, so the
    // exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
