/*
 * Holds the widgets of the reason-for-visit screen and the backingList of attachment wrappers,
 * which the presenter changes directly. Clicks on attach and submit are forwarded to the
 * presenter. setPresenter must run before the attachments can be displayed, because it creates the
 * RecyclerView adapter over backingList.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import java.util.ArrayList;
import java.util.List;

public class ReasonForVisitView extends BaseViewAdapter {
    @BindView(R.id.ed_comments)
    EditText ed_comments;
    @BindView(R.id.spinner_reasons)
    HintSpinner spinner_reasons;
    @BindView(R.id.submit)
    Button btn_submit;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rv_attachments)
    RecyclerView rvAttachments;
    @BindView(R.id.attachments_layout)
    View attachmentsLayout;

    /**
     * Shared list: the adapter reads it, and the presenter changes it and then notifies the
     * adapter. The initial capacity of five matches the limit in attachedClicked.
     */
    List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> backingList = new ArrayList<>(5);

    private ReasonForVisitPresenter presenter;

    public ReasonForVisitView(View v) {
        super(v);

        // Hides the soft keyboard whenever the comments field loses focus.
        ed_comments.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                InputMethodManager inputManager =(InputMethodManager)context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        //auto set focus on this view
        spinner_reasons.requestFocusFromTouch();

        // A one-row horizontal grid, so attachments scroll sideways.
        rvAttachments.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        rvAttachments.addItemDecoration(new RecyclerViewDivider(getContext(), 0));
    }

    public void allowAttachments(boolean allowAttachments) {
        attachmentsLayout.setVisibility(allowAttachments? View.VISIBLE : View.GONE);

    }

    public void clearWaitForReasons() {
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_attachFiles)
    public void onAttachClicked() {
        presenter.attachedClicked();
    }

    @OnClick(R.id.submit)
    public void onSubmit() {
        presenter.sendReasonForVisit();
    }

    /**
     * Maps the backing list, in order, to the attachment object held by each wrapper for the
     * consult request.
     */
    public FMHVideoVisitRest.VideoVisitAttachment[] getAttachments() {
        List<FMHVideoVisitRest.VideoVisitAttachment> list = new ArrayList<>();
        for (AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> wrapper : backingList)
            list.add(wrapper.attachment);
        return list.toArray(new FMHVideoVisitRest.VideoVisitAttachment[list.size()]);
    }

    public void setPresenter(ReasonForVisitPresenter presenter) {
        this.presenter = presenter;

        // Holders created through this adapter call back into the presenter to view, upload or
        // delete items.
        HolderToPresenterAdapter holderAdapter = new HolderToPresenterAdapter(presenter, true);
        RecyclerView.Adapter adapter =
                new RecycleViewMappedArrayAdapter<>(R.layout.view_single_attachment_vv,
                        holderAdapter.createHolder(rvAttachments), backingList);

        // Stable ids let the presenter find a visible row with findViewHolderForItemId.
        adapter.setHasStableIds(true);

        rvAttachments.setAdapter(adapter);
    }
}
