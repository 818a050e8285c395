/*
 * Extends the base request-form binding with the subject field. The super constructor binds the
 * scroll view, progress bar, comments, email and submit button. This constructor then assigns
 * edSubject and attaches a text watcher that forwards each change to onEditChangeComments. unbind
 * clears the subject field and its watcher before the base unbind releases the shared views.
 */
package com.lornevan.fmhmobile.library.views.support;

import androidx.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class CreateSupportRequestFragment_ViewBinding extends DeskRequestFragment_ViewBinding {
  private CreateSupportRequestFragment target;

  private View view2131296598;
  private TextWatcher view2131296598TextWatcher;

  @UiThread
  public CreateSupportRequestFragment_ViewBinding(final CreateSupportRequestFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks edit_subject. The view is kept so the same
    // watcher instance can later be removed.
    view = Utils.findRequiredView(source, R.id.edit_subject, "field 'edSubject' and method 'onEditChangeComments'");
    target.edSubject = Utils.castView(view, R.id.edit_subject, "field 'edSubject'", EditText.class);
    view2131296598 = view;
    // Only onTextChanged forwards; the before and after callbacks do nothing.
    view2131296598TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditChangeComments(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296598TextWatcher);
  }

  @Override
  public void unbind() {
    // Copies target into a local so the field can be nulled first while edSubject is still cleared
    // on the fragment.
    CreateSupportRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSubject = null;

    ((TextView) view2131296598).removeTextChangedListener(view2131296598TextWatcher);
    view2131296598TextWatcher = null;
    view2131296598 = null;

    // Called last, after the subject-specific parts are released; the base unbind then clears the
    // shared fields and listeners.
    super.unbind();
  }
}
