/*
 * Binds EditBloodPressureView's toolbar, input fields, buttons and labels by id at construction.
 * The date and time fields and the save and delete buttons also get a debouncing click listener
 * that passes the tapped view on. Each of those four views is also kept in its own field here.
 * unbind nulls the target's ten view fields first and then uses the kept views to remove the four
 * listeners.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

/**
 * Binds EditBloodPressureView's fields; the date and time fields, save and delete all go to
 * onClick, which tells them apart by id.
 */
public final class EditBloodPressureView_ViewBinding implements Unbinder {
  private EditBloodPressureView target;

  /**
   * These four copies outlive the target's fields during unbind, which is what lets the listeners
   * be removed afterwards.
   */
  private View viewDateField;

  private View viewTimeField;

  private View viewBtnSave;

  private View viewBtnDelete;

  @UiThread
  public EditBloodPressureView_ViewBinding(EditBloodPressureView target) {
    this(target, target);
  }

  @UiThread
  public EditBloodPressureView_ViewBinding(final EditBloodPressureView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Uses findRequiredView then castView, rather than findRequiredViewAsType, because the untyped
    // view is also needed to hold the listener. The message string names both the field and the
    // method, so a missing id reports what depended on it.
    view = Utils.findRequiredView(source, R.id.date_field, "field 'dateField' and method 'onClick'");
    target.dateField = Utils.castView(view, R.id.date_field, "field 'dateField'", FMHTextInputField.class);
    viewDateField = view;
    // Debounced: after an accepted click, clicks on any debounced view are dropped until the
    // re-enable posted to the main thread has run. This keeps a quick double tap from reaching
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view the listener sits on, so onClick receives dateField here.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_field, "field 'timeField' and method 'onClick'");
    target.timeField = Utils.castView(view, R.id.time_field, "field 'timeField'", FMHTextInputField.class);
    viewTimeField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Systolic, diastolic and comments are plain fields with no handler set here.
    target.systolicField = Utils.findRequiredViewAsType(source, R.id.systolic_field, "field 'systolicField'", FMHTextInputField.class);
    target.diastolicField = Utils.findRequiredViewAsType(source, R.id.diastolic_field, "field 'diastolicField'", FMHTextInputField.class);
    target.commentsField = Utils.findRequiredViewAsType(source, R.id.comments_field, "field 'commentsField'", FMHTextInputField.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", View.class);
    // Typed only as View, so any widget may carry this id.
    target.tvSelfEnteredWarning = Utils.findRequiredViewAsType(source, R.id.tv_self_entered_warning, "field 'tvSelfEnteredWarning'", View.class);
  }

  @Override
  public void unbind() {
    EditBloodPressureView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.dateField = null;
    target.timeField = null;
    target.systolicField = null;
    target.diastolicField = null;
    target.commentsField = null;
    target.btnSave = null;
    target.btnDelete = null;
    target.divider = null;
    target.tvSelfEnteredWarning = null;

    // Listeners are cleared only after the fields, through the views kept in this class, since the
    // target's fields are already null by now.
    viewDateField.setOnClickListener(null);
    viewDateField = null;
    viewTimeField.setOnClickListener(null);
    viewTimeField = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
