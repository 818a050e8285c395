/*
 * Butter Knife–style view binding for EmailComposeActivity. The constructor looks up each required
 * view in the source hierarchy by resource ID and assigns it to the activity's fields. It then
 * routes the history checkbox's checked-change events to onToggleHistoryClicked. unbind reverses
 * this: it nulls the fields, detaches the listener and then releases the base-class bindings. A
 * second unbind call throws. Binding runs on the UI thread and needs the activity's layout to be
 * in place, because a missing required view makes the lookup throw.
 */
package com.lornevan.fmhmobile.library.views.email;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity_ViewBinding;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class EmailComposeActivity_ViewBinding extends GenericActivity_ViewBinding {
  private EmailComposeActivity target;

  private View cbToggleHistoryView;

  @UiThread
  public EmailComposeActivity_ViewBinding(EmailComposeActivity target) {
    // The single-argument form searches the window's decor view, so every lookup covers the whole
    // activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailComposeActivity_ViewBinding(final EmailComposeActivity target, View source) {
    // Base-class bindings are made before this class's own, and unbind releases them last, so the
    // order nests.
    super(target, source);

    this.target = target;

    // The quoted description is only used in the exception message when the view is missing or has
    // the wrong type.
    target.mBodyField = Utils.findRequiredViewAsType(source, R.id.compose_body, "field 'mBodyField'", EditText.class);
    target.txtLimit = Utils.findRequiredViewAsType(source, R.id.txt_limit, "field 'txtLimit'", TextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.compose_spinner, "field 'mSpinner'", HintSpinner.class);
    target.subjectField = Utils.findRequiredViewAsType(source, R.id.compose_subject, "field 'subjectField'", TextView.class);
    target.viewHistory = Utils.findRequiredView(source, R.id.layoutHistory, "field 'viewHistory'");
    target.recyclerAttachments = Utils.findRequiredViewAsType(source, R.id.recycleList_attachments, "field 'recyclerAttachments'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress, "field 'progressBar'");
    View view;
    // The view is kept in cbToggleHistoryView so unbind can later remove the listener attached to
    // it.
    view = Utils.findRequiredView(source, R.id.cbToggleHistory, "method 'onToggleHistoryClicked'");
    cbToggleHistoryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToggleHistoryClicked(isChecked
        );
      }
    });
  }

  @Override
  public void unbind() {
    EmailComposeActivity target = this.target;
    // target doubles as the bound/unbound flag, so a repeated unbind is rejected instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBodyField = null;
    target.txtLimit = null;
    target.mSpinner = null;
    target.subjectField = null;
    target.viewHistory = null;
    target.recyclerAttachments = null;
    target.progressBar = null;

    ((CompoundButton) cbToggleHistoryView).setOnCheckedChangeListener(null);
    cbToggleHistoryView = null;

    super.unbind();
  }
}
