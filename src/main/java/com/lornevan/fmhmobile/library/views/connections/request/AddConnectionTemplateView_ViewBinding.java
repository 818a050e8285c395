/*
 * Connects AddConnectionTemplateView to its layout for ButterKnife: the constructor finds the
 * content frame, header and both buttons in the source view, sets the target's fields and sends
 * both buttons' clicks to the target's onClick. unbind undoes this by clearing the fields and
 * listeners, and may run only once per binding.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class AddConnectionTemplateView_ViewBinding implements Unbinder
{
    private AddConnectionTemplateView target;

    private View btnDeclineView;
    private View btnAcceptView;

    @UiThread
    public AddConnectionTemplateView_ViewBinding(AddConnectionTemplateView target)
    {
        // The view itself is the source searched for child ids.
        this(target, target);
    }

    @UiThread
    public AddConnectionTemplateView_ViewBinding(AddConnectionTemplateView target, View source)
    {
        this.target = target;

        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", FrameLayout.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        // A required lookup throws, naming the field, when the layout lacks the id.
        View view = Utils.findRequiredView(source, R.id.btn_decline, "field 'btnDecline' and method 'onClick'");
        target.btnDecline = Utils.castView(view, R.id.btn_decline, "field 'btnDecline'", Button.class);
        btnDeclineView = view;
        // The debouncing listener drops a second click that arrives before the main thread
        // re-enables clicks, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onClick'");
        target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", Button.class);
        btnAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AddConnectionTemplateView target = this.target;
        if (target == null)
        {
            // A second unbind throws, which is why the view nulls its Unbinder after unbinding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.contentLayout = null;
        target.tvHeader = null;
        target.btnDecline = null;
        target.btnAccept = null;

        // Removing the listeners stops the buttons from holding a reference back to the target.
        btnDeclineView.setOnClickListener(null);
        btnDeclineView = null;
        btnAcceptView.setOnClickListener(null);
        btnAcceptView = null;
    }
}
