/*
 * Binds the health journal compose layout, a LinearLayout root with two required EditTexts. bind
 * casts the root first, then looks up both EditTexts by id, and builds the holder only when both
 * are found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class HealthJournalComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as the private root returned by getRoot, since bind passes the cast
   * root view for both.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final EditText healthJournalBodyLabel;

  @NonNull
  public final EditText healthJournalComposeTitleLabel;

  private HealthJournalComposeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout, @NonNull EditText healthJournalBodyLabel, @NonNull EditText healthJournalComposeTitleLabel) {
    this.rootView = rootView;
    this.LinearLayout1 = layout;
    this.healthJournalBodyLabel = healthJournalBodyLabel;
    this.healthJournalComposeTitleLabel = healthJournalComposeTitleLabel;
  }

  @Override // androidx.viewbinding.ViewBinding
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static HealthJournalComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthJournalComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. When attachToParent is true, the view is added
    // afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.health_journal_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthJournalComposeBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even when both EditTexts exist.
    LinearLayout layout = (LinearLayout) rootView;
    // id names the EditText being looked up, so a missing healthJournalBodyLabel is reported
    // before healthJournalComposeTitleLabel is ever checked.
    int id = R.id.healthJournalBodyLabel;
    EditText healthJournalBodyLabel = (EditText) ViewBindings.findChildViewById(rootView, R.id.healthJournalBodyLabel);
    if (healthJournalBodyLabel != null) {
      id = R.id.healthJournalComposeTitleLabel;
      EditText healthJournalComposeTitleLabel = (EditText) ViewBindings.findChildViewById(rootView, R.id.healthJournalComposeTitleLabel);
      if (healthJournalComposeTitleLabel != null) {
        return new HealthJournalComposeBinding((LinearLayout) rootView, layout, healthJournalBodyLabel, healthJournalComposeTitleLabel);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
