/*
 * Wraps the view_single_healthjournal layout, exposing its content, date and title text views as
 * typed fields under a LinearLayout root. The inflate overloads both hand the inflated root to
 * bind, which resolves content, date and title in that order and builds the instance only when all
 * three exist. Otherwise it throws a NullPointerException naming the first ID it failed to find,
 * so a layout edit that drops or renames one of these IDs fails at bind time rather than later.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewSingleHealthjournalBinding implements ViewBinding {
  /**
   * LinearLayout root returned by getRoot; bind casts the passed view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelHealthContent;

  @NonNull
  public final TextView labelHealthDate;

  @NonNull
  public final TextView labelHealthTitle;

  private ViewSingleHealthjournalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelHealthContent, @NonNull TextView labelHealthDate,
      @NonNull TextView labelHealthTitle) {
    this.rootView = rootView;
    this.labelHealthContent = labelHealthContent;
    this.labelHealthDate = labelHealthDate;
    this.labelHealthTitle = labelHealthTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSingleHealthjournalBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params from a container; the caller adds it
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSingleHealthjournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root, not the parent, comes back; a non-null parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.view_single_healthjournal, parent, false);
    // attachToParent true needs a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSingleHealthjournalBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.label_health_content;
      TextView labelHealthContent = ViewBindings.findChildViewById(rootView, id);
      if (labelHealthContent == null) {
        break missingId;
      }

      id = R.id.label_health_date;
      TextView labelHealthDate = ViewBindings.findChildViewById(rootView, id);
      if (labelHealthDate == null) {
        break missingId;
      }

      id = R.id.label_health_title;
      TextView labelHealthTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelHealthTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout; it is reached
      // only after all three text views are found.
      return new ViewSingleHealthjournalBinding((LinearLayout) rootView, labelHealthContent,
          labelHealthDate, labelHealthTitle);
    }
    // Example: if label_health_date is missing, content was found but id then held
    // R.id.label_health_date, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
