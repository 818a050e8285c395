/*
 * Connects ExportTypeChooserActivity's annotated fields and click handler to its layout, following
 * ButterKnife's pattern. The constructor looks up each required view by id, casts it into the
 * target's field, and attaches a debouncing listener that forwards the click to the target's
 * onClick. unbind later nulls those fields and detaches the listeners. The view references kept
 * here exist so unbind can reach the listeners it set, and unbind may run only once.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class ExportTypeChooserActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ExportTypeChooserActivity target;

    private View view2131296650;
    private View view2131296649;
    private View view2131296651;
    private View view2131296652;

    @UiThread
    public ExportTypeChooserActivity_ViewBinding(ExportTypeChooserActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExportTypeChooserActivity_ViewBinding(final ExportTypeChooserActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an error naming the quoted field or method if the id is
        // absent from the layout or has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.choice_email_documents, "field 'tvEmailDocs' and method 'onClick'");
        target.tvEmailDocs = Utils.castView(view, R.id.choice_email_documents, "field 'tvEmailDocs'", TextView.class);
        view2131296650 = view;
        // The debouncing listener drops further clicks until the current one has been dispatched,
        // which keeps a quick double tap from starting an export screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_download_documents, "field 'tvDownloadDocs' and method 'onClick'");
        target.tvDownloadDocs = Utils.castView(view, R.id.choice_download_documents, "field 'tvDownloadDocs'", TextView.class);
        view2131296649 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_email_record, "field 'tvEmailRecord' and method 'onClick'");
        target.tvEmailRecord = Utils.castView(view, R.id.choice_email_record, "field 'tvEmailRecord'", TextView.class);
        view2131296651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_fax_record, "field 'tvFaxRecord' and method 'onClick'");
        target.tvFaxRecord = Utils.castView(view, R.id.choice_fax_record, "field 'tvFaxRecord'", TextView.class);
        view2131296652 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExportTypeChooserActivity target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of touching views that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvEmailDocs = null;
        target.tvDownloadDocs = null;
        target.tvEmailRecord = null;
        target.tvFaxRecord = null;

        // Detaching the listeners stops the views from holding a reference back to the activity.
        view2131296650.setOnClickListener(null);
        view2131296650 = null;
        view2131296649.setOnClickListener(null);
        view2131296649 = null;
        view2131296651.setOnClickListener(null);
        view2131296651 = null;
        view2131296652.setOnClickListener(null);
        view2131296652 = null;
    }
}
