/*
 * Binds MyHealthHomeView's spinner field to R.id.spinner after the base binding has bound its own
 * views, and clears the field again on unbind. The single-argument constructor uses the target
 * view itself as the lookup root.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.MasterPresenterView_ViewBinding;

public class MyHealthHomeView_ViewBinding extends MasterPresenterView_ViewBinding {
  private MyHealthHomeView target;

  @UiThread
  public MyHealthHomeView_ViewBinding(MyHealthHomeView target) {
    this(target, target);
  }

  @UiThread
  public MyHealthHomeView_ViewBinding(MyHealthHomeView target, View source) {
    super(target, source);

    this.target = target;

    target.spinnerCategory = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinnerCategory'", Spinner.class);
  }

  @Override
  public void unbind() {
    MyHealthHomeView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerCategory = null;

    super.unbind();
  }
}
