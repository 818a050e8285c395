/*
 * Connects the insurance fragment's expandable list field to its layout view by id, and unbind
 * sets it back to null. After unbind the binding refuses to be cleared again.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class InsuranceFragment_ViewBinding implements Unbinder {
  private InsuranceFragment target;

  @UiThread
  public InsuranceFragment_ViewBinding(InsuranceFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.insurance_expandable, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
