/*
 * Wires the attachment holder's discard button and card view to its removeAttachment and
 * viewAttachment methods through debouncing click listeners, on top of what the base holder
 * binding sets up. The constructor keeps both found views so that unbind can detach their
 * listeners later. unbind may run only once per binding: it clears target first, so a second call
 * throws.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class HolderToPresenterAdapter$AttachmentViewHolder_ViewBinding extends BaseAttachmentViewHolder_ViewBinding {
    private HolderToPresenterAdapter.AttachmentViewHolder target;

    private View view7f0900fd;

    private View view7f09014d;

    @UiThread
    public HolderToPresenterAdapter$AttachmentViewHolder_ViewBinding(final HolderToPresenterAdapter.AttachmentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails at bind time if the layout has no view with this ID, so the
        // holder's layout must contain both btn_discard and cardView.
        view = Utils.findRequiredView(source, R.id.btn_discard, "method 'removeAttachment'");
        view7f0900fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.removeAttachment();
            }
        });
        view = Utils.findRequiredView(source, R.id.cardView, "method 'viewAttachment'");
        view7f09014d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewAttachment();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the "still bound" flag; it is checked before anything is cleared so
        // that a repeated unbind fails early.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed before the views are dropped so the views no longer call into a
        // holder that has been unbound; the base bindings are cleared last.
        view7f0900fd.setOnClickListener(null);
        view7f0900fd = null;
        view7f09014d.setOnClickListener(null);
        view7f09014d = null;

        super.unbind();
    }
}
