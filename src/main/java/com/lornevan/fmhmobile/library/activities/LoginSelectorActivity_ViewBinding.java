/*
 * Connects eight buttons on the login selector screen to handler methods on LoginSelectorActivity,
 * in ButterKnife binding style. The constructor finds each view in a root view, keeps it in a
 * field and gives it a debouncing click listener that calls the matching target method. unbind
 * later removes every listener and clears every reference. The one-argument constructor uses the
 * activity window's decor view as the root, so the layout must already be set when it runs.
 */
package com.lornevan.fmhmobile.library.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class LoginSelectorActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also makes it the flag that marks this binding as cleared.
     */
    private LoginSelectorActivity target;

    /**
     * Each view field is kept only so that unbind can remove its listener.
     */
    private View fmhSecureButton;

    private View googleButton;

    private View facebookButton;

    private View windowsButton;

    private View supportButton;

    private View moreInfoButton;

    private View signUpButton;

    private View alternateSignInButton;

    @UiThread
    public LoginSelectorActivity_ViewBinding(LoginSelectorActivity target) {
        // Every lookup below fails if the content view has not been set yet, because the decor
        // view would not contain these ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginSelectorActivity_ViewBinding(final LoginSelectorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id; the description string names
        // the handler in that error message.
        view = Utils.findRequiredView(source, R.id.fmhSecureButton, "method 'fmhLogin'");
        fmhSecureButton = view;
        // A debouncing listener ignores a second click that arrives before the main thread
        // re-enables clicks, so a quick double tap calls fmhLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.fmhLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.googleButton, "method 'googleLogin'");
        googleButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.googleLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.facebookButton, "method 'facebookLogin'");
        facebookButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.facebookLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.windowsButton, "method 'windowsLogin'");
        windowsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.windowsLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_support, "method 'openSupportPage'");
        supportButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openSupportPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMoreInfo, "method 'showInfo'");
        moreInfoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // showInfo is the only handler here that receives the clicked view.
                target.showInfo(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'signUp'");
        signUpButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.signUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.alternateSignInButton, "method 'showAlternateLogins'");
        alternateSignInButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showAlternateLogins();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag, so calling unbind a second time throws instead of
        // acting on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each anonymous listener captures target, so clearing the listeners stops these views
        // from keeping the activity reachable.
        fmhSecureButton.setOnClickListener(null);
        fmhSecureButton = null;
        googleButton.setOnClickListener(null);
        googleButton = null;
        facebookButton.setOnClickListener(null);
        facebookButton = null;
        windowsButton.setOnClickListener(null);
        windowsButton = null;
        supportButton.setOnClickListener(null);
        supportButton = null;
        moreInfoButton.setOnClickListener(null);
        moreInfoButton = null;
        signUpButton.setOnClickListener(null);
        signUpButton = null;
        alternateSignInButton.setOnClickListener(null);
        alternateSignInButton = null;
    }
}
