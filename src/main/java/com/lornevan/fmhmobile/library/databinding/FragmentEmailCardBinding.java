/*
 * Binds the fragment_email_card layout: a CardView root and fifteen required children, exposed as
 * final public fields. Callers either inflate a new tree or wrap an existing one. Both paths end
 * in bind, which checks each id in field order and stops at the first view that is absent. On
 * success every field is non-null and fixed for the life of the object. Callers can then reach
 * each child directly instead of searching the tree again.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentEmailCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView divHead;

  @NonNull
  public final TextView emailContent;

  @NonNull
  public final TextView emailDate;

  @NonNull
  public final TextView emailFrom;

  @NonNull
  public final TextView emailSubject;

  @NonNull
  public final TextView emailTime;

  @NonNull
  public final TextView emailTo;

  /**
   * Declared as a plain View, so any widget type placed under this id satisfies the lookup.
   */
  @NonNull
  public final View eof;

  @NonNull
  public final TextView from;

  /**
   * Only the RecyclerView itself is bound. Nothing here sets an adapter or layout manager, so the
   * caller must supply both before items appear.
   */
  @NonNull
  public final RecyclerView recycleListAttachments;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView to;

  @NonNull
  public final TextView tvFormsinfo;

  @NonNull
  public final FrameLayout viewForms;

  /**
   * Private, so instances come only from bind, which has already checked all fifteen views for
   * null.
   */
  private FragmentEmailCardBinding(@NonNull CardView rootView, @NonNull TextView date,
      @NonNull ImageView divHead, @NonNull TextView emailContent, @NonNull TextView emailDate,
      @NonNull TextView emailFrom, @NonNull TextView emailSubject, @NonNull TextView emailTime,
      @NonNull TextView emailTo, @NonNull View eof, @NonNull TextView from,
      @NonNull RecyclerView recycleListAttachments, @NonNull TextView subject, @NonNull TextView to,
      @NonNull TextView tvFormsinfo, @NonNull FrameLayout viewForms) {
    this.rootView = rootView;
    this.date = date;
    this.divHead = divHead;
    this.emailContent = emailContent;
    this.emailDate = emailDate;
    this.emailFrom = emailFrom;
    this.emailSubject = emailSubject;
    this.emailTime = emailTime;
    this.emailTo = emailTo;
    this.eof = eof;
    this.from = from;
    this.recycleListAttachments = recycleListAttachments;
    this.subject = subject;
    this.to = to;
    this.tvFormsinfo = tvFormsinfo;
    this.viewForms = viewForms;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to resolve against. The
    // caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards, so the same bind path serves both the
    // attached and the detached case. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_email_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block. Normal completion always returns
    // inside it, so the code after the block runs only for a missing view.
    missingId: {
      id = R.id.date;
      // ViewBindings.findChildViewById searches the views under rootView for the id. The result is
      // cast to the declared type, so a view of a different class under that id throws
      // ClassCastException rather than breaking.
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.div_head;
      ImageView divHead = ViewBindings.findChildViewById(rootView, id);
      if (divHead == null) {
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

      id = R.id.email_from;
      TextView emailFrom = ViewBindings.findChildViewById(rootView, id);
      if (emailFrom == null) {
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

      id = R.id.email_to;
      TextView emailTo = ViewBindings.findChildViewById(rootView, id);
      if (emailTo == null) {
        break missingId;
      }

      id = R.id.eof;
      // The value is untyped, so the only way this step can fail is that the id is absent.
      View eof = ViewBindings.findChildViewById(rootView, id);
      if (eof == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.recycleList_attachments;
      RecyclerView recycleListAttachments = ViewBindings.findChildViewById(rootView, id);
      if (recycleListAttachments == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.tv_formsinfo;
      TextView tvFormsinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFormsinfo == null) {
        break missingId;
      }

      id = R.id.view_forms;
      FrameLayout viewForms = ViewBindings.findChildViewById(rootView, id);
      if (viewForms == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView. The argument order must match the
      // constructor's parameter order, because several neighbouring parameters share the TextView
      // type and a swap would still compile.
      return new FragmentEmailCardBinding((CardView) rootView, date, divHead, emailContent,
          emailDate, emailFrom, emailSubject, emailTime, emailTo, eof, from, recycleListAttachments,
          subject, to, tvFormsinfo, viewForms);
    }
    // Example: if the first eleven lookups succeed and R.id.subject is absent, id still holds
    // R.id.subject, and the message ends with a name of the form package:id/subject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
