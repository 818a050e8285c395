package com.lornevan.fmhmobile.library.views.roi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds ReleaseOfInfoView fields and click handlers by view id and clears them on unbind.
 */
public class ReleaseOfInfoView_ViewBinding implements Unbinder
{
    private ReleaseOfInfoView target;
    private View declineView;
    private View acceptView;

    @UiThread
    public ReleaseOfInfoView_ViewBinding(ReleaseOfInfoView target)
    {
        this(target, target);
    }

    @UiThread
    public ReleaseOfInfoView_ViewBinding(final ReleaseOfInfoView target, View source)
    {
        this.target = target;

        // Each lookup throws naming the field if the layout lacks that id, so layout and view have
        // to stay in step.
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        target.tvROIText = Utils.findRequiredViewAsType(source, R.id.tv_roitxt, "field 'tvROIText'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_decline, "method 'onClick'");
        declineView = view;
        // Debounced, so a quick double tap does not run accept or decline twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onClick'");
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ReleaseOfInfoView target = this.target;
        // Clearing target first makes a second unbind fail rather than silently touch cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeader = null;
        target.tvROIText = null;
        target.toolbar = null;

        // Removing the listeners drops their references to the view.
        declineView.setOnClickListener(null);
        declineView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
    }
}
