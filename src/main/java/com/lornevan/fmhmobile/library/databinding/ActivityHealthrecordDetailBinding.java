/*
 * Binds the health record detail layout to typed public fields: a CoordinatorLayout root holding a
 * FrameLayout container, a floating action button and a BlockingProgressBar. The inflate overloads
 * inflate that layout and hand the root to bind. Bind looks up the three children in order and
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class ActivityHealthrecordDetailBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final BlockingProgressBar progressBar;

    @NonNull
    public static ActivityHealthrecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHealthrecordDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; a true attachToParent adds the root afterwards,
        // and needs a non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_healthrecord_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    private ActivityHealthrecordDetailBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout container, @NonNull FloatingActionButton fab,
            @NonNull BlockingProgressBar progressBar) {
        this.rootView = rootView;
        this.container = container;
        this.fab = fab;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ActivityHealthrecordDetailBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // FindChildViewById searches beneath rootView, and a null result for any id ends the block
        // with id still holding that id; a layout lacking fab reports fab even though container
        // was found.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }
            id = R.id.progressBar;
            BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // The cast needs the root to be a CoordinatorLayout, otherwise it throws
            // ClassCastException.
            return new ActivityHealthrecordDetailBinding((CoordinatorLayout) rootView, container, fab,
                    progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
