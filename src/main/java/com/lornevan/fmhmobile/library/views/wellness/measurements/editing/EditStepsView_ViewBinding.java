/*
 * Binds EditStepsView's seven views by id. The date field and the save button also get debouncing
 * listeners that hand the tapped view to the target's onClick. unbind nulls the seven fields and
 * then removes the two listeners through the views kept here.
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
 * Binds EditStepsView's fields; save and the date field both go to onClick, which tells them apart
 * by id.
 */
public final class EditStepsView_ViewBinding implements Unbinder {
  private EditStepsView target;

  /**
   * Kept so unbind can still reach the date field after target.dateField is nulled.
   */
  private View viewDateField;

  private View viewBtnSave;

  @UiThread
  public EditStepsView_ViewBinding(EditStepsView target) {
    this(target, target);
  }

  @UiThread
  public EditStepsView_ViewBinding(final EditStepsView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date_field, "field 'dateField' and method 'onClick'");
    target.dateField = Utils.castView(view, R.id.date_field, "field 'dateField'", FMHTextInputField.class);
    viewDateField = view;
    // Debounced: after one accepted click, further clicks on debounced views are ignored until the
    // main thread has run the posted re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stepsField = Utils.findRequiredViewAsType(source, R.id.steps_field, "field 'stepsField'", FMHTextInputField.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnDelete is only stored; this class sets no click listener on it, so unbind has nothing to
    // remove for it.
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", View.class);
    target.tvSelfEnteredWarning = Utils.findRequiredViewAsType(source, R.id.tv_self_entered_warning, "field 'tvSelfEnteredWarning'", View.class);
  }

  @Override
  public void unbind() {
    EditStepsView target = this.target;
    // The target is nulled before the fields, so a repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateField = null;
    target.stepsField = null;
    target.btnSave = null;
    target.btnDelete = null;
    target.toolbar = null;
    target.divider = null;
    target.tvSelfEnteredWarning = null;

    viewDateField.setOnClickListener(null);
    viewDateField = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
