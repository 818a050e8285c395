package com.lornevan.fmhmobile.library.views.attachments;

import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import java.util.List;

public interface AttachmentsViewPresenter {

    /**
     * @return true if error dialogs should be displayed automatically
     */
    default boolean automaticallyShowErrorDialogs() {
        // Returning false lets an implementation handle attachment errors itself.
        return true;
    }

    default void prepareAttachmentWrapperForUpload(@NonNull AttachmentWrapper<Attachment> attachmentWrapper) {
        // Override me if actions needed after creating attachment wrapper from selected file.
    }

    /**
     * Called with the full current list and message each time, and the view replaces its contents
     * with them.
     */
    void updateAttachmentsView(@NonNull List<AttachmentWrapper<Attachment>> attachments, @NonNull String attachmentMessage);
}
