/*
 * Base presenter for an attachments grid inside a DynamicViewActivity; subclasses supply the
 * action type and the AttachmentsManager that owns the list. viewEstablished builds an adapter
 * with an empty list and registers with the manager, which then pushes the list and message
 * through updateAttachmentsView. finish and onBackPressed unregister again. A picker or camera
 * result is checked by AttachmentUtils.createAttachmentWrapper against the manager's current
 * attachments and then handed to the manager for upload.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.dialogs.FilePickerDialog;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.evisit.AttachmentsManager;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public abstract class BaseAttachmentsPresenter extends DynamicViewActivity.DynamicPresenter<AttachmentsView> implements AttachmentsViewPresenter {
    protected TextView tvAttachmentMessage;

    @Override
    public AttachmentsView establishView(Bundle restState) {
        // Uses the attachment cap as the column count, so a full set fills exactly one row.
        return new AttachmentsView(activity, AttachmentUtils.MAX_NUM_OF_ATTACHMENTS);
    }

    protected BaseAttachmentsPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void finish() {
        // Undoes the registration made in viewEstablished, so the manager stops pushing updates to
        // this presenter.
        getAttachmentsManager().unregisterFromUpdates(this);
    }

    @Nonnull
    protected abstract String getActionType();

    protected abstract AttachmentsManager getAttachmentsManager();

    @CallSuper
    @Override
    public void onBackPressed() {
        getAttachmentsManager().unregisterFromUpdates(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant result to the file picker dialog held by this activity's fragment
        // manager.
        FilePickerDialog.permissionGranted(activity.getSupportFragmentManager(), requestCode, grantResults);
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent result) {
        // Only the storage picker and camera request codes carry attachments; a cancelled result
        // is ignored.
        if (requestCode == RequestCodes.RC_EXTERNAL_STORAGE || requestCode == RequestCodes.REQUEST_CODE_FOR_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                Uri attachmentUri = result.getData();
                // Any validation failure has already shown its dialog by the time this returns.
                AttachmentWrapper<Attachment> attachmentWrapper = AttachmentUtils.createAttachmentWrapper(attachmentUri, getActionType(), getAttachmentsManager().getAttachments(), this.activity);
                getAttachmentsManager().uploadAttachment(attachmentWrapper);
            }
        }
    }

    @Override
    public void viewEstablished(AttachmentsView baseView) {
        super.viewEstablished(baseView);

        this.tvAttachmentMessage = baseView.tvAttachmentMessage;
        HolderToPresenterAdapter adapter = new HolderToPresenterAdapter<>(
            getAttachmentsManager(), true);

        RecycleViewMappedArrayAdapter<AttachmentWrapper<Attachment>, ?> attachmentAdapter = new RecycleViewMappedArrayAdapter<>(
            R.layout.view_single_attachment, adapter.createHolder(baseView.recyclerView), new ArrayList<AttachmentWrapper<Attachment>>());

        // Stable ids let the recycler keep rows matched to items across refreshes.
        attachmentAdapter.setHasStableIds(true);
        baseView.recyclerView.setAdapter(attachmentAdapter);

        // Registers only after the adapter is set, since updateAttachmentsView reads the adapter
        // back from the recycler.
        getAttachmentsManager().registerForUpdates(this);
    }

    @Override
    public void updateAttachmentsView(@NonNull List<AttachmentWrapper<Attachment>> attachments, @NonNull String attachmentMessage) {
        // The cast holds because viewEstablished installed this adapter type.
        RecycleViewMappedArrayAdapter<AttachmentWrapper<Attachment>, ?> adapter = (RecycleViewMappedArrayAdapter<AttachmentWrapper<Attachment>, ?>) baseView.recyclerView
            .getAdapter();
        adapter.setListAndRefresh(attachments);

        this.tvAttachmentMessage.setText(attachmentMessage);
    }
}
