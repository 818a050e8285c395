/*
 * Fragment that shows one email attachment image, fed by a Bundle built with createFragmentArgs.
 * loadArguments reads the attachment id and file name back. loadImage hands the id and views to
 * EmailSingleView.FetchEmailAttachment, which does the fetch. Each resume sets the action bar
 * title to the file name and clears the subtitle.
 */
package com.lornevan.fmhmobile.library.views.email;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.views.util.ImageViewFragment;
import com.squareup.picasso.Callback;

public class AttachmentViewerFragment extends ImageViewFragment {

    String imageName;
    String id;
    private static final String ARG_ATTACHMENT_ID = "ARG_attachment_uri";
    private static final String ARG_ATTACHMENT_NAME = "ARG_attachment_name";
    /**
     * attachmentId must be non-null because its toString result is stored. The two keys used here
     * are the same ones loadArguments reads.
     */
    public static Bundle createFragmentArgs(Id attachmentId, String filename) {
        Bundle b = new Bundle(1);
        b.putString(ARG_ATTACHMENT_ID, attachmentId.toString());
        b.putString(ARG_ATTACHMENT_NAME, filename);

        return b;
    }

    public AttachmentViewerFragment() {
    }

    @Override
    public String getFragmentSubject() {
        return "AttachmentViewer";
    }

    @Override
    protected void loadArguments(Bundle args) {
        id = args.getString(ARG_ATTACHMENT_ID);
        imageName = args.getString(ARG_ATTACHMENT_NAME);
    }

    @Override
    protected void loadImage(ImageView imageView, ProgressBar progressBar, Callback callback) {
        EmailSingleView.FetchEmailAttachment(id, imageView, progressBar, callback);
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();

        ((GenericActivity) getActivity())
                .setActionBarTitle(imageName);
        ((GenericActivity) getActivity())
                .setActionBarSubTitle(null);
    }
}
