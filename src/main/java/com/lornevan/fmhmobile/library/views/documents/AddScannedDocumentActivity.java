/*
 * Collects a document title, provider first and last names, a date and one or more pages, then
 * submits them all as one CreateDocumentRequest through SessionState.requestProcessor. Pages come
 * from the camera or a picked file, and onActivityResult adds them to fileToFileNameList, which
 * also backs the on-screen list. usedMimeType is shared state: the first accepted page locks the
 * document's type, and later pages must match it, except that any image may follow an image. The
 * result comes back as a sticky event handled in onEventMainThread, which ends the activity or
 * offers a retry. Form fields, pages, the type lock and the camera temp file are saved to the
 * bundle and restored in onFMHCreate.
 */
package com.lornevan.fmhmobile.library.views.documents;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.CameraActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.dialogs.FilePickerDialog;
import com.lornevan.fmhmobile.library.dialogs.PhotoPickerDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.documents.request.CreateDocumentRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class AddScannedDocumentActivity extends BaseActivity implements View.OnClickListener, DatePickerFragment.SetTheDate {
    /**
     * Only pages whose detected MIME type is in this list are added. A null or unknown type fails
     * the contains check and shows the wrong-type dialog.
     */
    private static final List<String> ACCEPTED_MIME_TYPES = Arrays.asList("image/jpg", "image/jpeg", "image/png",
            "application/pdf", "text/plain");
    private EditText mEditTextNameBox;
    private EditText mEditTextProviderFirst;
    private EditText mEditTextProviderLast;
    private TextView mTextViewDate;
    private RecyclerView mFilesLayout;
    private Button mButtonDate;
    private Button mButtonSave;
    private Button mButtonFile;
    /**
     * Document date sent with the request. It also stamps camera temp file names, is replaced with
     * the current time by setDate(null), and is restored from the bundle.
     */
    private Calendar dateTime = new GregorianCalendar();
    /**
     * Camera temp file, kept between launching CameraActivity and its result. It is saved in the
     * bundle because the activity can be recreated while the camera is open.
     */
    private File file = null;
    private String fileName;
    private Id newDocId =new Id();
    /**
     * Pages in upload order. The adapter holds this same list instance, so any change must be
     * followed by notifyDataSetChanged, and the list must be restored before the adapter is built.
     */
    private LinkedList<CreateDocumentRequest.DocumentPage> fileToFileNameList=new LinkedList<>();
    private SimpleDateFormat simpleDate = new SimpleDateFormat("M/dd/yyyy");
    private SimpleDateFormat complexDate = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Type of the page most recently chosen in onActivityResult, before the type-lock check.
     */
    private String mimeType = null;
    private String usedMimeType=null;

    private void documentChooserPopup(){
        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog();
        photoPickerDialog.setTitle(getString(R.string.add_document_short));
        photoPickerDialog.setItemTitles(getString(R.string.pick_camera),getString(R.string.pick_storage));
        photoPickerDialog.show(getSupportFragmentManager(), "scannedDocPicture");
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved before the check.
     * Appending the separator stops sibling prefixes matching: with dataDir /data/user/0/app,
     * /data/user/0/app/files/x gives true but /data/user/0/app2/x gives false. An IOException
     * returns true, so onActivityResult refuses a file whose location cannot be determined.
     */
    private boolean isInAppDataDir(File candidate) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = candidate.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Joins first and last name with a space and does not trim. Example: "Ann" and "Lee" give "Ann
     * Lee", while an empty first name gives " Lee".
     */
    private String getProviderName() {
        String providerName = (mEditTextProviderFirst.getText() == null) ?
                "" : mEditTextProviderFirst.getText() + " ";
        return providerName + ((mEditTextProviderLast.getText() == null) ?
                "" : mEditTextProviderLast.getText());
    }

    /**
     * Stops at the first failing check: a title that is blank after trimming gets a field error
     * and focus; an empty page list gets an alert. Only when both pass does saving go ahead.
     */
    private boolean isFormValid() {
        if (mEditTextNameBox.getText().toString().trim().equals(""))
        { mEditTextNameBox.setError(getString(R.string.warning_add_title));
        mEditTextNameBox.requestFocus();
        return false;  }

        if (fileToFileNameList.size()==0){
            new AlertDialog.Builder(this)
                .setTitle(R.string.incomplete)
                .setMessage(R.string.warning_pick_file)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
            return false;
        }
        return true;
    }

    /**
     * Registers the callbacks PhotoPickerDialog invokes for its two choices. It is set up in
     * onFMHCreate and released by destroyPhotoHandler in onDestroy.
     */
    private void setupPhotoHandler() {
        setPhotoHandler(new PhotoPickerDialog.PhotoHandler() {
            @Override
            public void createCameraIntent() {
                // The camera route needs both a camera on the device and a resolvable
                // CameraActivity. If the activity does not resolve, nothing happens and no dialog
                // is shown.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(AddScannedDocumentActivity.this, CameraActivity.class);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            // Named from the document date rather than the current time.
                            // createTempFile adds a unique part, so repeated captures on the same
                            // date do not collide.
                            file = File.createTempFile("JPEG_"+
                                            complexDate.format(dateTime.getTime()), ".jpg",
                                        getCacheDir());
                        } catch (IOException ex) {
                            // Error Trying to write
                            file = null;
                        }
                        if (file != null) {
                            // The File travels as a Serializable extra. The result is read back
                            // from the field file under REQUEST_CODE_FOR_CAMERA.
                            takePictureIntent.putExtra("file", file);
                            startActivityForResult(takePictureIntent,
                                    RequestCodes.REQUEST_CODE_FOR_CAMERA);
                        }
                    }
                } else {
                    new AlertDialog.Builder(AddScannedDocumentActivity.this)
                            .setTitle(R.string.camera_error_title)
                            .setMessage(R.string.camera_error_message)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                }
            }

            @Override
            public void createGalleryIntent() {
                final Intent intent = new Intent();
                if (usedMimeType == null) {
                    intent.setType("*/*");
                } else {
                    intent.setType(usedMimeType);
                }
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(intent, RequestCodes.RC_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * Shows a modal loading dialog, then queues the request with the current field values and
     * pages. The dialog is dismissed in onEventMainThread; a retry from there calls this again
     * with the fields as they stand.
     */
    private void uploadScannedDocument() {
        ModalDialogFragments.showTrueModalLoadingFragment(getSupportFragmentManager(),
                getResources().getString(R.string.network_generic_saving));
        SessionState.requestProcessor.acceptRequest(CreateDocumentRequest.create(
                getProviderName(), mEditTextNameBox.getText().toString(), dateTime,
                usedMimeType,
                fileToFileNameList));
    }

    public void cancelActivity() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cancel)
                .setMessage(R.string.discard_health_record)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .create()
                .show();
    }

    public void displayWrongTypeDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.upload_type_warning)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       documentChooserPopup();
                    }
                })
                .create()
                .show();
    }

    @Override
    public String getActivityNameForAnalytics() {
        return getClass().getSimpleName();
    }

    @Override
    public Calendar getDateTime() {
        return dateTime;
    }

    protected int getHeaderTextResource() {
        return R.string.hrAddDocument;
    }

    /**
     * First decides uploadFile, mimeType and fileName from the source. Then, after super, it
     * applies the accepted-type list, the type lock and the empty-file check before appending a
     * page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File uploadFile = null;

        switch (requestCode) {
            case RequestCodes.REQUEST_CODE_FOR_CAMERA: {
                if (resultCode == RESULT_OK) {
                    // Reuses the temp file made in createCameraIntent. Camera pages are always
                    // typed image/jpeg.
                    uploadFile = file;
                    mimeType = "image/jpeg";
                    fileName = file.getName();
                }

                break;
            }
            case RequestCodes.RC_EXTERNAL_STORAGE: {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    if (fileExtension != null) {
                        if(fileExtension.trim().equals("")){
                            // Type comes from the provider. The display name comes from the
                            // "_display_name" column, and FilePickerDialog.getFileFromUri produces
                            // the File under that name. A null cursor shows the wrong-type dialog.
                            mimeType = getContentResolver().getType(uri);
                            try {
                                Cursor cursor = getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                                if(cursor!=null){
                                    cursor.moveToFirst();
                                    fileName = cursor.getString(0);
                                    cursor.close();
                                    uploadFile=FilePickerDialog.getFileFromUri(uri, fileName);
                                }else{
                                    displayWrongTypeDialog();
                                    uploadFile=null;
                                }
                            } catch (IOException ioe) {
                                uploadFile = null;
                            }
                        } else {
                            // Type is inferred from the extension and the file is opened straight
                            // from the URI path. Files inside the app's own data directory are
                            // refused.
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                            uploadFile = new File(uri.getPath());
                            if (isInAppDataDir(uploadFile)) {
                                displayWrongTypeDialog();
                                uploadFile = null;
                            } else {
                                fileName = uploadFile.getName();
                            }
                        }
                    }
                }

                break;
            }
        }

        // Pages are only checked and added after super.onActivityResult has run.
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadFile != null) {
            if (!ACCEPTED_MIME_TYPES.contains(mimeType)) {
                displayWrongTypeDialog();
            } else {
                if (usedMimeType == null
                        || usedMimeType.equals(mimeType)
                        || (usedMimeType.startsWith("image/") && mimeType.startsWith("image/"))) {
                    // Zero length rejects empty files. File.length also returns 0 when the file
                    // does not exist.
                    if (uploadFile.length() > 0) {
                        fileToFileNameList.add(new CreateDocumentRequest.DocumentPage(mimeType,fileName,uploadFile));
                        if (mimeType.contains("image/")) {
                            mimeType = "image/*";
                        }
                        usedMimeType=mimeType;
                        mFilesLayout.getAdapter().notifyDataSetChanged();
                    } else {
                        displayWrongTypeDialog();
                    }
                } else {
                    new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.error_different_mimetype)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancelActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dateButton) {
            onDateButtonClicked(v);
        }
        if (v.getId() == R.id.saveButton) {
            onSaveButtonClicked(v);
        }
        if (v.getId() == R.id.fileButton) {
            onFileButtonClicked(v);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    public void onDateButtonClicked(View view) {
        DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDestroy() {
        destroyPhotoHandler();
        super.onDestroy();
    }

    /**
     * Sticky delivery means a result posted while the activity was being recreated still arrives.
     * It is removed at once so it is not delivered again. SQL failures go to SQLExceptionHandler.
     * Other failures prompt for a retry; declining checks a RetrofitError for expired
     * authorization, then dismisses dialogs and finishes. On success the result code
     * RC_HEALTH_RECORD_SUCCESS reaches the caller.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateDocumentRequest request) {
        SessionState.getEventBus().removeStickyEvent(request);

        if (!request.isSuccessful()) {
            final Throwable error = request.getFailure();
            if (error instanceof SQLException) {
                SQLExceptionHandler.handleSQLException(error, this);
            } else {
                RetrofitErrorHandler.handleErrorWithRetryPromptSync(this, error,
                        getResources().getString(R.string.failed_document_upload),
                        new RetrofitErrorHandler.RetryCallback() {

                            @Override
                            public void doRetry(boolean rertyChoice) {
                                if (rertyChoice) {
                                    uploadScannedDocument();
                                } else {
                                    if (error instanceof RetrofitError) {
                                        RetrofitErrorHandler.checkErrorForExpiredAuthorization(
                                                (RetrofitError) error);
                                    }
                                    ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
                                    finish();
                                }
                            }
                        });
            }
        } else {
            ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
            setResult(RequestCodes.RC_HEALTH_RECORD_SUCCESS);
            finish();
        }
    }

    @Override
    public void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_add_document);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEditTextNameBox = (EditText) findViewById(R.id.nameBox);
        mEditTextProviderFirst = (EditText) findViewById(R.id.providerBoxFirst);
        mEditTextProviderLast = (EditText) findViewById(R.id.providerBoxLast);
        mTextViewDate = (TextView) findViewById(R.id.dateBox);
        mFilesLayout = (RecyclerView) findViewById(R.id.filesListBox) ;
        mFilesLayout.setHasFixedSize(true);
        mFilesLayout.setLayoutManager(new LinearLayoutManager(this));
        mButtonDate = (Button) findViewById(R.id.dateButton);
        mButtonSave = (Button) findViewById(R.id.saveButton);
        mButtonFile = (Button) findViewById(R.id.fileButton);

        mButtonDate.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mButtonFile.setOnClickListener(this);

        // On a fresh start the date text is cleared, so the box stays blank until a date is
        // picked, even though dateTime holds the current time. After recreation the saved text is
        // restored instead.
        mTextViewDate.setText(simpleDate.format(dateTime.getTime()));
        if (savedInstanceState == null) {
            mTextViewDate.setText("");
        } else {
            dateTime = (Calendar) savedInstanceState.getSerializable("calendar");
            mTextViewDate.setText(savedInstanceState.getString("date"));
            usedMimeType=savedInstanceState.getString("usedMime");
            // Pages are restored from the JSON written in onSaveInstanceState, using INTERNAL_GSON
            // and a TypeToken so the elements deserialize as DocumentPage.
            fileToFileNameList=BaseApplication.INTERNAL_GSON.fromJson(savedInstanceState.getString("filemime"),
                new TypeToken<LinkedList<CreateDocumentRequest.DocumentPage>>(){}.getType());
            file = (File) savedInstanceState.getSerializable("file");
        }
        setupPhotoHandler();
        // The adapter receives the same list instance that onActivityResult and the delete buttons
        // change.
        RecycleViewDocumentsArrayAdapter filesAdapter = new RecycleViewDocumentsArrayAdapter(R.layout.single_text_view_with_delete,new DocumentsViewHolder(mFilesLayout),fileToFileNameList);
        mFilesLayout.setAdapter(filesAdapter);
        getSupportActionBar().setTitle(getHeaderTextResource());
    }

    /**
     * With no pages or an image lock, the camera/storage chooser is offered. A non-image lock
     * skips the chooser and calls prepareForGalleryIntent.
     */
    public void onFileButtonClicked(View view) {
        if (usedMimeType == null || usedMimeType.startsWith("image/")) {
            documentChooserPopup();
        } else {
            prepareForGalleryIntent();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            cancelActivity();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void onSaveButtonClicked(View view) {
        if (isFormValid()) {
            // When the add warning is on, a confirmation dialog with a remember checkbox is shown.
            // Ticking it turns the warning off at once, even if the dialog is then cancelled, so
            // later saves upload directly.
            if (!SessionState.getInstance().getAddWarning()) {
                uploadScannedDocument();
            } else {
                View checkBoxView = View.inflate(this, R.layout.checkbox_remember_decision, null);
                ((CheckBox) checkBoxView.findViewById(R.id.checkBox)).setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    SessionState.getInstance().setAddWarning(false);
                                } else {
                                    SessionState.getInstance().setAddWarning(true);
                                }
                            }
                        });

                new AlertDialog.Builder(this)
                        .setTitle(R.string.addHealthRecordTitle)
                        .setMessage(R.string.addHealthRecordMessage)
                        .setView(checkBoxView)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uploadScannedDocument();
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Keys here must match those read back in onFMHCreate. The page list is stored as JSON, and
     * the calendar and temp file as Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("date", mTextViewDate.getText().toString());
        outState.putString("filemime",BaseApplication.INTERNAL_GSON.toJson(fileToFileNameList));
        outState.putString("usedMime",usedMimeType);
        outState.putSerializable("calendar", dateTime);
        outState.putSerializable("file",file);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setDate(Date date) {
        if (date == null) {
            dateTime = new GregorianCalendar();
            mTextViewDate.setText("");
        } else {
            dateTime.setTime(date);
            mTextViewDate.setText(simpleDate.format(dateTime.getTime()));
        }
    }

    /**
     * One row per page: the file name plus a delete button.
     */
    private class DocumentsViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<CreateDocumentRequest.DocumentPage> {
        private TextView tvName;
        private ImageView ivDelete;

        @Override
        public void doFindViewById(View v) {
            tvName = (TextView)v.findViewById(R.id.text);
            ivDelete = (ImageView)v.findViewById(R.id.btnDelete);
        }

        public DocumentsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<CreateDocumentRequest.DocumentPage> newInstance(View v) {
            return new DocumentsViewHolder(v);
        }

        /**
         * Left empty; the adapter calls the overload that takes a position instead.
         */
        @Override
        public void populateViews(final CreateDocumentRequest.DocumentPage documentPage) {}

        @Override
        public void populateViews(final CreateDocumentRequest.DocumentPage documentPage, final int position) {
            tvName.setText(documentPage.getFileName());
            ivDelete.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    fileToFileNameList.remove(position);
                    if(fileToFileNameList.isEmpty()){
                        usedMimeType= null;
                    }
                    mFilesLayout.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Overrides binding so each row receives its position, which the delete button needs.
     */
    private class RecycleViewDocumentsArrayAdapter extends RecycleViewMappedArrayAdapter<CreateDocumentRequest.DocumentPage,DocumentsViewHolder> {

        @Override
        public void onBindViewHolder(DocumentsViewHolder viewHolder, int position) {
            CreateDocumentRequest.DocumentPage documentPage=mList.get(position);
            viewHolder.populateViews(documentPage, position);
        }

        public RecycleViewDocumentsArrayAdapter(int mResource, DocumentsViewHolder prototype, List<CreateDocumentRequest.DocumentPage> mItems) {
            super(mResource, prototype, mItems);
        }
    }
}
