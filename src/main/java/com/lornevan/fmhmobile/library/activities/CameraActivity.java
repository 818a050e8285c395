package com.lornevan.fmhmobile.library.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lornevan.fmhmobile.library.views.attachments.AttachmentUtils;

import java.io.File;

/**
 * Takes a photo with the device's camera app into the file passed as the extra "file". The result
 * is RESULT_OK, with the file's Uri as data, once the photo is in the file.
 */
public class CameraActivity extends AppCompatActivity {

    public static final String EXTRA_FILE = "file";


    private static final int RC_CAPTURE = 1;

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = (File) getIntent().getSerializableExtra(EXTRA_FILE);
        if (file == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // After recreation the camera app is already open.
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, AttachmentUtils.FILE_PROVIDER_AUTHORITY, file));
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(capture, RC_CAPTURE);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CAPTURE) {
            if (resultCode == RESULT_OK && file.length() > 0) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
