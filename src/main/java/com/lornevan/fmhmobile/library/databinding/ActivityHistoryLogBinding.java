/*
 * Binds the history log layout to typed public fields: a LinearLayout root with a year EditText, a
 * BlockingProgressBar, a RecyclerView, an empty-state TextView, and previous and next
 * IconTextViews. Callers use an inflate overload, or call bind on a tree they already have; both
 * paths end in bind. Bind finds all six children in order and returns one binding whose fields are
 * fixed for its lifetime. If any child is absent no binding is returned; instead a
 * NullPointerException names the first absent id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.joanzapata.iconify.widget.IconTextView;

public final class ActivityHistoryLogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText edYear;

    @NonNull
    public final BlockingProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final IconTextView tvNext;

    @NonNull
    public final IconTextView tvPrevious;

    @NonNull
    public static ActivityHistoryLogBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: with no parent there are no parent-derived layout params and no
        // attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHistoryLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // AttachToRoot stays false so the inflated root, not the parent, comes back for bind;
        // addView below does the attaching when asked, and throws if parent is null.
        View root = inflater.inflate(R.layout.activity_history_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private ActivityHistoryLogBinding(@NonNull LinearLayout rootView, @NonNull EditText edYear,
            @NonNull BlockingProgressBar progressBar, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvEmpty, @NonNull IconTextView tvNext,
            @NonNull IconTextView tvPrevious) {
        this.rootView = rootView;
        this.edYear = edYear;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
        this.tvNext = tvNext;
        this.tvPrevious = tvPrevious;
    }

    @NonNull
    public static ActivityHistoryLogBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // Six lookups run in a fixed order; for a layout lacking both tv_empty and tv_next the
        // message names tv_empty, since the block stops at the first null.
        missingId: {
            id = R.id.ed_year;
            EditText edYear = ViewBindings.findChildViewById(rootView, id);
            if (edYear == null) {
                break missingId;
            }
            id = R.id.progressBar;
            BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }
            id = R.id.tv_next;
            IconTextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }
            id = R.id.tv_previous;
            IconTextView tvPrevious = ViewBindings.findChildViewById(rootView, id);
            if (tvPrevious == null) {
                break missingId;
            }
            // All six views were found; the cast requires the root to be a LinearLayout, else it
            // throws ClassCastException.
            return new ActivityHistoryLogBinding((LinearLayout) rootView, edYear, progressBar,
                    recyclerView, tvEmpty, tvNext, tvPrevious);
        }
        // GetResourceName turns the kept int id into a readable qualified name of the form
        // package:id/entry for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
