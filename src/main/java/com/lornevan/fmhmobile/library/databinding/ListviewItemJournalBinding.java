/*
 * Gives typed access to the listview_item_journal layout: a CardView root containing a CheckBox,
 * three TextViews for date, subject and title, and a RelativeLayout. inflate builds the tree and
 * passes it to bind, which looks up the five children in a fixed order and creates the binding
 * only when all are found. The first missing child stops the search and is named in the thrown
 * NullPointerException, so later children are not checked.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ListviewItemJournalBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checkBoxHealthJournal;

  @NonNull
  public final TextView healthJournalDateLabel;

  @NonNull
  public final TextView healthJournalSubjectLabel;

  @NonNull
  public final TextView healthJournalTitleLabel;

  @NonNull
  public final RelativeLayout healthSummaryContent;

  @NonNull
  public static ListviewItemJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewItemJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the card root itself reaches bind; attachToParent true adds it to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.listview_item_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private ListviewItemJournalBinding(@NonNull CardView rootView,
      @NonNull CheckBox checkBoxHealthJournal, @NonNull TextView healthJournalDateLabel,
      @NonNull TextView healthJournalSubjectLabel, @NonNull TextView healthJournalTitleLabel,
      @NonNull RelativeLayout healthSummaryContent) {
    this.rootView = rootView;
    this.checkBoxHealthJournal = checkBoxHealthJournal;
    this.healthJournalDateLabel = healthJournalDateLabel;
    this.healthJournalSubjectLabel = healthJournalSubjectLabel;
    this.healthJournalTitleLabel = healthJournalTitleLabel;
    this.healthSummaryContent = healthSummaryContent;
  }

  @NonNull
  public static ListviewItemJournalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      id = R.id.checkBoxHealthJournal;
      // Each step sets id before searching, so after a break id still names the child that failed.
      // For example, it names healthJournalTitleLabel if the checkbox, date and subject were found
      // but the title was not.
      CheckBox checkBoxHealthJournal = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxHealthJournal == null) {
        break missingId;
      }

      id = R.id.healthJournalDateLabel;
      TextView healthJournalDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthJournalDateLabel == null) {
        break missingId;
      }

      id = R.id.healthJournalSubjectLabel;
      TextView healthJournalSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthJournalSubjectLabel == null) {
        break missingId;
      }

      id = R.id.healthJournalTitleLabel;
      TextView healthJournalTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthJournalTitleLabel == null) {
        break missingId;
      }

      id = R.id.health_summary_content;
      // The view under health_summary_content is cast to RelativeLayout on assignment, so a view
      // of another class here throws ClassCastException rather than the missing-view error.
      RelativeLayout healthSummaryContent = ViewBindings.findChildViewById(rootView, id);
      if (healthSummaryContent == null) {
        break missingId;
      }

      // The CardView cast runs only after all five children are found.
      return new ListviewItemJournalBinding((CardView) rootView, checkBoxHealthJournal,
          healthJournalDateLabel, healthJournalSubjectLabel, healthJournalTitleLabel,
          healthSummaryContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
