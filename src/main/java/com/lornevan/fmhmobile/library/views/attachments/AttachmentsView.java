/*
 * Inflates the attachments layout and lays its recycler out as a grid with the given number of
 * columns; BaseAttachmentsPresenter passes MAX_NUM_OF_ATTACHMENTS, so five attachments fit on one
 * row.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView;

public class AttachmentsView extends ConstraintLayoutView {

    // region View Bindings

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.attachment_message)
    TextView tvAttachmentMessage;

    // endregion

    public AttachmentsView(Context context, int maxNumOfAttachmentsPerRow) {
        super(context, R.layout.view_attachments);
        // The bound recycler is used right after the superclass constructor returns, so binding
        // must be complete by then.
        recyclerView.setLayoutManager(new GridLayoutManager(context, maxNumOfAttachmentsPerRow));
    }
}
