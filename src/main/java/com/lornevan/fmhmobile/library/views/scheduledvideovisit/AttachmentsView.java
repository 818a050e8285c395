/*
 * Custom layout that shows video visit attachments in one sideways-scrolling row, with submit and
 * attach buttons. init inflates the binding, wires both buttons to the presenter and sets up the
 * row layout. setPresenter then builds the list adapter over backingList, so items only appear
 * once a presenter is set. getAttachments reads the same backingList back as a plain array.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider;
import com.lornevan.fmhmobile.library.databinding.ViewScheduledAttachmentsBinding;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsView extends RelativeLayout {

    /**
     * Receives the submit and attach clicks and drives each attachment holder. The click listeners
     * read this field when a button is clicked, so it must be set through setPresenter before
     * either button can be clicked.
     */
    private AttachmentPresenter<FMHVideoVisitRest.VideoVisitAttachment> presenter;

    ViewScheduledAttachmentsBinding binding;
    /**
     * Handed to the list adapter and read by getAttachments. The capacity of 5 only sizes the
     * ArrayList at first and does not limit how many attachments it can hold.
     */
    List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> backingList = new ArrayList<>(5);

    RecyclerView rvAttachments;

    public AttachmentsView(@NonNull Context context) {
        super(context);
        init();
    }

    public AttachmentsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttachmentsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Adds the two button callbacks to the holder presenter contract, so one object serves both
     * the buttons and the list items.
     */
    public interface AttachmentPresenter<T> extends HolderToPresenterAdapter.AttachmentsPresenter<T> {
        void submitClicked();

        void attachClicked();
    }

    private void addListeners() {
        binding.submit.setOnClickListener(v -> presenter.submitClicked());
        binding.attachment.setOnClickListener(v -> presenter.attachClicked());
    }


    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        binding = ViewScheduledAttachmentsBinding.inflate(layoutInflater, this, true);
        rvAttachments = binding.rvAttachments;
        addListeners();
        // A grid with a span count of 1 in horizontal orientation lays the items out in a single
        // row that scrolls sideways.
        rvAttachments.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        rvAttachments.addItemDecoration(new RecyclerViewDivider(getContext(), 0));
    }

    /**
     * Each call builds a new adapter around the same backingList and replaces the previous one.
     * Items use the view_single_attachment_vv layout, and their holders come from the presenter
     * adapter.
     */
    public void setPresenter(AttachmentPresenter<FMHVideoVisitRest.VideoVisitAttachment> presenter) {
        this.presenter = presenter;
        HolderToPresenterAdapter<FMHVideoVisitRest.VideoVisitAttachment> adapter = new HolderToPresenterAdapter<>(presenter, true);
        RecyclerView.Adapter attachmentlistAdapter = new RecycleViewMappedArrayAdapter<>(R.layout.view_single_attachment_vv, adapter.createHolder(rvAttachments), backingList);
        // RecyclerView throws if stable ids are switched on while the adapter already has
        // observers, so this call has to come before setAdapter.
        attachmentlistAdapter.setHasStableIds(true);
        rvAttachments.setAdapter(attachmentlistAdapter);
    }

    /**
     * Unwraps each wrapper's attachment in list order. An empty backingList gives a zero-length
     * array.
     */
    public FMHVideoVisitRest.VideoVisitAttachment[] getAttachments() {
        List<FMHVideoVisitRest.VideoVisitAttachment> attachmentList = new ArrayList<>();
        for (AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachmentWrapper : backingList) {
                attachmentList.add(attachmentWrapper.attachment);
        }

        return attachmentList.toArray(new FMHVideoVisitRest.VideoVisitAttachment[attachmentList.size()]);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
