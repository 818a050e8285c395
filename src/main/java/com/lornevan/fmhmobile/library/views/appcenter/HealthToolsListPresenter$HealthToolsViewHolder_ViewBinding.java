/*
 * Binds the four view fields of a health-tool list row (content area, title, text and leave icon)
 * from a row layout, and clears them again on unbind. A lookup that finds no view with the
 * expected id fails at bind time, and the message names the missing field.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.joanzapata.iconify.widget.IconTextView;

public class HealthToolsListPresenter$HealthToolsViewHolder_ViewBinding implements Unbinder {
    private HealthToolsListPresenter.HealthToolsViewHolder target;

    @UiThread
    public HealthToolsListPresenter$HealthToolsViewHolder_ViewBinding(HealthToolsListPresenter.HealthToolsViewHolder target, View source) {
        this.target = target;

        target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
        target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", TextView.class);
        target.appText = Utils.findRequiredViewAsType(source, R.id.app_text, "field 'appText'", TextView.class);
        target.itvLeave = Utils.findRequiredViewAsType(source, R.id.leave_icon, "field 'itvLeave'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthToolsListPresenter.HealthToolsViewHolder target = this.target;
        // A second unbind call fails fast here, because the first call already set the target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.appTitle = null;
        target.appText = null;
        target.itvLeave = null;
    }
}
