package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DownloadExportableDocumentsRequest;
import com.lornevan.fmhmobile.library.services.requests.EmailExportableDocumentsRequest;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.joanzapata.iconify.IconDrawable;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.client.Header;

/**
 * The final screen for exporting documents.
 * Handles sending the export request to the server.
 */
public class ExportDocumentSendFragment extends ExportDocumentActivity.ExportFragment {

    // The regex for possible email addresses - used for client-side validation of the email field
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^([a-zA-Z0-9\\#\\!\\%\\$\\%\\*\\/\\?\\|\\^\\{\\}\\`\\~\\&\\'\\+\\-\\=_]\\.?)*[a-zA-Z0-9\\#\\!\\%\\$\\%\\*\\/\\?\\|\\^\\{\\}\\`\\~\\&\\'\\+\\-\\=_]@((([a-zA-Z0-9\\#\\!\\%\\$\\%\\*\\/\\?\\|\\^\\{\\}\\`\\~\\&\\'\\+\\-\\=_]\\.?)*[a-zA-Z0-9\\#\\!\\%\\$\\%\\*\\/\\?\\|\\^\\{\\}\\`\\~\\&\\'\\+\\-\\=_])|(\\[\\d+\\.\\d+\\.\\d+\\.\\d+\\]))$");

    /**
     * Bundle key shared by create and onFMHCreateView; both must use this same constant or the
     * document ids read back as null.
     */
    private static final String ARG_DOC_IDS = "arg_document_ids";

    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;

    @BindView(R.id.layout_email)
    LinearLayout layoutEmail;
    @BindView(R.id.cb_encrypt)
    CheckBox cbEncrypt;
    @BindView(R.id.ed_email)
    EditText edEmail;
    @BindView(R.id.til_password)
    TextInputLayout tilEmailPassword;
    @BindView(R.id.ed_email_password)
    EditText edEmailPassword;

    @BindView(R.id.iv_html_icon)
    ImageView ivHtmlIcon;
    @BindView(R.id.tv_html_title)
    TextView tvHtmlTitle;
    @BindView(R.id.tv_html_description)
    TextView tvHtmlDescription;

    @BindView(R.id.iv_xml_icon)
    ImageView ivXmlIcon;
    @BindView(R.id.tv_xml_title)
    TextView tvXmlTitle;
    @BindView(R.id.tv_xml_description)
    TextView tvXmlDescription;

    private BlockingProgressBar progressBar;
    private ArrayList<String> documentIds;
    private boolean isEmail;

    /**
     * Export type must be exactly "export_type_email" to select email mode; any other value,
     * including null, falls back to download.
     */
    public static final ExportDocumentSendFragment create(ArrayList<String> documentIds, String exportType) {
        ExportDocumentSendFragment fragment = new ExportDocumentSendFragment();
        Bundle args = new Bundle(2);
        args.putStringArrayList(ARG_DOC_IDS, documentIds);
        args.putString("arg_export_type", exportType);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public String getFragmentSubject() {
        return "ExportDocumentSendFragment";
    }

    @Override
    protected String getTitle() {
        Context context = BaseApplication.getContext();
        // Depends on isEmail, which is only set in onFMHCreateView, so a title built before the
        // view exists always reads as download.
        String sendType = isEmail ? context.getString(R.string.email) : context.getString(R.string.download);
        return String.format(context.getString(R.string.hrExportSendTitle), sendType);
    }

    @Override
    protected String getSubTitle() {
        return SessionState.getPatient().getPrintablePersonName();
    }

    @Override
    public void refreshViews() {
        // Do nothing
    }

    /**
     * Get the file name that should be used to save the downloaded file, from the headers in the response
     * @param headers The headers included with the response
     * @return The file name
     */
    private String getFileNameFromHeadersOrDefaultName(List<Header> headers) {

        // Check for the content-disposition header (takes the form of "content-disposition: attachment; filename=xxxxx")
        String filename = null;
        if (headers != null) {
            // Labelled so the first filename= part found ends both loops; later
            // Content-Disposition headers are never consulted.
            contentDispositionLoop:

            for (Header header : headers) {
                // Header name match ignores case, so a lowercase "content-disposition" header
                // is also found.
                if (header.getName().equalsIgnoreCase("Content-Disposition")) {
                    // Splits only on "; " with a space; a header written "attachment;filename=x"
                    // yields no filename part.
                    String[] parts = header.getValue().split("; ");
                    for (String part : parts) {
                        if (part.startsWith("filename=")) {
                            // Quote characters are removed from the name, e.g. filename="a.zip" gives
                            // "a.zip".
                            filename = part.replace("filename=", "").replace("\"", "");
                            break contentDispositionLoop;
                        }
                    }
                }
            }

        }

        // If filename was not able to be pulled from headers, create a default filename
        if (filename == null) {
            // Default name example: a download at 2:05:09 PM gives ClinicalDocuments...140509.zip
            // with the date digits before it; seconds resolution keeps repeated exports distinct.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            filename = "ClinicalDocuments" + dateFormat.format(new Date()) + ".zip";
        }

        return filename;
    }

    /**
     * Get the mime type that should be set when saving the downloaded file, from the headers in the response
     * @param headers The headers included with the response
     * @return The mime type
     */
    private String getMIMETypeFromHeadersOrDefaultType(List<Header> headers) {

        // Check for the content-type header
        String mimetype = null;
        if (headers != null) {
            for (Header header : headers) {
                // Case-insensitive match like the filename lookup; the first Content-Type header
                // wins.
                if (header.getName().equalsIgnoreCase("Content-Type")) {
                    mimetype = header.getValue();
                    break;
                }
            }
        }

        // If mime type was not able to be pulled from headers, create a default mime type (zip format)
        if (mimetype == null) {
            mimetype = "application/zip";
        }

        return mimetype;
    }

    /**
     * Handles sending error messages to the user if the file download failed.
     * The user can retry the request or cancel.
     * @param request The original download request
     * @param errorMessage The error message to display
     */
    private void handleDownloadError(final DownloadExportableDocumentsRequest request, String errorMessage) {
        // On retry the same request object is reset and resubmitted, so its result comes back
        // through onEventBackgroundThread again.
        RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, errorMessage, retry -> {
            if (retry) {
                request.resetToReady();
                progressBar.setVisibility(View.VISIBLE);
                SessionState.requestProcessor.acceptRequest(request);
            }
        });
    }

    /**
     * Check that the email and password fields are valid (if necessary)
     * @return Whether the fields are valid
     */
    private boolean validateEmailFields() {

        boolean isValid = false;

        //step 1 check the email field
        String emailString = edEmail.getText().toString().trim();
        boolean emailValid;

        //check for empty field
        if(TextUtils.isEmpty(emailString)){
            emailValid = false;
        } else{
            Matcher emailMatcher = EMAIL_PATTERN.matcher(emailString);
            emailValid = emailMatcher.matches();
        }

        // if email is not valid flag an error
        if(!emailValid){
            edEmail.setError(getString(R.string.err_email_failed_regex));
            edEmail.requestFocus();
        }

        boolean passwordFieldValid = true;
        //check password field if the box is checked
        if(cbEncrypt.isChecked()) {
            // Password is not trimmed, so spaces count toward the 6 to 50 character range.
            String passwordString = edEmailPassword.getText().toString();

            //check length of password
            String invalidPasswordMsg = null;
            if (TextUtils.isEmpty(passwordString)) {
                invalidPasswordMsg = getString(R.string.hrExportPasswordRequired);
            } else if (passwordString.length() < 6) {
                invalidPasswordMsg = getString(R.string.hrExportPasswordTooShort);
            } else if (passwordString.length() > 50) {
                invalidPasswordMsg = getString(R.string.hrExportPasswordTooLong);
            }

            if (invalidPasswordMsg != null) {
                passwordFieldValid = false;
                edEmailPassword.setError(invalidPasswordMsg);
                edEmailPassword.requestFocus();
            }
        }

        //check if both fields are valid
        if(emailValid && passwordFieldValid){
            isValid = true;
        }
        return isValid;

    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_export_document_send, container, false);
        ButterKnife.bind(this, view);
        progressBar = view.findViewById(R.id.progressBar);

        // Grab args
        documentIds = requireArguments().getStringArrayList(ARG_DOC_IDS);
        // getArguments is non-null here because requireArguments on the line above would already
        // have thrown.
        isEmail = "export_type_email".equals(getArguments().getString("arg_export_type"));

        // Set the disclaimer message
        String sendType, sendLocation;
        if (isEmail) {
            sendType = getString(R.string.send);
            sendLocation = getString(R.string.hrExportSendLocationEmail);
            ivHtmlIcon.setImageResource(R.drawable.send_message);
            ivXmlIcon.setImageResource(R.drawable.send_message);
        } else {
            sendType = getString(R.string.download);
            sendLocation = getString(R.string.hrExportSendLocationDownload);
            // One drawable instance is shared by both icons.
            IconDrawable icon = new IconDrawable(getActivity(), "fa-download").colorRes(R.color.allscriptsGreen).sizeDp(24);
            ivHtmlIcon.setImageDrawable(icon);
            ivXmlIcon.setImageDrawable(icon);
        }
        tvDisclaimer.setText(String.format(getString(R.string.hrExportSendDisclaimer), sendLocation, sendType));

        // Present the user with the options that correspond to the selected method (either "email" or "download")
        if (isEmail) {
            layoutEmail.setVisibility(View.VISIBLE);
        }
        else {
            layoutEmail.setVisibility(View.GONE);
        }

        tvHtmlTitle.setText(String.format(getString(R.string.hrExportSendHtmlLabel), sendType));
        tvHtmlDescription.setText(String.format(getString(R.string.hrExportSendHtmlDescription), sendType));

        tvXmlTitle.setText(String.format(getString(R.string.hrExportSendXmlLabel), sendType));
        tvXmlDescription.setText(String.format(getString(R.string.hrExportSendXmlDescription), sendType));

        ((ExportDocumentActivity) requireActivity()).setupActionBar();

        return view;
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // Guards against registering twice when resume follows resume without an unregister in
        // between.
        if (!SessionState.getEventBus().isRegistered(this)) {
            SessionState.register(this);
        }
    }

    @Override
    public void onPause() {
        // Unregister all interest in the event bus
        SessionState.unregister(this);
        super.onPause();
    }

    @OnCheckedChanged(R.id.cb_encrypt)
    public void onCheckedChanged(boolean isChecked) {
        if (isChecked) {
            tilEmailPassword.setVisibility(View.VISIBLE);
        } else {
            tilEmailPassword.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.layout_export_html, R.id.layout_export_xml, R.id.tv_encrypt})
    public void onClick(View v) {

        String encryptPassword = null;
        switch (v.getId()) {
            case R.id.layout_export_html:

                // Validate email fields if export is for "email"
                if (isEmail && validateEmailFields()) {

                    // Retrieve the password if document should be encrypted
                    if (cbEncrypt.isChecked()) {
                        encryptPassword = edEmailPassword.getText().toString();
                    }

                    // Construct request and get it processed
                    progressBar.setVisibility(View.VISIBLE);
                    SessionState.requestProcessor.acceptRequest(EmailExportableDocumentsRequest.createForHtml(edEmail.getText().toString().trim(), documentIds, encryptPassword));

                }
                // Otherwise export is for "download"
                else if (!isEmail) {
                    // Construct request and get it processed
                    progressBar.setVisibility(View.VISIBLE);
                    SessionState.requestProcessor.acceptRequest(DownloadExportableDocumentsRequest.createForHtml(documentIds));
                }

                break;
            case R.id.layout_export_xml:
                // Validate email fields if export is for "email"
                if (isEmail && validateEmailFields()) {

                    // Retrieve the password if document should be encrypted
                    if (cbEncrypt.isChecked()) {
                        encryptPassword = edEmailPassword.getText().toString();
                    }

                    // Construct request and get it processed
                    progressBar.setVisibility(View.VISIBLE);
                    SessionState.requestProcessor.acceptRequest(EmailExportableDocumentsRequest.createForXml(edEmail.getText().toString().trim(), documentIds, encryptPassword));

                }
                // Otherwise export is for "download"
                else if (!isEmail) {
                    // Construct request and get it processed
                    progressBar.setVisibility(View.VISIBLE);
                    SessionState.requestProcessor.acceptRequest(DownloadExportableDocumentsRequest.createForXml(documentIds));
                }

                break;
            case R.id.tv_encrypt:
                cbEncrypt.toggle();
                break;
        }
    }

    /**
     * Runs off the UI thread because the response body is copied to storage here; view changes
     * must be posted.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(DownloadExportableDocumentsRequest response) {

        // Hide progress bar from UI thread
        progressBar.post(() -> progressBar.setVisibility(View.GONE));

        // Check for errors
        if (!response.isSuccessful()) {
            handleDownloadError(response, getString(R.string.hrExportDownloadFailed));
            return;
        }

        // Get headers from response
        List<Header> headers = response.getResponse().getHeaders();

        // Add a file record to the downloads and check that creation succeeded
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, getFileNameFromHeadersOrDefaultName(headers));
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMETypeFromHeadersOrDefaultType(headers));
        // RELATIVE_PATH and MediaStore.Downloads need API 29 or higher.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

        ContentResolver resolver = requireActivity().getContentResolver();
        Uri insertedUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the record; it is treated as a download
        // failure and offered for retry.
        if (insertedUri == null) {
            handleDownloadError(response, getString(R.string.hrExportDownloadFailed));
            return;
        }

        // Write the data to a file
        String errorMessage = null;
        // try-with-resources closes both streams even when the copy throws, so a failed write does
        // not leak handles.
        try  (InputStream in = response.getResponse().getBody().in();
              OutputStream out = resolver.openOutputStream(insertedUri)) {
            IOUtils.copy(in, out);
        } catch (Exception e) {
            Util.logFMHException(e);
            resolver.delete(insertedUri, null, null);
            errorMessage = getString(R.string.hrExportDownloadFailed);
        }

        if (errorMessage == null) {
            // Return to the document list and show download successful message
            Intent data = new Intent();
            data.putExtra("intent_success_string", getString(R.string.hrExportDownloadSuccessful));
            // Result code 300 with the "intent_success_string" extra is how the calling screen
            // gets the message to show.
            requireActivity().setResult(ResultCodes.RESULT_EXPORT_SUCCESS, data);
            requireActivity().finish();
        }
        else {
            // Handle file creation error
            handleDownloadError(response, errorMessage);
        }

    }

    /**
     * Delivered on the main thread, so the progress bar can be touched directly, unlike the
     * download handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailExportableDocumentsRequest response) {

        // Hide progress bar
        progressBar.setVisibility(View.GONE);

        // Check for errors
        if (!response.isSuccessful()) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), response, getString(R.string.hrExportEmailFailed), retry -> {
                if (retry) {
                    // The request must be reset before resubmitting, or the processor receives it
                    // still in its finished state.
                    response.resetToReady();
                    progressBar.setVisibility(View.VISIBLE);
                    SessionState.requestProcessor.acceptRequest(response);
                }
            });
            return;
        }

        // Return to the document list and show email successful message
        Intent data = new Intent();
        data.putExtra("intent_success_string", getString(R.string.emailSendSuccessful));
        requireActivity().setResult(ResultCodes.RESULT_EXPORT_SUCCESS, data);
        requireActivity().finish();
    }
}
