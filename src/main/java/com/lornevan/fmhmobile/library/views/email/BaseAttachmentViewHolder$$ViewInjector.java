/*
 * ButterKnife injector that binds the four view fields of BaseAttachmentViewHolder from a layout
 * and clears them again. inject looks up each view by resource id through findRequiredView, so a
 * layout lacking any of them fails at injection rather than later. reset nulls the same four
 * fields.
 */
package com.lornevan.fmhmobile.library.views.email;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;

public class BaseAttachmentViewHolder$$ViewInjector<T extends BaseAttachmentViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.iv_attachment, "field 'ivAttachment'");
        target.ivAttachment = finder.castView(view, R.id.iv_attachment, "field 'ivAttachment'");
        view = finder.findRequiredView(source, R.id.tv_filename, "field 'tvFilename'");
        target.tvFilename = finder.castView(view, R.id.tv_filename, "field 'tvFilename'");
        view = finder.findRequiredView(source, R.id.btn_discard, "field 'btnDiscard'");
        // No castView step is used because btnDiscard is declared as a plain View.
        target.btnDiscard = view;

    }

    @Override
    public void reset(T target) {
        target.progressBar = null;
        target.ivAttachment = null;
        target.tvFilename = null;
        target.btnDiscard = null;
    }
}
