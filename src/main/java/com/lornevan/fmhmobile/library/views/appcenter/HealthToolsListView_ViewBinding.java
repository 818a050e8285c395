/*
 * Binds the health-tools list view to its layout. It finds the add button and forwards taps
 * through a debouncing click listener to onFabClick. The parent binding handles the base class's
 * views. On unbind it clears this class's listener first and then the parent's bindings.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class HealthToolsListView_ViewBinding extends BaseHealthToolsListView_ViewBinding {
    private HealthToolsListView target;

    private View fabView;

    @UiThread
    public HealthToolsListView_ViewBinding(HealthToolsListView target) {
        // With one argument, the view itself serves as the source of its child views.
        this(target, target);
    }

    @UiThread
    public HealthToolsListView_ViewBinding(final HealthToolsListView target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // If the layout has no view with the fab id, binding fails with a message that names the
        // onFabClick method.
        view = Utils.findRequiredView(source, R.id.fab, "method 'onFabClick'");
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabClick();
            }
        });


    }

    @Override
    public void unbind() {
        // A second unbind call fails fast. The listener is removed before super.unbind so the
        // button no longer calls into the cleared view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        fabView.setOnClickListener(null);
        fabView = null;


        super.unbind();
    }
}
