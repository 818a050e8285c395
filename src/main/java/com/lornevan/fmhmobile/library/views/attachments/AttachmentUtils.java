/*
 * Validates files picked for attachment and opens them for viewing. createAttachmentWrapper is the
 * entry point: it reads the name and size, checks the type through isMimeTypeOk and the size
 * against MAX_FILE_SIZE_8MB, copies content-scheme data to a local file and rejects duplicates.
 * Whenever a check fails it shows a dialog and returns null. getFileNameAndSizeFromAttachment
 * feeds both the size check and getFileUriFromAttachment. viewAttachment later sends a validated
 * wrapper to launchFileViewer for PDFs, or else to launchImageViewer, whose
 * AttachmentViewerFragment loads local files through loadLocalFileImage.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.dialogs.FilePickerDialog;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class AttachmentUtils {
    /**
     * BaseAttachmentsPresenter also passes this as the grid's column count.
     */
    public static final int MAX_NUM_OF_ATTACHMENTS = 5;
    /**
     * Matched by substring in isMimeTypeOk, so order matters: the first entry containing the
     * extension wins and becomes the wrapper's mimeType.
     */
    private static final List<String> ACCEPTED_MIME_TYPES = Arrays.asList("image/jpg", "image/jpeg", "image/png", "application/pdf");
    /**
     * Must match the authority the app's FileProvider is registered under, or getUriForFile in
     * launchFileViewer fails.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.lornevan.fmhmobile.library.fileprovider";
    public static final String PDF_TYPE = "PDF";
    // Maximum size of a file that can be attached
    public static final double MAX_FILE_SIZE_8MB = Math.pow(2, 20) * 8;

    /**
     * Returns a wrapper ready for upload, or null after showing the reason to the user, so callers
     * must handle null. The type is checked before the size, so an unsupported file is never
     * copied. The duplicate check runs last, on the fully populated wrapper.
     */
    public static AttachmentWrapper<Attachment> createAttachmentWrapper(Uri attachmentUri, final String actionType, List<AttachmentWrapper<Attachment>> currentAttachments, final FragmentActivity activity) {
        final AttachmentWrapper<Attachment> wrapper = new AttachmentWrapper<>(attachmentUri, actionType);
        if (!"file".equalsIgnoreCase(wrapper.uri.getScheme())) {
            String extension;
            // Name and size come from the content provider, and either may be null.
            Pair<String, Long> fileNameAndSize = getFileNameAndSizeFromAttachment(activity, wrapper.uri);
            wrapper.name = fileNameAndSize.first;
            extension = FilePickerDialog.getMimeTypeFromUri(wrapper.uri);
            if (!isMimeTypeOk(wrapper, extension)) {
                fileTypeNotSupportedDialog(activity, wrapper.name);
                return null;
            }
            // The size is unknown when the provider gave no size column or an unparseable value;
            // it is then measured on the local copy below.
            boolean checkFileSizeAgain = fileNameAndSize.second == null;
            // Known sizes are checked before copying, so a file of, for example, 9,000,000 bytes
            // is rejected against the 8,388,608-byte limit without being copied.
            if (!checkFileSizeAgain && fileNameAndSize.second > MAX_FILE_SIZE_8MB) {
                fileTooLargeDialog(activity, wrapper.name);
                return null;
            }
            try {
                // Stores a file URI for the local copy; the size check below and viewAttachment
                // read this path.
                wrapper.contentUri = getFileUriFromAttachment(activity, wrapper.uri);
            } catch (IOException e) {
                // Failed to open the uri
                FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), Html.fromHtml(activity.getString(R.string.error_opening_attachment, wrapper.name), Html.FROM_HTML_MODE_COMPACT), null, false);
                return null;
            }
            if (checkFileSizeAgain) {
                // Reached only when the provider reported no size.
                long size = new File(wrapper.contentUri.getPath()).length();
                if (size > MAX_FILE_SIZE_8MB) {
                    fileTooLargeDialog(activity, wrapper.name);
                    return null;
                }
            }
        } else {
            // Plain file URIs are not copied, so contentUri stays unset and the size is read from
            // the file itself.
            String extension = getExtensionFromUri(wrapper.uri);
            wrapper.name = wrapper.uri.getLastPathSegment();
            if (!isMimeTypeOk(wrapper, extension)) {
                fileTypeNotSupportedDialog(activity, wrapper.name);
                return null;
            }
            if (new File(wrapper.uri.getPath()).length() > MAX_FILE_SIZE_8MB) {
                fileTooLargeDialog(activity, wrapper.name);
                return null;
            }
        }

        // Relies on AttachmentWrapper equality to spot a file already in the list.
        if (currentAttachments.contains(wrapper)) {
            FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), activity.getString(R.string.duplication_file_warning, wrapper.name), null, false);
            return null;
        }
        return wrapper;
    }

    public static void displayWrongMimeTypeDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // Simple message dialog whose OK button runs the caller's listener.
        new AlertDialog.Builder(context).setMessage(R.string.error_unsupported_image_ext)
                .setPositiveButton(R.string.ok, onClickListener)
                .create().show();
    }

    private static void fileTooLargeDialog(FragmentActivity activity, String attachmentName) {
        FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), activity.getString(R.string.file_size_too_large), activity.getString(R.string.file_too_large_warning, attachmentName), null);
    }

    public static void fileTypeNotSupportedDialog(FragmentActivity activity, String attachmentName) {
        FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), activity.getString(R.string.file_type_not_supported), activity.getString(R.string.file_not_supported_warning, attachmentName), null);
    }

    /**
     * Splits the last path segment on dots and returns the final piece, so photo.scan.PNG gives
     * PNG with its case kept; a name without a dot is returned whole.
     */
    public static String getExtensionFromUri(Uri attachmentUri) {
        String pattern = "\\.";
        String[] parts = attachmentUri.getLastPathSegment().split(pattern);
        return parts[parts.length - 1];
    }

    /**
     * Reads DISPLAY_NAME and SIZE from the first row of the provider's query. Missing columns give
     * index -1 and are skipped. A null or empty cursor leaves both values null, and the cursor is
     * closed in every case. SIZE is read as text and parsed, so "2048" becomes 2048, and a value
     * that fails to parse leaves the size null.
     */
    public static Pair<String, Long> getFileNameAndSizeFromAttachment(Context context, Uri attachmentUri) {
        String fileName = null;
        String fileSize = null;
        Cursor returnCursor = context.getContentResolver().query(attachmentUri, null, null, null, null);
        if (returnCursor != null) {
            try {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                if (returnCursor.moveToFirst()) {
                    if (nameIndex >= 0) {
                        fileName = returnCursor.getString(nameIndex);
                    }
                    if (sizeIndex >= 0) {
                        fileSize = returnCursor.getString(sizeIndex);
                    }
                }
            } finally {
                returnCursor.close();
            }
        }
        Long size = null;
        if (fileSize != null) {
            try {
                size = Long.parseLong(fileSize);
            } catch (Exception e) {
            }
        }

        return new Pair<>(fileName, size);
    }

    /**
     * Queries the provider again for the display name, then copies the data through
     * FilePickerDialog, passing the name when there is one; the returned URI has the file scheme.
     */
    public static Uri getFileUriFromAttachment(Context context, Uri attachmentUri) throws IOException {
        File file;
        String fileName = getFileNameAndSizeFromAttachment(context, attachmentUri).first;
        if (fileName != null) {
            file = FilePickerDialog.getFileFromUri(attachmentUri, fileName);
        } else {
            file = FilePickerDialog.getFileFromUri(attachmentUri);
        }
        return Uri.fromFile(file);
    }

    /**
     * Lower-cases both sides and takes the first accepted type whose string contains the
     * extension, storing it on the wrapper. For jpeg, image/jpg is skipped and image/jpeg is
     * chosen. mimeType is left untouched when nothing matches.
     */
    public static boolean isMimeTypeOk(AttachmentWrapper<?> wrapper, String extension) {
        String type = null;
        for (String s : ACCEPTED_MIME_TYPES) {
            if (s.toLowerCase().contains(extension.toLowerCase())) {
                type = s;
                wrapper.mimeType = type;
                break;
            }
        }
        return type != null;
    }

    /**
     * Opens the file in another app through a content URI; fileName, when given, becomes the
     * display name the viewer sees.
     */
    public static void launchFileViewer(FragmentActivity activity, File file, String fileName, @NonNull String fileType) {
        Uri uri;

        // If file name has not been specified, will use the file's default name
        if (fileName == null) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
        } else {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file, fileName);
        }

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setData(uri);
        // The receiving app can read this app's file only through this grant.
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            // Normalises the type for the message, so .pdf and pdf both show as PDF.
            fileType = fileType.replace(".", "").toUpperCase();
            FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), activity.getString(R.string.doc_viewer_required_title, fileType), Html.fromHtml(activity.getString(R.string.doc_viewer_required_message, fileType), Html.FROM_HTML_MODE_COMPACT), null);
        }
    }

    public static void launchImageViewer(FragmentActivity activity, Uri imageLocation, String imageName) {
        // Passes the URI through the file-URI argument bundle, so the fragment loads it with
        // loadLocalFileImage.
        GenericActivity.startActivityWithFragment(activity, AttachmentViewerFragment.class.getCanonicalName(), AttachmentViewerFragment.createFragmentArgs(imageLocation, imageName), null);
    }


    public static void loadLocalFileImage(Uri uri, ImageView ivAttachment, ProgressBar progressBar, Callback listener) {
        // Shows a placeholder while loading and an alert drawable on failure; in both outcomes the
        // optional listener is told first and then the progress bar is hidden.
        Picasso.with(ivAttachment.getContext()).load(uri).placeholder(R.drawable.progressbar).error(R.drawable.alert).into(ivAttachment, new Callback() {
            @Override
            public void onError() {
                if (listener != null) {
                    listener.onError();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public static void viewAttachment(FragmentActivity activity, AttachmentWrapper<Attachment> attachment) {
        // Both branches open contentUri. PDFs go to an external viewer, with PDF as the label if
        // no viewer is installed; everything else goes to the in-app image viewer.
        if (attachment.isPDF()) {
            launchFileViewer(activity, new File(attachment.contentUri.getPath()), attachment.name, PDF_TYPE);
        } else {
            launchImageViewer(activity, attachment.contentUri, attachment.name);
        }
    }
}
