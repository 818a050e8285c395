/*
 * Binds the views of the change-username layout to typed fields so callers can reach each widget
 * without their own id lookups. Both inflate overloads inflate the layout resource and hand its
 * root to bind. bind looks up every required child by id in a fixed order and then passes all of
 * them to the private constructor. Two children are included layouts, so bind wraps them in
 * EnterPasswordToContinueBinding and ToolbarBinding objects instead of storing the raw view. When
 * any required child is absent, no instance is made and bind throws, naming the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;

/**
 * Instances come only from bind through the private constructor, so every field holds a view found
 * under the same root, and each field is final and assigned once.
 */
public final class LayoutChangeUsernameBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout because
     * bind casts the passed root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView banner;

    @NonNull
    public final AppCompatButton btnBack;

    @NonNull
    public final AppCompatButton btnSave;

    @NonNull
    public final TextInputEditText edUsername;

    @NonNull
    public final AppCompatImageView ivCannotContain;

    @NonNull
    public final AppCompatImageView ivFmhSecureButton;

    @NonNull
    public final AppCompatImageView ivInvalidEmail;

    @NonNull
    public final ConstraintLayout layoutEnterNewUsername;

    /**
     * Holds a nested binding rather than a View, so the included layout's own views are reached
     * through this object, built by EnterPasswordToContinueBinding.bind from the included root.
     */
    @NonNull
    public final EnterPasswordToContinueBinding layoutEnterPasswordToContinue;

    @NonNull
    public final LinearLayout llCannotContain;

    @NonNull
    public final LinearLayout llInvalidEmail;

    @NonNull
    public final FragmentContainerView passwordFragmentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputLayout tilNewUsername;

    /**
     * Nested binding for the included toolbar layout, built the same way by ToolbarBinding.bind.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextView tvCurrentUserName;

    @NonNull
    public final TextView tvEnterNewUsername;

    @NonNull
    public final TextView tvInvalidEmail;

    @NonNull
    public final TextView tvNewUsernameSteps;

    @NonNull
    public final TextView tvTextCannotContain;

    /**
     * Stores each argument unchanged; bind is its only caller and passes only views it has already
     * checked for null.
     */
    private LayoutChangeUsernameBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView banner, @NonNull AppCompatButton btnBack,
            @NonNull AppCompatButton btnSave, @NonNull TextInputEditText edUsername,
            @NonNull AppCompatImageView ivCannotContain,
            @NonNull AppCompatImageView ivFmhSecureButton,
            @NonNull AppCompatImageView ivInvalidEmail,
            @NonNull ConstraintLayout layoutEnterNewUsername,
            @NonNull EnterPasswordToContinueBinding layoutEnterPasswordToContinue,
            @NonNull LinearLayout llCannotContain, @NonNull LinearLayout llInvalidEmail,
            @NonNull FragmentContainerView passwordFragmentLayout, @NonNull ProgressBar progressBar,
            @NonNull TextInputLayout tilNewUsername, @NonNull ToolbarBinding toolbar,
            @NonNull TextView tvCurrentUserName, @NonNull TextView tvEnterNewUsername,
            @NonNull TextView tvInvalidEmail, @NonNull TextView tvNewUsernameSteps,
            @NonNull TextView tvTextCannotContain) {
        this.rootView = rootView;
        this.banner = banner;
        this.btnBack = btnBack;
        this.btnSave = btnSave;
        this.edUsername = edUsername;
        this.ivCannotContain = ivCannotContain;
        this.ivFmhSecureButton = ivFmhSecureButton;
        this.ivInvalidEmail = ivInvalidEmail;
        this.layoutEnterNewUsername = layoutEnterNewUsername;
        this.layoutEnterPasswordToContinue = layoutEnterPasswordToContinue;
        this.llCannotContain = llCannotContain;
        this.llInvalidEmail = llInvalidEmail;
        this.passwordFragmentLayout = passwordFragmentLayout;
        this.progressBar = progressBar;
        this.tilNewUsername = tilNewUsername;
        this.toolbar = toolbar;
        this.tvCurrentUserName = tvCurrentUserName;
        this.tvEnterNewUsername = tvEnterNewUsername;
        this.tvInvalidEmail = tvInvalidEmail;
        this.tvNewUsernameSteps = tvNewUsernameSteps;
        this.tvTextCannotContain = tvTextCannotContain;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached view: with no parent, the inflated root gets no layout params from a
     * parent and is not attached anywhere.
     */
    @NonNull
    public static LayoutChangeUsernameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, because addView is then
     * called on it directly.
     */
    @NonNull
    public static LayoutChangeUsernameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to LayoutInflater still lets a non-null parent supply layout params for
        // the root, while attaching is done separately below.
        View root = inflater.inflate(R.layout.layout_change_username, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation completes before bind runs, so a layout that lacks a required id fails with
        // the exception from bind rather than returning a partial binding.
        return bind(root);
    }

    /**
     * Also usable on a view inflated elsewhere, as long as it is a ConstraintLayout whose
     * descendants carry all twenty required ids.
     */
    @NonNull
    public static LayoutChangeUsernameBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with id set to the missing view.
        int id;
        missingId: {
            id = R.id.banner;
            // findChildViewById searches the views below rootView, not rootView itself, and gives
            // null when none has the id; a found view of the wrong class fails at this typed
            // assignment with ClassCastException instead.
            RecyclerView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.btn_back;
            AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            // Checking stops at the first absence, so later ids are never looked up. For example,
            // if banner and btn_back are found but btn_save is not, id stays at R.id.btn_save and
            // the remaining seventeen lookups are skipped.
            id = R.id.btn_save;
            AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.ed_username;
            TextInputEditText edUsername = ViewBindings.findChildViewById(rootView, id);
            if (edUsername == null) {
                break missingId;
            }

            id = R.id.iv_cannot_contain;
            AppCompatImageView ivCannotContain = ViewBindings.findChildViewById(rootView, id);
            if (ivCannotContain == null) {
                break missingId;
            }

            id = R.id.iv_fmhSecureButton;
            AppCompatImageView ivFmhSecureButton = ViewBindings.findChildViewById(rootView, id);
            if (ivFmhSecureButton == null) {
                break missingId;
            }

            id = R.id.iv_invalid_email;
            AppCompatImageView ivInvalidEmail = ViewBindings.findChildViewById(rootView, id);
            if (ivInvalidEmail == null) {
                break missingId;
            }

            id = R.id.layout_enter_new_username;
            ConstraintLayout layoutEnterNewUsername = ViewBindings.findChildViewById(rootView, id);
            if (layoutEnterNewUsername == null) {
                break missingId;
            }

            id = R.id.layout_enter_password_to_continue;
            // Looked up as a plain View because the included layout is converted into its own
            // binding after the null check.
            View layoutEnterPasswordToContinue = ViewBindings.findChildViewById(rootView, id);
            if (layoutEnterPasswordToContinue == null) {
                break missingId;
            }
            // Reached only after the null check, so the included root handed to bind is never
            // null.
            EnterPasswordToContinueBinding binding_layoutEnterPasswordToContinue = EnterPasswordToContinueBinding.bind(layoutEnterPasswordToContinue);

            id = R.id.ll_cannot_contain;
            LinearLayout llCannotContain = ViewBindings.findChildViewById(rootView, id);
            if (llCannotContain == null) {
                break missingId;
            }

            id = R.id.ll_invalid_email;
            LinearLayout llInvalidEmail = ViewBindings.findChildViewById(rootView, id);
            if (llInvalidEmail == null) {
                break missingId;
            }

            id = R.id.password_fragment_layout;
            FragmentContainerView passwordFragmentLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordFragmentLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.til_new_username;
            TextInputLayout tilNewUsername = ViewBindings.findChildViewById(rootView, id);
            if (tilNewUsername == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Same pattern as the password include: the toolbar's root is found first and then
            // wrapped.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.tv_current_user_name;
            TextView tvCurrentUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentUserName == null) {
                break missingId;
            }

            id = R.id.tv_enter_new_username;
            TextView tvEnterNewUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvEnterNewUsername == null) {
                break missingId;
            }

            id = R.id.tv_invalid_email;
            TextView tvInvalidEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvInvalidEmail == null) {
                break missingId;
            }

            id = R.id.tv_new_username_steps;
            TextView tvNewUsernameSteps = ViewBindings.findChildViewById(rootView, id);
            if (tvNewUsernameSteps == null) {
                break missingId;
            }

            id = R.id.tv_text_cannot_contain;
            TextView tvTextCannotContain = ViewBindings.findChildViewById(rootView, id);
            if (tvTextCannotContain == null) {
                break missingId;
            }

            // The cast assumes the root passed to bind is a ConstraintLayout; any other root type
            // throws ClassCastException here, and only after all twenty lookups have succeeded.
            return new LayoutChangeUsernameBinding((ConstraintLayout) rootView, banner, btnBack,
                    btnSave, edUsername, ivCannotContain, ivFmhSecureButton, ivInvalidEmail,
                    layoutEnterNewUsername, binding_layoutEnterPasswordToContinue, llCannotContain,
                    llInvalidEmail, passwordFragmentLayout, progressBar, tilNewUsername,
                    binding_toolbar, tvCurrentUserName, tvEnterNewUsername, tvInvalidEmail,
                    tvNewUsernameSteps, tvTextCannotContain);
        }
        // Reached only through a break. getResourceName turns the numeric id into a readable name
        // of the form package:id/entry, ending in id/btn_save in the example above. The label and
        // this local can share the name missingId because labels and variables are separate
        // namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name, so the failure points at the exact id absent from
        // the layout rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
