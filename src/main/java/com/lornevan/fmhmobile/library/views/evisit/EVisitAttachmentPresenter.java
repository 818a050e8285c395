/*
 * Runs the attachment-upload step of the eVisit flow. Attachment state comes from the master
 * presenter's shared attachments manager, and the header, buttons and step completion also go
 * through the master. Each refresh of the attachment list re-checks whether an upload is running
 * and enables or disables Next to match. Next unregisters this presenter from attachment updates
 * before reporting FINISH. The back button and the secondary button both report BACK.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.views.attachments.AttachmentsView;
import com.lornevan.fmhmobile.library.views.attachments.BaseAttachmentsPresenter;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitConfigRequest;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import java.util.List;

final class EVisitAttachmentPresenter extends BaseAttachmentsPresenter
{
    /**
     * Supplies the organization id that is stamped onto each attachment prepared for upload.
     */
    private final EVisitConfigRequest.EVisitConfig config;
    private final EVisitPresenter master;

    EVisitAttachmentPresenter(BaseActivity activity,
                              EVisitPresenter master,
                              EVisitConfigRequest.EVisitConfig config)
    {
        super(activity);
        this.master = master;
        master.setHeaderDescription(activity.getString(R.string.lbl_uploadfiles));
        this.config = config;
    }

    //<editor-fold desc="OVERRIDES">
    @Override
    @NonNull
    protected String getActionType()
    {
        return "eVisit";
    }

    @Override
    protected AttachmentsManager getAttachmentsManager()
    {
        // Hands back the master's manager rather than a new one, so the upload state read in
        // updateNextBtnEnabled is the same state the base class updates.
        return master.attachmentsManager;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        master.handlePresenterComplete(PresenterFinishState.BACK);
    }

    @Override
    public void prepareAttachmentWrapperForUpload(@NonNull AttachmentWrapper<Attachment> attachmentWrapper)
    {
        // Replaces whatever attachment the wrapper held with a fresh one that carries only the
        // organization id.
        attachmentWrapper.attachment = new Attachment();
        attachmentWrapper.attachment.orgId = config.mOrganizationConfiguration.mId.toString();
    }

    @Override
    public void saveToBundle(@NonNull Bundle inState) { }

    @Override
    public void updateAttachmentsView(@NonNull List<AttachmentWrapper<Attachment>> items, @NonNull String actionType)
    {
        super.updateAttachmentsView(items, actionType);
        // Re-evaluates Next on every list refresh, so it turns off while an upload is running and
        // back on once none is.
        updateNextBtnEnabled();
    }

    @Override
    public void viewEstablished(@NonNull AttachmentsView view)
    {
        super.viewEstablished(view);
        // Routes the secondary button through onBackPressed, so it ends the step the same way as
        // the hardware back button, with BACK.
        master.enableSecondaryBtn(true, true,  null, v -> onBackPressed());
    }
    //</editor-fold>


    void updateNextBtnEnabled()
    {
        // Next is enabled only when the shared manager reports no upload in progress.
        boolean btnEnabled = !master.attachmentsManager.isUploadInProgress();
        master.enableMainBtn(btnEnabled, null, v -> {
            // Unregisters before completing, so the finished step no longer gets attachment
            // updates.
            EVisitAttachmentPresenter.this.getAttachmentsManager().unregisterFromUpdates(EVisitAttachmentPresenter.this);
            master.handlePresenterComplete(PresenterFinishState.FINISH, true);
        });
    }
}
