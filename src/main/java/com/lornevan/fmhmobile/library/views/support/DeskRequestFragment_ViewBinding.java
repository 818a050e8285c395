/*
 * Binds the shared request-form views of DeskRequestFragment to the fragment's fields and attaches
 * two listeners. A text watcher on the comments field calls onEditChangeComments, and a debouncing
 * click listener on the submit button calls btnSubmit. onEditChangeComments is an overridable
 * method, so a subclass override receives the comments edits. unbind nulls the fields and removes
 * both listeners. It also marks the binding cleared, so a second call throws.
 */
package com.lornevan.fmhmobile.library.views.support;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class DeskRequestFragment_ViewBinding implements Unbinder {
  private DeskRequestFragment target;

  private View view2131296595;
  private TextWatcher view2131296595TextWatcher;
  private View view2131296429;

  @UiThread
  public DeskRequestFragment_ViewBinding(final DeskRequestFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the layout lacks that id, so every layout used with this
    // fragment must contain all five views.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.edit_comments, "field 'ed_comments' and method 'onEditChangeComments'");
    target.ed_comments = Utils.castView(view, R.id.edit_comments, "field 'ed_comments'", EditText.class);
    view2131296595 = view;
    // Kept in a field because removeTextChangedListener needs this same instance.
    view2131296595TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296595TextWatcher);
    // The email field is only assigned here. Its validation runs from btnSubmit through onFocus,
    // not from a watcher.
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btnSubmit'");
    view2131296429 = view;
    // The debouncing listener ignores further clicks that come in while one is being handled, so a
    // rapid double tap calls btnSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeskRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target flags the binding as released. Subclass bindings call this method last,
    // through super.unbind.
    this.target = null;

    target.scrollView = null;
    target.progressBar = null;
    target.ed_comments = null;
    target.edEmail = null;

    ((TextView) view2131296595).removeTextChangedListener(view2131296595TextWatcher);
    view2131296595TextWatcher = null;
    view2131296595 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
