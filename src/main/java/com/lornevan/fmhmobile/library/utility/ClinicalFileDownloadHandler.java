package com.lornevan.fmhmobile.library.utility;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.documents.request.DownloadClinicalFileRequest;
import com.lornevan.fmhmobile.library.views.attachments.AttachmentUtils;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.io.File;

/**
 * Shows a downloaded clinical file in whatever app the device has for its type.
 */
public final class ClinicalFileDownloadHandler {


    private ClinicalFileDownloadHandler() {
    }

    /**
     * For a request that finished: opens its file, or offers to run it again when it carries an
     * error or no file. fileType names the kind of file (an extension such as ".pdf", or "PDF") in
     * the message shown when no app can open it. The refresh spinner, if any, stops here and runs
     * again for a retry.
     */
    public static void handleDownloadClinicalFileRequest(final DownloadClinicalFileRequest request,
                                                         final AppCompatActivity activity,
                                                         @Nullable final SwipeRefreshLayout swipeLayout,
                                                         String fileType) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        File data = request.getResponse();
        String errorMsg = request.getErrorString();

        if (errorMsg == null && data != null) {
            Uri contentUri = FileProvider.getUriForFile(activity, AttachmentUtils.FILE_PROVIDER_AUTHORITY, data);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(contentUri);
            // the viewer can read the file only with this grant
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                String typeName = fileType.replaceAll("\\.", "").toUpperCase();
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.doc_viewer_required_title, typeName))
                        .setMessage(Html.fromHtml(activity.getString(R.string.doc_viewer_required_message, typeName)))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null))
                        .showDialog(activity.getSupportFragmentManager());
            }
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, errorMsg, wantsToRetry -> {
                if (wantsToRetry) {
                    request.resetToReady();
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(true);
                    }
                    SessionState.requestProcessor.acceptRequest(request);
                }
            });
        }
    }
}
