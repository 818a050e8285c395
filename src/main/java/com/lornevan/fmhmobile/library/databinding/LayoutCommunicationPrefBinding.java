/*
 * Binds the communication-preferences layout, which has a LinearLayout root, to typed fields for
 * its eight required children. One of them is the included toolbar, which is wrapped in its own
 * ToolbarBinding. The inflate overloads inflate the layout and pass the root to bind. bind looks
 * up each id in turn and either builds the instance through the private constructor or throws,
 * naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Every field is final and set only by the private constructor, so a binding never holds a partly
 * filled set of views.
 */
public final class LayoutCommunicationPrefBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnChangeEmail;

    @NonNull
    public final TextView btnChangePhone;

    @NonNull
    public final TextView primaryUserNote;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvNotifications;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextView userEmail;

    @NonNull
    public final TextView userPhoneNumber;

    private LayoutCommunicationPrefBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnChangeEmail, @NonNull TextView btnChangePhone,
            @NonNull TextView primaryUserNote, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvNotifications, @NonNull ToolbarBinding toolbar,
            @NonNull TextView userEmail, @NonNull TextView userPhoneNumber) {
        this.rootView = rootView;
        this.btnChangeEmail = btnChangeEmail;
        this.btnChangePhone = btnChangePhone;
        this.primaryUserNote = primaryUserNote;
        this.progressBar = progressBar;
        this.rvNotifications = rvNotifications;
        this.toolbar = toolbar;
        this.userEmail = userEmail;
        this.userPhoneNumber = userPhoneNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCommunicationPrefBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it; when
     * it is false, parent only supplies layout params during inflation.
     */
    @NonNull
    public static LayoutCommunicationPrefBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_communication_pref, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a LinearLayout root, since the constructor call casts to that class, with all eight
     * ids present among its descendants.
     */
    @NonNull
    public static LayoutCommunicationPrefBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with id set to the missing view.
        int id;
        missingId: {
            id = R.id.btn_change_email;
            TextView btnChangeEmail = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeEmail == null) {
                break missingId;
            }

            id = R.id.btn_change_phone;
            TextView btnChangePhone = ViewBindings.findChildViewById(rootView, id);
            if (btnChangePhone == null) {
                break missingId;
            }

            id = R.id.primary_user_note;
            TextView primaryUserNote = ViewBindings.findChildViewById(rootView, id);
            if (primaryUserNote == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Only the view is resolved here; nothing in this class sets an adapter or layout
            // manager on it.
            id = R.id.rv_notifications;
            RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
            if (rvNotifications == null) {
                break missingId;
            }

            // Found as a plain View and then turned into a ToolbarBinding, so callers use the
            // toolbar field to reach its inner views.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.user_email;
            TextView userEmail = ViewBindings.findChildViewById(rootView, id);
            if (userEmail == null) {
                break missingId;
            }

            // Last lookup: if every earlier one succeeded but this one fails, the message names
            // user_phone_number.
            id = R.id.user_phone_number;
            TextView userPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (userPhoneNumber == null) {
                break missingId;
            }

            return new LayoutCommunicationPrefBinding((LinearLayout) rootView, btnChangeEmail,
                    btnChangePhone, primaryUserNote, progressBar, rvNotifications, binding_toolbar,
                    userEmail, userPhoneNumber);
        }
        // Maps the id left in place by the break to its resource name, so the exception text reads
        // like package:id/btn_change_email rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
