/*
 * Connects ExportDocumentChooserFragment to its inflated layout through ButterKnife. The
 * constructor looks up each view by id, casts it, stores it in the fragment's field, and attaches
 * listeners that forward spinner selections to onItemSelected and clicks to doClick. Views that
 * got a listener are also kept in the view7f fields so that unbind can detach those listeners and
 * then clear every fragment reference.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class ExportDocumentChooserFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ExportDocumentChooserFragment target;

  /**
   * Each of these fields keeps one view that was given a listener, so unbind can remove it.
   */
  private View view7f090515;

  private View view7f090753;

  private View view7f09065a;

  private View view7f090120;

  private View view7f09062b;

  private View view7f090741;

  @UiThread
  public ExportDocumentChooserFragment_ViewBinding(final ExportDocumentChooserFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.spinner_search_types, "field 'spinnerSearchTypes' and method 'onItemSelected'");
    target.spinnerSearchTypes = Utils.castView(view, R.id.spinner_search_types, "field 'spinnerSearchTypes'", Spinner.class);
    view7f090515 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'doClick'");
    target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", EditText.class);
    view7f090753 = view;
    // The debouncing listener drops a further click that arrives before the first one has been
    // handled, so a double tap cannot open two pickers or send two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'doClick'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    view7f09065a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'doClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    view7f090120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Select-all gets no listener here; the fragment attaches its own click listener in
    // onFMHCreateView.
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_filter, "field 'tvClearFilter' and method 'doClick'");
    target.tvClearFilter = Utils.castView(view, R.id.tv_clear_filter, "field 'tvClearFilter'", TextView.class);
    view7f09062b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'doClick'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    view7f090741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportDocumentChooserFragment target = this.target;
    // Calling unbind a second time fails instead of quietly clearing the fragment's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerSearchTypes = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.btnSearch = null;
    target.cbSelectAll = null;
    target.tvClearFilter = null;
    target.tvSelectAll = null;
    target.recyclerView = null;
    target.tvEmpty = null;

    ((AdapterView<?>) view7f090515).setOnItemSelectedListener(null);
    view7f090515 = null;
    view7f090753.setOnClickListener(null);
    view7f090753 = null;
    view7f09065a.setOnClickListener(null);
    view7f09065a = null;
    view7f090120.setOnClickListener(null);
    view7f090120 = null;
    view7f09062b.setOnClickListener(null);
    view7f09062b = null;
    view7f090741.setOnClickListener(null);
    view7f090741 = null;
  }
}
