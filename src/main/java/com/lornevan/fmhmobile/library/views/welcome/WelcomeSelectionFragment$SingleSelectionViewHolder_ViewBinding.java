/*
 * Binds and unbinds the check-mark and label views of a selection row holder. The constructor
 * finds both views by id in the row and fails if either is missing or of the wrong type. unbind
 * clears both views and the target reference, and a second call throws IllegalStateException.
 */
package com.lornevan.fmhmobile.library.views.welcome;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.joanzapata.iconify.widget.IconTextView;

public class WelcomeSelectionFragment$SingleSelectionViewHolder_ViewBinding implements Unbinder {
    private WelcomeSelectionFragment.SingleSelectionViewHolder target;

    @UiThread
    public WelcomeSelectionFragment$SingleSelectionViewHolder_ViewBinding(WelcomeSelectionFragment.SingleSelectionViewHolder target, View source) {
        this.target = target;
        target.viewCheck = Utils.findRequiredViewAsType(source, R.id.view_check, "field 'viewCheck'", IconTextView.class);
        target.tv_lang = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv_lang'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        WelcomeSelectionFragment.SingleSelectionViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.viewCheck = null;
            target.tv_lang = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
