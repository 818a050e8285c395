/*
 * Wraps an inflated email row, a CardView holding a checkbox, four text views, a guideline and an
 * attachment image, so callers reach each child through a final field instead of repeated lookups.
 * Both inflate overloads funnel into bind, which resolves every child once and fails fast on the
 * first one missing. The private constructor is reached only from bind after all null checks, so
 * every instance holds non-null views taken from one view tree.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * A view binding for the layout <code>tablerow_email.xml</code>.
 */
public final class TablerowEmailBinding implements ViewBinding {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final TextView emailContent;

  @NonNull
  public final TextView emailDate;

  @NonNull
  public final TextView emailSubject;

  @NonNull
  public final TextView emailTime;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final ImageView ivAttachment;

  /**
   * Convenience form with no parent: the row gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static TablerowEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because inflating with true would
    // return the parent instead of the row, and bind must receive the row's CardView; parent still
    // supplies layout params here.
    View root = inflater.inflate(R.layout.tablerow_email, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, since addView is called
    // on it directly.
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

  private TablerowEmailBinding(@NonNull CardView rootView, @NonNull CheckBox checkBox1,
      @NonNull TextView emailContent, @NonNull TextView emailDate, @NonNull TextView emailSubject,
      @NonNull TextView emailTime, @NonNull Guideline guidelineBottom,
      @NonNull ImageView ivAttachment) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.emailContent = emailContent;
    this.emailDate = emailDate;
    this.emailSubject = emailSubject;
    this.emailTime = emailTime;
    this.guidelineBottom = guidelineBottom;
    this.ivAttachment = ivAttachment;
  }

  /**
   * Checks the children in a fixed order and throws on the first missing id, so a layout lacking
   * both email_date and iv_attachment reports only email_date.
   */
  @NonNull
  public static TablerowEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labelled block: each failed lookup breaks out to the error path below with id still holding
    // the lookup that failed; reaching the return means all seven children were found.
    missingId: {
      id = R.id.checkBox1;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.email_content;
      TextView emailContent = ViewBindings.findChildViewById(rootView, id);
      if (emailContent == null) {
        break missingId;
      }

      id = R.id.email_date;
      TextView emailDate = ViewBindings.findChildViewById(rootView, id);
      if (emailDate == null) {
        break missingId;
      }

      id = R.id.email_subject;
      TextView emailSubject = ViewBindings.findChildViewById(rootView, id);
      if (emailSubject == null) {
        break missingId;
      }

      id = R.id.email_time;
      TextView emailTime = ViewBindings.findChildViewById(rootView, id);
      if (emailTime == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a CardView, even when
      // every child was found.
      return new TablerowEmailBinding((CardView) rootView, checkBox1, emailContent, emailDate,
          emailSubject, emailTime, guidelineBottom, ivAttachment);
    }
    // Turns the numeric id into its resource name so the message names the missing view, for
    // example the email_time entry when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
