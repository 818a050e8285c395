/*
 * Full-screen image viewer that loads its picture from one of three sources chosen by its
 * arguments: an email attachment id, a remote video-visit URI with an auth token, or a local file
 * URI. Each argument factory fills only the keys for its own source. loadArguments reads all the
 * keys and leaves absent ones null or false. loadImage then takes the first non-null source in the
 * order id, remote URI, file URI, and loads nothing when none is set.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.views.email.EmailSingleView;
import com.lornevan.fmhmobile.library.views.util.ImageViewFragment;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitUtil;
import com.squareup.picasso.Callback;

public class AttachmentViewerFragment extends ImageViewFragment {
    private static final String ARG_ATTACHMENT_FILE_URI = "ARG_attachment_file_id";
    private static final String ARG_ATTACHMENT_ID = "ARG_attachment_id";
    private static final String ARG_ATTACHMENT_NAME = "ARG_attachment_name";
    private static final String ARG_ATTACHMENT_URI = "ARG_attachment_uri";
    private static final String ARG_AUTHTOKEN = "ARG_authtoken";
    private static final String ARG_REMOTE = "ARG_attachment_remote";
    /**
     * Overwritten by loadArguments, which yields null when the token key is absent.
     */
    String authToken = "";
    Uri fileUri = null;
    String id = null;
    String imageName;
    boolean remote = false;
    Uri uri = null;

    public AttachmentViewerFragment() {
    }

    public static Bundle createFragmentArgs(Id attachmentId, String attachmentName) {
        // The capacity is only a sizing hint for the two entries.
        Bundle args = new Bundle(2);
        args.putString(ARG_ATTACHMENT_ID, attachmentId.toString());
        args.putString(ARG_ATTACHMENT_NAME, attachmentName);
        return args;
    }

    public static Bundle createFragmentArgs(Uri attachmentFileUri, String attachmentName) {
        Bundle args = new Bundle(2);
        args.putParcelable(ARG_ATTACHMENT_FILE_URI, attachmentFileUri);
        args.putString(ARG_ATTACHMENT_NAME, attachmentName);
        return args;
    }

    /**
     * Fills the remote-URI branch; the token is handed to VideoVisitUtil together with the URI.
     */
    public static Bundle createVideoFragmentArgs(Uri attachmentUri, String attachmentName, boolean attachmentRemote, String authToken) {
        Bundle args = new Bundle(4);
        args.putParcelable(ARG_ATTACHMENT_URI, attachmentUri);
        args.putString(ARG_ATTACHMENT_NAME, attachmentName);
        args.putBoolean(ARG_REMOTE, attachmentRemote);
        args.putString(ARG_AUTHTOKEN, authToken);
        return args;
    }

    @Override
    public String getFragmentSubject() {
        return "AttachmentViewer";
    }

    @Override
    protected void loadArguments(Bundle args) {
        this.id = args.getString(ARG_ATTACHMENT_ID, null);
        this.fileUri = (Uri) args.getParcelable(ARG_ATTACHMENT_FILE_URI);
        this.imageName = args.getString(ARG_ATTACHMENT_NAME);
        this.uri = (Uri) args.getParcelable(ARG_ATTACHMENT_URI);
        this.authToken = args.getString(ARG_AUTHTOKEN);
        this.remote = args.getBoolean(ARG_REMOTE, false);
    }

    @Override
    protected void loadImage(ImageView ivAttachment, ProgressBar progressBar, Callback callback) {
        // The id branch wins even if a URI was also supplied.
        if (this.id != null) {
            EmailSingleView.fetchEmailAttachment(this.id, ivAttachment, progressBar, callback);
        } else if (this.uri != null) {
            VideoVisitUtil.fetchVideoAttachment(this.uri,  ivAttachment,  progressBar, callback, authToken);
        } else if (this.fileUri != null) {
            AttachmentUtils.loadLocalFileImage(this.fileUri, ivAttachment, progressBar, callback);
        }
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // Assumes the host is a GenericActivity, as launchImageViewer arranges; the title shows
        // the attachment name and any earlier subtitle is cleared.
        GenericActivity activity = (GenericActivity) getActivity();
        activity.setActionBarTitle(this.imageName);
        activity.setActionBarSubTitle(null);
    }
}
