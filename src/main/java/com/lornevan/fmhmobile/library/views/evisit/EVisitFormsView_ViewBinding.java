/*
 * Finds the webView and tvFormTitle children of an EVisitFormsView by id and assigns them to its
 * fields; unbind clears them and allows only a single call.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class EVisitFormsView_ViewBinding implements Unbinder
{
    private EVisitFormsView target;

    @UiThread
    public EVisitFormsView_ViewBinding(EVisitFormsView target)
    {
        // Uses the view itself as the root to search for child views.
        this(target, target);
    }

    @UiThread
    public EVisitFormsView_ViewBinding(EVisitFormsView target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name appears in that error.
        target.webView = Utils
                .findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tvFormTitle = Utils
                .findRequiredViewAsType(source, R.id.tv_formtitle, "field 'tvFormTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        EVisitFormsView target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call hits the exception
        // above.
        this.target = null;

        target.webView = null;
        target.tvFormTitle = null;
    }
}
