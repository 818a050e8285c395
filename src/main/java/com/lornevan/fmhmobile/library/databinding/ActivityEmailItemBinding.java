/*
 * Binds the email item screen's layout to typed fields, so callers reach its send button, header,
 * email input field, toolbar and caption text without id lookups. Either inflate overload inflates
 * the layout and hands the root to bind. Bind finds every required child once, fails on the first
 * missing one, and returns an instance whose fields never change afterward. The toolbar child is
 * wrapped in its own ToolbarBinding, so its inner views are reached through that nested object.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

public final class ActivityEmailItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnSend;

    @NonNull
    public final ConstraintLayout infoHeader;

    @NonNull
    public final FMHTextInputField tifEmail;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextView tvWhere;

    @NonNull
    public static ActivityEmailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEmailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflated root gets layout params suited to it;
        // attachToRoot is false so that attaching stays under this method's control.
        View root = inflater.inflate(R.layout.activity_email_item, parent, false);
        // When attachToParent is true the parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private ActivityEmailItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnSend,
            @NonNull ConstraintLayout infoHeader, @NonNull FMHTextInputField tifEmail,
            @NonNull ToolbarBinding toolbar, @NonNull TextView tvWhere) {
        this.rootView = rootView;
        this.btnSend = btnSend;
        this.infoHeader = infoHeader;
        this.tifEmail = tifEmail;
        this.toolbar = toolbar;
        this.tvWhere = tvWhere;
    }

    @NonNull
    public static ActivityEmailItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // Lookups run in a fixed order, so when several views are missing the message names the
        // first one; with both btn_send and tv_where absent it reports btn_send.
        missingId: {
            id = R.id.btn_send;
            AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }
            id = R.id.info_header;
            ConstraintLayout infoHeader = ViewBindings.findChildViewById(rootView, id);
            if (infoHeader == null) {
                break missingId;
            }
            id = R.id.tif_email;
            FMHTextInputField tifEmail = ViewBindings.findChildViewById(rootView, id);
            if (tifEmail == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);
            id = R.id.tv_where;
            TextView tvWhere = ViewBindings.findChildViewById(rootView, id);
            if (tvWhere == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a ConstraintLayout; a view of another class
            // passed to bind throws ClassCastException here.
            return new ActivityEmailItemBinding((ConstraintLayout) rootView, btnSend, infoHeader, tifEmail,
                    binding_toolbar, tvWhere);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
