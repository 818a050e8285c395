/*
 * Abstract recycler view holder for one attachment row, generic over the item type T it shows.
 * Subclasses say how to read a file name and a Uri from T. doFindViewById binds the four annotated
 * views through ButterKnife, and populateViews remembers the item and writes its file name into
 * the row.
 */
package com.lornevan.fmhmobile.library.views.email;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;

abstract class BaseAttachmentViewHolder<T> extends RecycleViewMappedArrayAdapter.ViewHolder<T> {
        @InjectView(R.id.progressBar)
        ProgressBar progressBar;
        @InjectView(R.id.iv_attachment)
        ImageView ivAttachment;
        @InjectView(R.id.tv_filename)
        TextView tvFilename;
        @InjectView(R.id.btn_discard)
        View btnDiscard;
        /**
         * Holds the last item passed to populateViews, so subclasses can act on the bound
         * attachment.
         */
        T wrapper;

        public BaseAttachmentViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract String getFileName(T wrapper);
        protected abstract Uri getUri(T wrapper);

        @Override
        public abstract RecycleViewMappedArrayAdapter.ViewHolder newInstance(View itemView);

        @Override
        public final void doFindViewById(View v) {
            ButterKnife.inject(this, v);
        }

        @Override
        public void populateViews(T t) {
            this.wrapper = t;
            tvFilename.setText(getFileName(t));
        }
    }
