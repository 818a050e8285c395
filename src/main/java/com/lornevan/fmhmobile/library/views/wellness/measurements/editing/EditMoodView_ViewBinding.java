/*
 * Connects EditMoodView to its layout: ten views are looked up by id into the target's fields, and
 * nine of them also get a debouncing click listener, the toolbar being the only one without.
 * Delete, save and the date field each call a handler that takes no argument. The six mood images
 * pass the tapped image to their shared handler. unbind nulls the ten fields and then uses the
 * nine views kept in this class to remove their listeners.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

/**
 * Binds EditMoodView's fields; save, delete and the date field have their own handlers, and the
 * six mood images share onSelectMood.
 */
public final class EditMoodView_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; a null here is what makes a second unbind throw.
   */
  private EditMoodView target;

  private View viewBtnDelete;

  private View viewBtnSave;

  private View viewDateField;

  /**
   * One kept view per mood image, each needed only so unbind can remove its listener.
   */
  private View viewIvAngry;

  private View viewIvAnxious;

  private View viewIvExcited;

  private View viewIvHappy;

  private View viewIvOk;

  private View viewIvSad;

  @UiThread
  public EditMoodView_ViewBinding(EditMoodView target) {
    this(target, target);
  }

  @UiThread
  public EditMoodView_ViewBinding(final EditMoodView target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if btn_delete is absent, and castView
    // throws likewise if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    // Debouncing drops a click that follows an accepted one on any debounced view before the main
    // thread runs the re-enable it posted, so a double tap does not reach onDelete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    // onSelectDate receives no view, as the date field is its only source.
    view = Utils.findRequiredView(source, R.id.date_field, "field 'dateField' and method 'onSelectDate'");
    target.dateField = Utils.castView(view, R.id.date_field, "field 'dateField'", FMHTextInputField.class);
    viewDateField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_angry, "field 'ivAngry' and method 'onSelectMood'");
    target.ivAngry = Utils.castView(view, R.id.iv_angry, "field 'ivAngry'", AppCompatImageView.class);
    viewIvAngry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 is what lets one onSelectMood serve all six images, because the handler sees
        // which image view was tapped; for example, touching iv_sad passes ivSad.
        target.onSelectMood(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_anxious, "field 'ivAnxious' and method 'onSelectMood'");
    target.ivAnxious = Utils.castView(view, R.id.iv_anxious, "field 'ivAnxious'", AppCompatImageView.class);
    viewIvAnxious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMood(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_excited, "field 'ivExcited' and method 'onSelectMood'");
    target.ivExcited = Utils.castView(view, R.id.iv_excited, "field 'ivExcited'", AppCompatImageView.class);
    viewIvExcited = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMood(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_happy, "field 'ivHappy' and method 'onSelectMood'");
    target.ivHappy = Utils.castView(view, R.id.iv_happy, "field 'ivHappy'", AppCompatImageView.class);
    viewIvHappy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMood(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ok, "field 'ivOk' and method 'onSelectMood'");
    target.ivOk = Utils.castView(view, R.id.iv_ok, "field 'ivOk'", AppCompatImageView.class);
    viewIvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMood(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sad, "field 'ivSad' and method 'onSelectMood'");
    target.ivSad = Utils.castView(view, R.id.iv_sad, "field 'ivSad'", AppCompatImageView.class);
    viewIvSad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMood(p0);
      }
    });
    // The toolbar is looked up last and gets no listener, so it is stored only as a field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EditMoodView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDelete = null;
    target.btnSave = null;
    target.dateField = null;
    target.ivAngry = null;
    target.ivAnxious = null;
    target.ivExcited = null;
    target.ivHappy = null;
    target.ivOk = null;
    target.ivSad = null;
    target.toolbar = null;

    // The target's fields are already null here, so each listener is removed through the view kept
    // in this class, and then that copy is dropped too.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewDateField.setOnClickListener(null);
    viewDateField = null;
    viewIvAngry.setOnClickListener(null);
    viewIvAngry = null;
    viewIvAnxious.setOnClickListener(null);
    viewIvAnxious = null;
    viewIvExcited.setOnClickListener(null);
    viewIvExcited = null;
    viewIvHappy.setOnClickListener(null);
    viewIvHappy = null;
    viewIvOk.setOnClickListener(null);
    viewIvOk = null;
    viewIvSad.setOnClickListener(null);
    viewIvSad = null;
  }
}
