package com.lornevan.fmhmobile.library.views.util;

import android.net.Uri;

import com.lornevan.fmhmobile.library.views.email.data.Attachment;

import java.util.Objects;

/**
 * A file on its way to or from the server: where it is read from, what it is called and, once the
 * server knows it, the server's record of it.
 *
 * @param <T> the server's record of the attachment
 */
public class AttachmentWrapper<T> {

    /**
     * Stands in the attachment lists for the tile that adds a new attachment.
     */
    public static final AttachmentWrapper<Attachment> addItemWrapper = new AttachmentWrapper<>(null);

    /**
     * Where the file was picked from or where the server serves it.
     */
    public Uri uri;

    /**
     * Where the file is read from on this device; a local copy for content from other apps.
     */
    public Uri contentUri;

    public String name;

    public String mimeType;

    public T attachment;

    public boolean isDeleting;

    public boolean isLocalFile;

    private String action;

    public AttachmentWrapper(Uri uri) {
        this.uri = uri;
        this.contentUri = uri;
    }

    /**
     * @param action where the attachment is uploaded from, such as "ComposeNewMessage" or "eVisit"
     */
    public AttachmentWrapper(Uri uri, String action) {
        this(uri);
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAttachment(T attachment) {
        this.attachment = attachment;
    }

    public boolean isPDF() {
        if (mimeType != null) {
            return mimeType.toLowerCase().contains("pdf");
        }
        return name != null && name.toLowerCase().endsWith(".pdf");
    }

    /**
     * Two wrappers of the same file under the same name are the same attachment.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AttachmentWrapper)) return false;
        AttachmentWrapper<?> other = (AttachmentWrapper<?>) o;
        return uri != null && uri.equals(other.uri) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, name);
    }
}
