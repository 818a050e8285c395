/*
 * Runs the attachment step of a scheduled video visit check-in. The patient picks images, which
 * are added to the view's backing list, uploaded to the appointment or deleted, and on submit the
 * list is written into the appointment before control returns to the parent presenter.
 * establishView creates or restores the upload-tracking state, and viewEstablished registers on
 * the patient event bus and fills the list. Upload and delete results come back as sticky bus
 * events handled on the main thread. A set of outstanding upload tags, built from request hash
 * codes, blocks submission until every upload has reported success, and both this set and the list
 * are kept across recreation as JSON in the saved bundle.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.db.pin.spongyutil.Strings;
import com.lornevan.fmhmobile.library.dialogs.FilePickerDialog;
import com.lornevan.fmhmobile.library.services.requests.UploadAttachmentRequest;
import com.lornevan.fmhmobile.library.services.requests.UploadScheduledVideoAttachmentRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.attachments.AttachmentUtils;
import com.lornevan.fmhmobile.library.views.attachments.AttachmentViewerFragment;
import com.lornevan.fmhmobile.library.views.attachments.DeleteScheduledVideoAttachmentRequest;
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class ScheduledAttachmentsPresenter extends BaseScheduledVideoVisitPresenter<AttachmentsView>
        implements AttachmentsView.AttachmentPresenter<FMHVideoVisitRest.VideoVisitAttachment>
{

    /**
     * Bundle key for the JSON form of the outstanding upload tags; saveToBundle writes it and
     * establishView reads it.
     */
    private static final String BUNDLE_OUTSTANDING_ATT = "bundle_outstanding_att";
    /**
     * Bundle key for the JSON form of the attachment list, saved from the view's backing list.
     */
    private static final String BUNDLE_CURRENT_ATT = "bundle_current_att";

    /**
     * Holds the request id's of UploadAttachment Requests while they are outstanding.  Once a request is completed successfully, it's id is
     * removed from the list
     */
    private Strings.StringListImpl outstandingAttachments;

    /**
     * Filled only when the presenter is rebuilt from a bundle; it stays null on a fresh start,
     * which tells viewEstablished to build the list from the appointment instead. findAttachment
     * also searches it.
     */
    private List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> currentAttachments = null;

    @Override
    public AttachmentsView establishView(Bundle savedInstanceState)
    {
        // A fresh start gets an empty outstanding set, while recreation decodes both values with
        // the shared Gson instance.
        if (savedInstanceState == null)
        {
            outstandingAttachments = new Strings.StringListImpl();
        }
        else
        {
            outstandingAttachments = BaseApplication.INTERNAL_GSON.fromJson(savedInstanceState.getString(BUNDLE_OUTSTANDING_ATT),
                    Strings.StringListImpl.class);

            // The TypeToken carries the generic element type to Gson; with a plain List class the
            // elements would decode as generic maps instead of AttachmentWrapper objects.
            currentAttachments = BaseApplication.INTERNAL_GSON.fromJson(savedInstanceState.getString(BUNDLE_CURRENT_ATT),
                    new TypeToken<List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>>>() {}.getType());
        }

        AttachmentsView newView = new AttachmentsView(activity);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.x);
        }
        return newView;
    }

    @Override
    public void viewEstablished(AttachmentsView view)
    {
        super.viewEstablished(view);

        // The presenter is handed to the view before registering on the bus and filling the list,
        // so view callbacks can reach it.
        view.setPresenter(this);
        // Register for updates
        getSessionState().getPatientEventBus().register(this);

        // Use the restored attachments if available, otherwise build them from the appointment
        List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> attachments = currentAttachments;
        // A restored list takes priority, so attachments picked or uploaded before recreation are
        // kept rather than rebuilt from the appointment.
        if (attachments == null) {
            attachments = VideoVisitUtil.buildScheduledAttachmentWrapper(getSessionState().getPatientData(), virtualAppointment, null);
        }
        // The list is appended to, not replaced, so the view's adapter keeps the same backing list
        // instance.
        baseView.backingList.addAll(attachments);
    }

    public ScheduledAttachmentsPresenter(BaseActivity activity,
                                         ScheduledVideoVisitPresenter parentPresenter,
                                         VirtualAppointment virtualAppointment)
    {
        super(activity, parentPresenter, virtualAppointment);

        activity.showProgressBar(false);
    }

    @Override
    public void attachClicked()
    {
        // Caps the list at five items: with four the image picker opens, and at five a snackbar is
        // shown instead.
        if (baseView.backingList.size() < 5)
            FilePickerDialog.createAsImagePicker(activity.getString(R.string.dlg_title_attachment)).show(activity.getSupportFragmentManager());
        else Snackbar.make(baseView.rvAttachments, R.string.vv_attach_5max_error, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Deletion is asynchronous and the list is not touched here; the row is removed in
     * onAttachmentDeleted once the request comes back on the bus.
     */
    @Override
    public void deleteAttachment(AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> wrapper)
    {
        // Execute delete attachment service
        getSessionState().requestProcessor.acceptRequest(
                DeleteScheduledVideoAttachmentRequest.create(getSessionState().getPatientEventBus(),
                        virtualAppointment.getStringOrgId(),
                        virtualAppointment.getStringApptId(),
                        wrapper));
    }

    @Override
    public boolean displayMenuBack()
    {
        return true;
    }

    @Override
    public boolean displayMenuClose()
    {
        return false;
    }

    @Override
    public void finish()
    {
        if (getSessionState().getPatientEventBus() != null)
            getSessionState().getPatientEventBus().unregister(this);
    }

    @Override
    public String getAuthToken()
    {
        // viewAttachment passes this token to the viewer so it can fetch the server copy.
        return getSessionState().getPatientData().getCurrentVideoVisitAuthToken();
    }

    @Override
    public String getSubtitle()
    {
        return null;
    }

    @Override
    @StringRes
    public int getTitle()
    {
        return R.string.ad_video_visit;
    }

    /**
     * Being sticky, a result posted while the presenter is unregistered is delivered on the next
     * register; it is removed at once so it is not handled a second time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAttachmentDeleted(DeleteScheduledVideoAttachmentRequest request)
    {
        // Remove the sticky event
        getSessionState().getPatientEventBus().removeStickyEvent(request);

        if (request.isSuccessful())
        {
            // Find the deleted attachment
            int idx = baseView.backingList.indexOf(((GenericParameterObject) request.getParameter()).getParameterObject());

            if (idx != -1)
            {
                baseView.backingList.remove(idx);
                baseView.rvAttachments.getAdapter().notifyDataSetChanged();
            }
        }
        else
        {
            // Delete failed
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    activity,
                    request,
                    activity.getString(R.string.failed_delete_attachment),
                    (result) -> {
                        // Retry resets the same request and resubmits it, so its result comes back
                        // through this method again.
                        if (result)
                        {
                            request.resetToReady();
                            getSessionState().requestProcessor.acceptRequest(request);
                        }
                    });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAttachmentUploaded(UploadScheduledVideoAttachmentRequest request)
    {
        // Remove the sticky event
        getSessionState().getPatientEventBus().removeStickyEvent(request);

        // The tag is the same Integer.toString(hashCode()) string added in uploadAttachment, so
        // the set empties once every upload succeeds and submitClicked can proceed.
        if (request.isSuccessful())
        {
            // Remove the upload tag
            outstandingAttachments.remove(Integer.toString(request.hashCode()));

            // Track event
            AnalyticsHandler.instance().trackEvent("ScheduledVideoVisit", "VideoAttachment", "attachment added", 0L);

            // Get the uploaded attachment
            int attachKey = request.getParameter().getParameterObject().hashCode();

            // Fetch the view holder for the unique id
            HolderToPresenterAdapter.AttachmentViewHolder vh =
                    (HolderToPresenterAdapter.AttachmentViewHolder) baseView.rvAttachments.findViewHolderForItemId(attachKey);

            // No holder is bound yet (e.g. after a restore), so look the wrapper up in the lists
            AttachmentWrapper target = vh != null ? (AttachmentWrapper) vh.wrapper
                    : findAttachment(request.getParameter().getParameterObject());

            // Set the attachment info
            if (target != null)
            {
                // Stores the server's record in the wrapper and takes the display name from it.
                target.attachment = request.getCache();
                target.name = request.getCache().mname;
                target.isLocalFile = true;
            }

            // Disable the progress
            if (vh != null)
                vh.hideProgressBar(true);
            else if (baseView.rvAttachments.getAdapter() != null)
                baseView.rvAttachments.getAdapter().notifyDataSetChanged();
        }
        else
        {
            // Upload failed
            RetrofitErrorHandler.logError(request);
            // The expired-authorization check only applies to Retrofit failures; other failures
            // are only logged.
            if (request.getFailure() instanceof RetrofitError)
                RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError)request.getFailure());

            // Build and display alert dialog
            AlertDialog ad = new AlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.error_attachment_failed)
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        // Remove the attachment from the list
                        int idx = baseView.backingList.indexOf(request.getParameter().getParameterObject());
                        baseView.backingList.remove(idx);
                        baseView.rvAttachments.getAdapter().notifyItemRemoved(idx);
                    })
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // Resubmit
                        request.resetToReady();
                        getSessionState().requestProcessor.acceptRequest(request);
                    })
                    .create();
            ad.show();
        }
    }

    /**
     * Searches by equals, first in the live backing list and then in the restored list. It returns
     * null when the key is in neither, or when nothing was restored.
     */
    private AttachmentWrapper findAttachment(Object key)
    {
        int idx = baseView.backingList.indexOf(key);
        if (idx != -1)
            return baseView.backingList.get(idx);
        idx = currentAttachments != null ? currentAttachments.indexOf(key) : -1;
        return idx != -1 ? currentAttachments.get(idx) : null;
    }

    @Override
    public boolean onBack()
    {
        // Back, hardware back and close all end in exitDialog; returning true marks the event as
        // handled.
        return onClose();
    }

    @Override
    public void onBackPressed()
    {
        onClose();
    }

    @Override
    public boolean onClose()
    {
        exitDialog();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Tell the picker dialog so it can respond
        FilePickerDialog.permissionGranted(activity.getSupportFragmentManager(), requestCode, grantResults);

        switch (requestCode)
        {
            case RequestCodes.RC_PERMISSION_CAMERA: // camera
                // Only the first grant result is checked, and an empty array from a cancelled
                // request shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                    Snackbar.make(baseView.rvAttachments, R.string.warning_permission_camera_denied_vv, Snackbar.LENGTH_LONG).show();
                break;
            case RequestCodes.RC_PERMISSION_STORAGE: // storage
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                    Snackbar.make(baseView.rvAttachments, R.string.warning_permission_storage_denied_vv, Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, final Intent data)
    {
        // Camera and storage picks are handled the same way; other request codes and any result
        // other than RESULT_OK are ignored.
        switch (requestCode)
        {
            case RequestCodes.REQUEST_CODE_FOR_CAMERA:
            case RequestCodes.RC_EXTERNAL_STORAGE:
                if (resultCode == Activity.RESULT_OK)
                {
                    // Wrap the selected content uri
                    AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> wrapper = new AttachmentWrapper<>(data.getData());

                    String scheme = wrapper.uri.getScheme();
                    if (!ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme))
                    {
                        wrapper.mimeType = FilePickerDialog.getMimeTypeFromUri(wrapper.uri);

                        // Check conditions using mime type
                        if (!AttachmentUtils.isMimeTypeOk(wrapper, wrapper.mimeType))
                        {
                            AttachmentUtils.displayWrongMimeTypeDialog(activity, null);
                            return;
                        }

                        // Resolve the real file path
                        try
                        {
                            // If resolving throws, an error dialog is shown and nothing is added.
                            wrapper.contentUri = AttachmentUtils.getFileUriFromAttachment(activity, wrapper.uri);
                            // The display name is the last path segment of the resolved file.
                            wrapper.name = new File(wrapper.contentUri.getPath()).getName();
                        }
                        catch (IOException e)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(R.string.error_opening_bmp)
                                    .setPositiveButton(R.string.ok, null)
                                    .create()
                                    .show();
                            return;
                        }
                    }
                    else
                    {
                        // cannot check mime type locally, so use extension
                        String extention = AttachmentUtils.getExtensionFromUri(wrapper.uri).toLowerCase();
                        if (!AttachmentUtils.isMimeTypeOk(wrapper, extention))
                        {
                            AttachmentUtils.displayWrongMimeTypeDialog(activity, null);
                            return;
                        }
                    }

                    // Make sure it isn't already attached
                    if (baseView.backingList.contains(wrapper))
                    {
                        Snackbar.make(baseView.rvAttachments, R.string.filealreadyattached, Snackbar.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Check file size
                        File f = new File(wrapper.contentUri.getPath());

                        // File.length() returns 0 for a missing file, so that case passes this
                        // check. A file one byte over MAX_FILE_SIZE_8MB shows the warning and is
                        // not added.
                        long fileSize = f.length();
                        if (fileSize > AttachmentUtils.MAX_FILE_SIZE_8MB)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.warning_file_size)
                                    .setMessage(R.string.msg_file_more_10mb)
                                    .setPositiveButton(R.string.ok, null)
                                    .create()
                                    .show();
                            return;
                        }
                        // Add the attachment
                        baseView.backingList.add(wrapper);
                        baseView.rvAttachments.getAdapter().notifyDataSetChanged();
                    }
                }
        }
    }

    @Override
    public void saveToBundle(Bundle outState)
    {
        // Unregisters from the session state before the state is written out.
        getSessionState().unregister(this);

        // Save outstanding uploads
        outState.putString(BUNDLE_OUTSTANDING_ATT, BaseApplication.INTERNAL_GSON.toJson(outstandingAttachments));

        // Save current attachments
        outState.putString(BUNDLE_CURRENT_ATT, BaseApplication.INTERNAL_GSON.toJson(baseView.backingList));
    }

    @Override
    public void submitClicked()
    {
        // Check for any outstanding attachment uploads
        if (outstandingAttachments.size() > 0)
        {
            Snackbar.make(baseView.rvAttachments, R.string.err_vv_attachments_outstanding, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Update the video visit
        updateVirtualAppointment(virtualAppointment);
    }

    @Override
    protected void updateVirtualAppointment(VirtualAppointment virtualAppointment)
    {
        // Set the attachments
        virtualAppointment.mattachments = baseView.getAttachments();

        // Set the session state
        virtualAppointment.mvirtualAppointmentSession.mstatus = "checkingIn";
        virtualAppointment.mvirtualAppointmentSession.mcheckInStatus = "attachments";

        // Now process the super
        super.updateVirtualAppointment(virtualAppointment);
    }

    @Override
    public void uploadAttachment(final AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> wrapper)
    {
        // Create the upload request
        UploadScheduledVideoAttachmentRequest request = UploadAttachmentRequest.createForScheduledVideoVisit(getSessionState().getPatientEventBus(),
                virtualAppointment.getStringOrgId(),
                virtualAppointment.getStringApptId(),
                wrapper);

        // Add as outstanding for a view state change
        outstandingAttachments.add(Integer.toString(request.hashCode()));

        // Execute the request
        getSessionState().requestProcessor.acceptRequest(request);
    }

    @Override
    public void viewAttachment(AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachment)
    {
        // view the attachment
        GenericActivity.startActivityWithFragment(activity,
                AttachmentViewerFragment.class.getCanonicalName(),
                AttachmentViewerFragment.createVideoFragmentArgs(
                        attachment.uri,
                        attachment.attachment != null ? attachment.attachment.mname : attachment.name,
                        false,
                        getAuthToken()),
                null);
    }
    @Override
    protected void virtualAppointmentUpdatedSuccessful(VirtualAppointment virtualAppointment)
    {
        // Once the update is accepted, the parent presenter is told this step is finished.
        super.virtualAppointmentUpdatedSuccessful(virtualAppointment);

        // Notify master we are complete
        masterPresenter.handlePresenterComplete(PresenterFinishState.FINISH);
    }
}
