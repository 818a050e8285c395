/*
 * Assigns GenericTitleTextView's container, header, subtext, OK button and toolbar fields from the
 * layout and nulls them again on unbind. The one-argument constructor uses the view itself as the
 * source. A second unbind throws, because the first call clears target.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class GenericTitleTextView_ViewBinding implements Unbinder {
    private GenericTitleTextView target;

    @UiThread
    public GenericTitleTextView_ViewBinding(GenericTitleTextView target) {
        this(target, target);
    }

    @UiThread
    public GenericTitleTextView_ViewBinding(GenericTitleTextView target, View source) {
        this.target = target;

        // Every lookup is required and type-checked, so the layout must provide all five IDs with
        // matching view classes.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        target.tvSubtext = Utils.findRequiredViewAsType(source, R.id.tv_subtext, "field 'tvSubtext'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the binding's reference is cleared, so the five
        // fields can still be nulled afterwards.
        GenericTitleTextView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.tvHeader = null;
        target.tvSubtext = null;
        target.btnOk = null;
        target.toolbar = null;
    }
}
