/*
 * Finds the five views FormView exposes (web view, main and secondary buttons, page counter and
 * page title) by resource id in a source view and assigns them to its fields; unbind sets those
 * fields to null. Each lookup is required, so a layout missing one of these ids fails when the
 * binding is built instead of leaving a null field. The one-argument constructor searches the
 * FormView itself.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class FormView_ViewBinding implements Unbinder {
  private FormView target;

  @UiThread
  public FormView_ViewBinding(FormView target) {
    this(target, target);
  }

  @UiThread
  public FormView_ViewBinding(FormView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.btnMain = Utils.findRequiredViewAsType(source, R.id.btn_main, "field 'btnMain'", Button.class);
    target.btnSecondary = Utils.findRequiredViewAsType(source, R.id.btn_secondary, "field 'btnSecondary'", Button.class);
    target.tvPgCnt = Utils.findRequiredViewAsType(source, R.id.tv_pgCnt, "field 'tvPgCnt'", TextView.class);
    target.tvFormPgTitle = Utils.findRequiredViewAsType(source, R.id.tv_formpgtitle, "field 'tvFormPgTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormView target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btnMain = null;
    target.btnSecondary = null;
    target.tvPgCnt = null;
    target.tvFormPgTitle = null;
  }
}
