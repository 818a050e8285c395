/*
 * Connects NativeLoginActivity's fields to the views in its layout and wires three buttons to its
 * methods. The constructor looks up each view by id in source, which defaults to the activity's
 * window decor view, checks its type and stores it in the matching field. The login, password
 * reset and forgot-username buttons get debouncing click listeners that call onLoginAttempt,
 * passwordResetRequested and startUsernameRecovery. unbind nulls every field and listener and can
 * run only once per binding.
 */
package com.lornevan.fmhmobile.library.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public class NativeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private NativeLoginActivity target;

  /**
   * Button views held here so unbind can remove their click listeners; the reset and
   * forgot-username buttons have no field on the activity.
   */
  private View btnLoginView;

  private View btnResetView;

  private View btnForgotUsernameView;

  @UiThread
  public NativeLoginActivity_ViewBinding(NativeLoginActivity target) {
    // Uses the whole window as the search root for the view ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeLoginActivity_ViewBinding(final NativeLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found or the view is not of the requested type; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.debugButtons = Utils.findRequiredViewAsType(source, R.id.debug_buttons, "field 'debugButtons'", LinearLayout.class);
    target.signInLayout = Utils.findRequiredViewAsType(source, R.id.fmhSignInLayout, "field 'signInLayout'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.tvNetworkError = Utils.findRequiredViewAsType(source, R.id.tv_network_error, "field 'tvNetworkError'", TextView.class);
    target.tilUsername = Utils.findRequiredViewAsType(source, R.id.til_username, "field 'tilUsername'", TextInputLayout.class);
    target.edUsername = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'edUsername'", TextInputEditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", TextInputEditText.class);
    target.tilPincode = Utils.findRequiredViewAsType(source, R.id.til_pincode, "field 'tilPincode'", TextInputLayout.class);
    target.edPincode = Utils.findRequiredViewAsType(source, R.id.ed_pincode, "field 'edPincode'", TextInputEditText.class);
    // Looked up once and used both as the btnLogin field (after a cast to Button) and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnLogin' and method 'onLoginAttempt'");
    target.btnLogin = Utils.castView(view, R.id.btn_submit, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops further clicks in quick succession, so one tap starts one
    // login attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginAttempt();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", BlockingProgressBar.class);
    // Only a click handler is bound for this id; no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'passwordResetRequested'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordResetRequested();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_username, "method 'startUsernameRecovery'");
    btnForgotUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUsernameRecovery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeLoginActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.debugButtons = null;
    target.signInLayout = null;
    target.tvError = null;
    target.tvWarning = null;
    target.tvNetworkError = null;
    target.tilUsername = null;
    target.edUsername = null;
    target.tilPassword = null;
    target.edPassword = null;
    target.tilPincode = null;
    target.edPincode = null;
    target.btnLogin = null;
    target.progressBar = null;

    // Listeners are removed so the views no longer call into the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnForgotUsernameView.setOnClickListener(null);
    btnForgotUsernameView = null;
  }
}
