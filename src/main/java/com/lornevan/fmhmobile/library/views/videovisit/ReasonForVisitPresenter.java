/*
 * Drives the reason-for-visit step of a video visit. It fills a hint spinner with reasons, which
 * come either from a saved Bundle or from a sticky GetVideoVisitOrgConfig event, and it manages
 * the attachment wrappers held in the view's backingList. Files picked through camera or storage
 * results are checked and appended to that list. Uploads are queued on
 * SessionState.requestProcessor and tracked by request hash in outstandingAttachments until the
 * sticky upload event returns, while deletes go through the VideoViewModel and come back through
 * its LiveData. Submitting is refused while any upload is pending or no reason is chosen;
 * otherwise the form is copied into the consult request and sent, and success advances the step.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.db.pin.spongyutil.Strings;
import com.lornevan.fmhmobile.library.dialogs.FilePickerDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.UploadAttachmentRequest;
import com.lornevan.fmhmobile.library.services.requests.UploadVideoAttachmentRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.attachments.AttachmentUtils;
import com.lornevan.fmhmobile.library.views.attachments.AttachmentViewerFragment;
import com.lornevan.fmhmobile.library.views.attachments.BaseAttachmentViewHolder;
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitOrgConfig;
import com.lornevan.fmhmobile.library.views.videovisit.requests.UpdateVideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReasonForVisitPresenter extends BaseVideoVisitPresenter implements VideoVisitStepProcessor.PermissionHandler,
        HolderToPresenterAdapter.AttachmentsPresenter<FMHVideoVisitRest.VideoVisitAttachment> {

    /**
     * Bundle keys for the reasons array, the spinner position, the pending upload keys and the
     * attachment list; all but the position are stored as JSON strings by saveToBundle and read
     * back in the constructor.
     */
    private static final String BUNDLE_REASONS = "rfvp_array";
    private static final String BUNDLE_SPINNER_VV = "bundle_spinner_vv";
    private static final String BUNDLE_OUTSTANDING_ATT = "bundle_outstanding_att";
    private static final String BUNDLE_CURRENT_ATT = "bundle_current_att";

    ReasonForVisitView view;
    /**
     * Reasons shown in the spinner; null until a restored bundle or the org config event supplies
     * them.
     */
    FMHVideoVisitRest.ReasonForVisit[] reasonsForVisit;
    /**
     * Attachment whose delete was last requested; the remove observer and its retry both read it,
     * so only the most recent delete is tracked at any time.
     */
    private AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> dataItem;
    /**
     * Set only when restoring from a bundle; while null, the constructor builds the list from
     * patient data and the consult request instead.
     */
    private List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> currentAttachments = null;
    /**
     * String forms of the hashCode of each upload request that has been queued but not yet
     * confirmed; sendReasonForVisit refuses to submit while this is non-empty.
     */
    Strings.StringListImpl outstandingAttachments;
    /**
     * INVALID_POSITION means no reason was chosen; this is also the default used when the bundle
     * has no stored position.
     */
    int spinnerSelection = AdapterView.INVALID_POSITION;
    /**
     * Field initialisers run after the super constructor returns, so the inherited step processor
     * is read at that point and must be a LifecycleOwner for the cast to succeed.
     */
    VideoViewModel vm = VideoViewModel.Companion.getViewModel((LifecycleOwner) videoVisitStepProcessor);

    //Backing user data
    private VideoVisitConsultRequest videoVisitConsultRequest;

    /**
     * Links view and presenter both ways and registers on the patient event bus so that the sticky
     * org-config and upload events can reach this object. It then restores state when a bundle is
     * given, seeds the attachment list and subscribes to delete results.
     */
    public ReasonForVisitPresenter(VideoVisitStepProcessor step, VideoVisitConsultRequest request,
                                   View view, Bundle bundle) {
        super(view.getContext(), step);

        view.setVisibility(View.VISIBLE);
        this.view = new ReasonForVisitView(view);
        this.view.setPresenter(this);

        // determining reason
        step.showProgressBar(true);

        //Set out base records
        getSessionState().getPatientEventBus().register(this);
        videoVisitConsultRequest = request;

        // The whole attachments area is hidden when the selected availability's settings disallow
        // attachments.
        this.view.allowAttachments(step.getSelectedAvailability().msettings.mallowAttachments);

        // On a fresh start no uploads are pending, and the progress bar stays visible until the
        // org config event arrives. On a restored start the state comes from the bundle and the
        // progress bar is hidden here.
        if (bundle == null) {
            outstandingAttachments = new Strings.StringListImpl();
        } else {
            Gson gson = BaseApplication.INTERNAL_GSON;
            // Gson returns null for a missing string, and in that case the spinner is left without
            // an adapter.
            FMHVideoVisitRest.ReasonForVisit[] savedReasons = gson.fromJson(bundle.getString(BUNDLE_REASONS), FMHVideoVisitRest.ReasonForVisit[].class);
            if (savedReasons != null) {
                reasonsForVisit = savedReasons;
                setupAdapter();
            }

            // setSelectionAuto is called only for a real position that saveToBundle stored.
            spinnerSelection = bundle.getInt(BUNDLE_SPINNER_VV, AdapterView.INVALID_POSITION);
            if (spinnerSelection != AdapterView.INVALID_POSITION)
                this.view.spinner_reasons.setSelectionAuto(spinnerSelection);

            outstandingAttachments = gson.fromJson(bundle.getString(BUNDLE_OUTSTANDING_ATT), Strings.StringListImpl.class);
            // The TypeToken keeps the generic element type, so Gson rebuilds AttachmentWrapper
            // objects rather than generic maps.
            Type type = new TypeToken<List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>>>() {}.getType();
            currentAttachments = gson.fromJson(bundle.getString(BUNDLE_CURRENT_ATT), type);
            step.showProgressBar(false);
        }
        // Uses the restored list when there is one; otherwise it uses the attachments derived from
        // the patient data and the request.
        this.view.backingList.addAll(currentAttachments == null ? VideoVisitUtil.buildAttachmentWrapper(getSessionState().getPatientData(), request) : currentAttachments);

        // Registers this presenter for permission results; sendReasonForVisit removes that
        // registration by passing null.
        step.registerPermissionHandler(this);

        // Handles results of deleteAttachment. On success the remembered dataItem is removed if it
        // is still listed, since indexOf gives -1 otherwise. On failure a retry prompt re-sends
        // the delete for that same item.
        vm.getRemoveAttachmentLiveData().observe((LifecycleOwner) videoVisitStepProcessor, videoVisitAttachmentToAttachmentWrapperWebRequest -> {
            if (videoVisitAttachmentToAttachmentWrapperWebRequest.isSuccessful()) {
                int pos = this.view.backingList.indexOf(dataItem);
                if (pos != -1) {
                    this.view.backingList.remove(pos);
                    this.view.rvAttachments.getAdapter().notifyDataSetChanged();
                }
            } else {
                RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity) videoVisitStepProcessor, videoVisitAttachmentToAttachmentWrapperWebRequest,
                        context.getString(R.string.failed_delete_attachment),
                        retry -> {
                            if (retry)
                                vm.deleteAttachment(videoVisitConsultRequest.getVisitId(),
                                        dataItem.attachment.mattachmentId);
                        });
            }
        });
    }

    /**
     * Wraps a copy of the reasons in an RVAdapter so the spinner shows a hint row, then hides the
     * view's loading indicator.
     */
    private void setupAdapter() {
        RVAdapter adapter = new RVAdapter(view.getContext(), new ArrayList<>(Arrays.asList(reasonsForVisit)));
        view.spinner_reasons.setHintSpinnerAdapter(adapter);
        view.clearWaitForReasons();
    }

    /**
     * Opens the image picker only while fewer than five attachments are listed; at five a snackbar
     * reports the limit. The picker's result returns through receiveActivityResult.
     */
    public void attachedClicked() {
        if (view.backingList.size() < 5) {
            FilePickerDialog.createAsImagePicker(context.getString(R.string.dlg_title_attachment))
                    .show(videoVisitStepProcessor.getFramentManager());
        } else {
            Snackbar.make(view.rvAttachments, R.string.vv_attach_5max_error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void deleteAttachment(AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> item) {
        // The item is stored before the request is sent so that the remove observer can locate it
        // when the result arrives.
        dataItem = item;
        vm.deleteAttachment(videoVisitConsultRequest.getVisitId(), item.attachment.mattachmentId);
    }

    @Override
    public void finish() {
        finishWithError(false);
    }

    @Override
    public void finishWithError(boolean error) {
        // Sticky events are handed again to any later subscriber, so the leftover org-config
        // result is cleared before this presenter unregisters.
        getSessionState().getPatientEventBus().removeStickyEvent(GetVideoVisitOrgConfig.class);
        SessionState.unregister(this);
    }

    @Override
    public String getAuthToken() {
        // Passed to the attachment viewer in viewAttachment.
        return getSessionState().getPatientData().getCurrentVideoVisitAuthToken();
    }

    /**
     * Receives sticky upload results on the main thread and removes the event first so it is not
     * delivered a second time. On success the string form of the request's hashCode, the same key
     * that uploadAttachment adds, is removed from the pending set. The server copy then replaces
     * the wrapper's attachment, and isLocalFile is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAttachmentUploaded(UploadVideoAttachmentRequest attachmentRequest) {
        getSessionState().getPatientEventBus().removeStickyEvent(attachmentRequest);

        if (attachmentRequest.isSuccessful()) {
            outstandingAttachments.remove(Integer.toString(attachmentRequest.hashCode()));
            AnalyticsHandler.instance().trackEvent("VideoVisit", "VideoAttachment", "attachment added", 0L);
            int hashcode = attachmentRequest.getParameter().getParameterObject().hashCode();
            // A visible row is looked up using the parameter object's hashCode as the item id,
            // which depends on the stable ids enabled in the view.
            BaseAttachmentViewHolder viewHolder = (HolderToPresenterAdapter.AttachmentViewHolder) view.rvAttachments.findViewHolderForItemId(hashcode);
            if (viewHolder != null) {
                ((AttachmentWrapper) viewHolder.wrapper).attachment = attachmentRequest.getCache();
                ((AttachmentWrapper) viewHolder.wrapper).name = attachmentRequest.getCache().mname;//Replace with actual name
                ((AttachmentWrapper) viewHolder.wrapper).isLocalFile = true;
                //Replace cached with upload attachment
                viewHolder.hideProgressBar(true);
            } else {
                // When no holder is on screen, the wrapper is found by equality with the parameter
                // object, and only that row is notified so it rebinds when it is shown.
                int position = view.backingList.indexOf(((GenericParameterObject) attachmentRequest.getParameter()).getParameterObject());
                if (position != -1) {
                    AttachmentWrapper wrapper = (AttachmentWrapper) view.backingList.get(position);
                    wrapper.attachment = attachmentRequest.getCache();
                    wrapper.name = attachmentRequest.getCache().mname;
                    wrapper.isLocalFile = true;
                    view.rvAttachments.getAdapter().notifyItemChanged(position);
                }
            }
        } else {
            // On failure a prompt appears. Choosing retry resets the same request and queues it
            // again, so its pending key stays. Declining drops the key and removes the wrapper
            // from the list, which lets submit proceed.
            RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity) videoVisitStepProcessor, attachmentRequest,
                    context.getString(R.string.error_attachment_failed),
                    retry -> {
                        if (retry) {
                            //User clicked re-try
                            attachmentRequest.resetToReady();
                            SessionState.requestProcessor.acceptRequest(attachmentRequest);
                        } else {
                            //Remove and clear pending cache request
                            outstandingAttachments.remove(Integer.toString(attachmentRequest.hashCode()));
                            //Use hash to get the original attachment and remove from backing list
                            int position = view.backingList.indexOf(((GenericParameterObject) attachmentRequest.getParameter()).getParameterObject());
                            view.backingList.remove(position);
                            view.rvAttachments.getAdapter().notifyItemRemoved(position);
                        }
                    });
        }
    }

    /**
     * Because the event is sticky, it is delivered even if it was posted before the constructor
     * registered, and it is removed on receipt so it is handled once. Success supplies the reasons
     * and the billing flag and fills the spinner.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetVideoVisitOrgConfig result) {
        getSessionState().getPatientEventBus().removeStickyEvent(result);
        videoVisitStepProcessor.showProgressBar(false);
        if (result.isSuccessful()) {
            reasonsForVisit = result.getCache().mReasonsForVisit;
            videoVisitStepProcessor.setBillingEnabled(result.getCache().mIsVirtualVisitBillingEnabled);
            setupAdapter();
        } else {
            handleGenericParameterizedError(context, result);
        }
    }

    /**
     * Every result is first forwarded to the file picker. A warning is then shown only when the
     * first grant result for a camera or storage request is denied; an empty grantResults array
     * shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Forward the commons dialog regardless see if it was intended for here
        FilePickerDialog.permissionGranted(videoVisitStepProcessor.getFramentManager(), requestCode, grantResults);

        //Handle any permissions not processed the File picker
        switch (requestCode) {
            case RequestCodes.RC_PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Snackbar.make(view.btn_submit, R.string.warning_permission_camera_denied_vv, Snackbar.LENGTH_LONG).show();
                }
                break;

            case RequestCodes.RC_PERMISSION_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Snackbar.make(view.btn_submit, R.string.warning_permission_storage_denied_vv, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Accepts only successful camera or storage results.
     */
    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-file URIs are checked by mime type and copied to a local file whose name becomes the
        // display name. File URIs are checked by their lower-cased extension. The wrapper is then
        // refused if an equal wrapper is already listed, or if the file at contentUri is larger
        // than MAX_FILE_SIZE_8MB. Otherwise it is appended and the list is refreshed.
        if ((requestCode == RequestCodes.REQUEST_CODE_FOR_CAMERA || requestCode == RequestCodes.RC_EXTERNAL_STORAGE)
                && resultCode == Activity.RESULT_OK) {
            //Create the wrapper for tracking
            AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> wrapper = new AttachmentWrapper<>(data.getData());

            //Non-file uris are checked by mime type and copied to a local file
            if (!"file".equalsIgnoreCase(wrapper.uri.getScheme())) {

                wrapper.mimeType = FilePickerDialog.getMimeTypeFromUri(wrapper.uri);
                //verify mime type
                if (!AttachmentUtils.isMimeTypeOk(wrapper, wrapper.mimeType)) {
                    AttachmentUtils.displayWrongMimeTypeDialog(context, null);
                    return;
                }
                //Handle bitmap data
                try {
                    wrapper.contentUri = AttachmentUtils.getFileUriFromAttachment(context, wrapper.uri);
                    // The display name is the last path segment of the copied file.
                    wrapper.name = new java.io.File(wrapper.contentUri.getPath()).getName();
                } catch (IOException e) {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.error_opening_bmp)
                            .setPositiveButton(R.string.ok, null)
                            .create().show();
                    // When the copy fails, nothing is added and only the error dialog is shown.
                    return;
                }
            } else {
                //Only check extensions on file uris
                String extention = AttachmentUtils.getExtensionFromUri(wrapper.uri);
                if (!AttachmentUtils.isMimeTypeOk(wrapper, extention.toLowerCase())) {
                    AttachmentUtils.displayWrongMimeTypeDialog(context, null);
                    return;
                }
            }

            if (view.backingList.contains(wrapper)) {
                Snackbar.make(view.rvAttachments, R.string.filealreadyattached, Snackbar.LENGTH_LONG).show();
            } else if (new File(wrapper.contentUri.getPath()).length() > AttachmentUtils.MAX_FILE_SIZE_8MB) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.warning_file_size)
                        .setMessage(R.string.msg_file_more_10mb)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
            } else {
                view.backingList.add(wrapper);
                view.rvAttachments.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Unregisters from the bus; a restored presenter registers again in its constructor.
     */
    @Override
    public void saveToBundle(Bundle outState) {
        SessionState.unregister(this);
        Gson gson = BaseApplication.INTERNAL_GSON;
        outState.putString(BUNDLE_REASONS, gson.toJson(reasonsForVisit));
        // The position is stored only when a reason was chosen, so a restore without a selection
        // reads the INVALID_POSITION default.
        if (view.spinner_reasons.isSelectionMade()) {
            spinnerSelection = view.spinner_reasons.getSelectedItemPosition();
            outState.putInt(BUNDLE_SPINNER_VV, spinnerSelection);
        }

        outState.putString(BUNDLE_OUTSTANDING_ATT, gson.toJson(outstandingAttachments));
        // The whole attachment list is saved, including wrappers that have not been uploaded, so
        // they reappear after a restore.
        outState.putString(BUNDLE_CURRENT_ATT, gson.toJson(view.backingList));
    }

    /**
     * Checks run in order: pending uploads block first, then a missing reason. When both checks
     * pass, permission handling is dropped, progress is shown, and the request is filled and sent.
     */
    public void sendReasonForVisit() {
        //Check for any pending attachments
        if (outstandingAttachments.size() > 0) {
            Snackbar.make(view.btn_submit, R.string.err_vv_attachments_outstanding, Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (view.spinner_reasons.isSelectionMade()) {
            videoVisitStepProcessor.registerPermissionHandler(null);
            videoVisitStepProcessor.showProgressBar(true);
            updateVideoVisitRequest(videoVisitConsultRequest);
        } else {
            // The required-field error is shown only when the spinner has a selected row view to
            // mark.
            if (view.spinner_reasons.getSelectedView() != null) {
                ((TextView) view.spinner_reasons.getSelectedView()).setError(context.getString(R.string.text_is_required));
                view.spinner_reasons.requestFocusFromTouch();
                Snackbar.make(view.spinner_reasons, R.string.warning_vv_selectreason, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void updateVideoVisitRequest(VideoVisitConsultRequest request) {
        // Copies the comments, the chosen reason and the attachment objects of every listed
        // wrapper into the request before the base class sends it.
        request.madditionalInformation = view.ed_comments.getText().toString();
        request.setReasonForVisit(((FMHVideoVisitRest.ReasonForVisit)view.spinner_reasons.getSelectedItem()));
        //Set attachments, new and old
        request.mattachments = view.getAttachments();
        super.updateVideoVisitRequest(request);
    }

    @Override
    public void uploadAttachment(AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> item) {
        // The upload reports back on the patient event bus, and onAttachmentUploaded receives the
        // result.
        UploadVideoAttachmentRequest upload = UploadAttachmentRequest.createForVideoVisit(getSessionState().getPatientEventBus(),
                                        videoVisitConsultRequest.getVisitId(), item);

        // The key is recorded before the request is queued, so submit stays blocked until the
        // result clears it.
        outstandingAttachments.add(Integer.toString(upload.hashCode()));
        SessionState.requestProcessor.acceptRequest(upload);
    }

    @Override
    protected void videoVisitUpdatedSuccessful(UpdateVideoVisitConsultRequest request) {
        // Stops listening for events before the step processor receives the server response and
        // moves on.
        SessionState.unregister(this);
        videoVisitStepProcessor.nextStep(request.getResponse());
    }

    @Override
    public void viewAttachment(AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> item) {
        // Opens the viewer on the local uri. The label is the server attachment's name once an
        // upload has filled it in, and otherwise the local name.
        GenericActivity.startActivityWithFragment(context,
                AttachmentViewerFragment.class.getCanonicalName(),
                AttachmentViewerFragment.createVideoFragmentArgs(item.uri,
                                item.attachment != null? item.attachment.mname : item.name,
                                false, getAuthToken()),
                null);
    }

    /**
     * Spinner adapter that shows each reason's mName, with the select-reason string as the hint
     * row.
     */
    public static class RVAdapter extends HintSpinnerAdapter<FMHVideoVisitRest.ReasonForVisit> {
        public RVAdapter(Context context, List<FMHVideoVisitRest.ReasonForVisit> objects) {
            super(context, objects, R.layout.single_text_view, context.getString(R.string.vv_select_reason));
        }

        @Override
        public String getTextToDisplay(int position) {
            return items.get(position).mName;
        }
    }

}
