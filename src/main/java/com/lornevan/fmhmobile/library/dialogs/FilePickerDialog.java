/*
 * Shows a list dialog offering a gallery or storage choice and, when the device has a camera, a
 * camera choice, then launches the chosen app so its result goes to the host activity. Factory
 * methods put the mode, MIME filter, title and MIME types into arguments that onCreateDialog and
 * launchGallery read back. Each choice checks a runtime permission first. If that permission has
 * to be requested, the host passes the outcome to permissionGranted, which finds this dialog by
 * its fixed tag, removes it and starts the launch. Static helpers copy a content Uri into a cache
 * file and look up MIME types.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.CameraActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.utility.IOUtils;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class FilePickerDialog extends DialogFragment
{
	public static final String ALL_IMAGES = "image/*";
	public static final String IMAGE_JPEG = "image/jpeg";
	public static final String IMAGE_JPG = "image/jpg";
	public static final String IMAGE_PNG = "image/png";
	public static final String APPLICATION_PDF = "application/pdf";

	/**
	 * Passed as the intent type in launchGallery, while IMAGE_AND_PDF_MIME_TYPES goes into
	 * EXTRA_MIME_TYPES as the separate list.
	 */
	private static final String ALL_IMAGES_AND_PDF = "image/*" + "|" + APPLICATION_PDF;
	private static final String[] IMAGE_MIME_TYPE = {ALL_IMAGES};
	private static final String[] IMAGE_AND_PDF_MIME_TYPES = {ALL_IMAGES, APPLICATION_PDF};

	/**
	 * Fixed tag that show(FragmentManager) uses and dismissDialog searches for.
	 */
	private static final String FRAGMENT_TAG = FilePickerDialog.class.getCanonicalName();

	private static final String ARG_IMAGEONLY = "arg_imgOnly";
	private static final String ARG_MIMETYPES = "arg_mimeTypes";
	private static final String ARG_FILEFILTER = "arg_fileFilter";
	private static final String ARG_DLGTITLE = "arg_dlgTitle";
	/**
	 * Set in checkPermissions from shouldShowRequestPermissionRationale and kept across recreation
	 * by the Icepick save and restore calls below.
	 */
	@State
	boolean mPermissionRationale;

	public static FilePickerDialog createAsGeneralPicker(String title)
	{
		return createPicker(false, ALL_IMAGES_AND_PDF, title, IMAGE_AND_PDF_MIME_TYPES);
	}

	public static FilePickerDialog createAsImagePicker(String title)
	{
		return createPicker(true, ALL_IMAGES, title, IMAGE_MIME_TYPE);
	}

	/**
	 * All four values are read back through getArguments, so they survive recreation of the
	 * fragment.
	 */
	private static FilePickerDialog createPicker(boolean imageOnly, String fileFilter, String dialogTitleString, String[] arrMimeType)
	{
		Bundle bundle = new Bundle(4);
		bundle.putBoolean(ARG_IMAGEONLY, imageOnly);
		bundle.putString(ARG_FILEFILTER, fileFilter);
		bundle.putString(ARG_DLGTITLE, dialogTitleString);
		bundle.putStringArray(ARG_MIMETYPES, arrMimeType);
		FilePickerDialog dialog = new FilePickerDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		BaseBundle args = getArguments();

		// Restores mPermissionRationale before anything else; the injector returns early on a null
		// state, as on first creation.
		Icepick.restoreInstanceState(this, savedInstanceState);

		Activity context = getActivity();
		PackageManager packageManager = context.getPackageManager();
		boolean canUseCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
		boolean imagesOnly = args.getBoolean(ARG_IMAGEONLY);

		Integer[] values;

		// Options are string resource ids: image mode with a camera gives [pick_gallery,
		// pick_camera], general mode without one gives [pick_storage]; the ids serve both as
		// labels and as the click switch in PickerHolder.
		if (imagesOnly)
		{
			values = canUseCamera ? new Integer[]{R.string.pick_gallery, R.string.pick_camera}
			                      : new Integer[]{R.string.pick_gallery};
		}
		else
		{
			int fileManager = R.string.pick_storage;
			values = canUseCamera ? new Integer[]{fileManager, R.string.pick_camera}
			                      : new Integer[]{fileManager};
		}

		// Inflated with a null parent because the AlertDialog supplies the container through
		// setView.
		RecyclerView recyclerView = ((RecyclerView)LayoutInflater.from(context)
		                                                         .inflate(R.layout.fragment_list_dialog, null));
		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		// The PickerHolder built here is handed to the adapter, and each row uses the
		// textview_simple layout.
		recyclerView.setAdapter(new RecycleViewMappedArrayAdapter<>(R.layout.textview_simple,
		                                                            new PickerHolder(recyclerView),
		                                                            Arrays.asList(values)));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String title = args.getString(ARG_DLGTITLE);
		// Without a title argument the dialog shows no title.
		if (title != null)
		{
			builder.setTitle(title);
		}

		builder.setView(recyclerView);
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Icepick writes the @State fields into the same Bundle the framework saves.
		Icepick.saveInstanceState(this, outState);
	}

	/**
	 * Returns true only when the permission is already granted. Otherwise it records the rationale
	 * flag, starts an asynchronous request through the activity with the given request code and
	 * returns false, so the launch then waits for permissionGranted.
	 */
	public boolean checkPermissions(Activity context, String permission, int request)
	{
		int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			mPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);

			String[] permissions;
			// On the newer branch READ_MEDIA_IMAGES is added to whatever permission was passed,
			// including the camera permission, e.g. [CAMERA, READ_MEDIA_IMAGES].
			if (BaseActivity.isAndroid14OrHigher())
			{
				permissions = new String[]{permission, "android.permission.READ_MEDIA_IMAGES"};
			}
			else
			{
				permissions = new String[]{permission};
			}

			ActivityCompat.requestPermissions(context, permissions, request);
		}
		else
		{
			return true;
		}
		return false;
	}

	/**
	 * Removes the picker first, then starts ACTION_GET_CONTENT from the activity, so the result
	 * goes to the activity under RC_EXTERNAL_STORAGE, not to this fragment.
	 */
	public void launchGallery()
	{
		dismissDialog(getFragmentManager());

		Intent intent = new Intent();
		intent.setType(getArguments().getString(ARG_FILEFILTER));
		intent.putExtra(Intent.EXTRA_MIME_TYPES, getArguments().getStringArray(ARG_MIMETYPES));
		intent.setAction(Intent.ACTION_GET_CONTENT);

		try
		{
			getActivity()
					.startActivityForResult(intent, RequestCodes.RC_EXTERNAL_STORAGE);
		}
		catch (ActivityNotFoundException e)
		{
			// No installed app handles the content request, so the user gets a toast instead.
			Toast.makeText(getContext(), R.string.err_picker_nogallery, Toast.LENGTH_LONG)
			     .show();
		}
	}

	public void launchGalleryCheckPermission()
	{
		// If isAndroid14OrHigher returns true the permission is READ_MEDIA_VISUAL_USER_SELECTED,
		// at API level exactly 33 it is READ_MEDIA_IMAGES, and otherwise it is
		// READ_EXTERNAL_STORAGE.
		String permission = null;
		//the permission needed to read images depends on the Android version
		if (BaseActivity.isAndroid14OrHigher())
		{
			permission = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
		}
		else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU)
		{
			permission = "android.permission.READ_MEDIA_IMAGES";
		}
		else
		{
			permission = "android.permission.READ_EXTERNAL_STORAGE";
		}

		// If the permission is already granted the gallery opens at once; otherwise it opens later
		// through permissionGranted with RC_PERMISSION_STORAGE.
		if (checkPermissions(getActivity(), permission, RequestCodes.RC_PERMISSION_STORAGE))
		{
			dismissDialog(getFragmentManager());
			launchGallery();
		}
	}

	private void launchCamera()
	{
		Intent intentCamera = new Intent(getActivity(), CameraActivity.class);
		// The stamp has 14 digits, so the name is JPEG_, then those digits, then .jpeg;
		// createTempFile then adds _FMH and a random part before the extension.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + ".jpeg";
		try
		{
			// The File is passed to CameraActivity as a Serializable extra under "file"; if the
			// cache file cannot be created, the IOException is dropped and the camera does not
			// start.
			intentCamera.putExtra("file", createTempFile(imageFileName));
			getActivity()
					.startActivityForResult(intentCamera, RequestCodes.REQUEST_CODE_FOR_CAMERA);
		}
		catch (IOException ignored)
		{
		}
	}

	private void launchCameraCheckPermission()
	{
		// Same flow as the gallery: a granted camera permission launches at once, and a requested
		// one waits for permissionGranted with RC_PERMISSION_CAMERA.
		if (checkPermissions(getActivity(), "android.permission.CAMERA", RequestCodes.RC_PERMISSION_CAMERA))
		{
			dismissDialog(getFragmentManager());
			launchCamera();

		}
	}

	@Nullable
	public static File getFileFromUri(Uri uri, String fileName) throws IOException
	{
		File file;
		// try-with-resources closes both streams even when the copy throws; the target file is
		// created inside the resource list so it can be returned.
		try (InputStream inputStream = BaseApplication.getApp().getContentResolver().openInputStream(uri);
		     OutputStream output = new FileOutputStream(file = createTempFile(fileName)))
		{
			IOUtils.copy(inputStream, output);
		}
		return file;
	}

	@Nullable
	public static File getFileFromUri(Uri uri) throws IOException
	{
		// The stamp has no dot, so a ".tmp" suffix is added for createTempFile.
		String uniqueTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		return getFileFromUri(uri, uniqueTimeStamp + ".tmp");
	}

	/**
	 * fileName must contain a dot, or lastIndexOf gives -1 and substring throws. For "a.tmp" the
	 * prefix is "a_FMH" and the suffix ".tmp"; the added _FMH keeps even one-letter names above
	 * the three-character prefix minimum of File.createTempFile.
	 */
	private static File createTempFile(String fileName) throws IOException
	{
		File cacheDir = BaseApplication.getApp().getCacheDir();
		return File.createTempFile(fileName.substring(0, fileName.lastIndexOf('.')) + "_FMH", fileName.substring(fileName.lastIndexOf(
				'.')), cacheDir);
	}

	/**
	 * Static so permissionGranted can use it without an instance; it finds the picker by
	 * FRAGMENT_TAG, removes it with a commit that allows state loss, and returns it.
	 */
	private static FilePickerDialog dismissDialog(FragmentManager fragmentManager)
	{
		FilePickerDialog dialog = (FilePickerDialog)fragmentManager.findFragmentByTag(FRAGMENT_TAG);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(dialog);
		transaction.commitAllowingStateLoss();
		return dialog;
	}

	public void show(FragmentManager fragmentManager)
	{
		// Calls the parent show directly, because this class's two-argument override throws; this
		// ties the tag to FRAGMENT_TAG.
		super.show(fragmentManager.beginTransaction(), FRAGMENT_TAG);
	}

	@Override
	public int show(@NonNull FragmentTransaction transaction, String tag)
	{
		throw new UnsupportedOperationException("Please use .show(FragmentManager)");
	}

	/**
	 * Inner class, so the click handlers can call this dialog's launch methods.
	 */
	private class PickerHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Integer>
	{

		@Override
		public RecycleViewMappedArrayAdapter.ViewHolder<Integer> newInstance(View view)
		{
			return new PickerHolder(view);
		}

		TextView textView;

		@Override
		public void doFindViewById(View v)
		{
			// The row layout's root view must itself be the TextView.
			textView = ((TextView)v);
		}

		@Override
		public void populateViews(Integer resourceId)
		{
			textView.setText(resourceId);
			textView.setOnClickListener(v -> {

				// Every id other than pick_camera, pick_storage included, takes the gallery path.
				if (resourceId != R.string.pick_camera)
				{
					launchGalleryCheckPermission();
				}
				else
				{
					launchCameraCheckPermission();
				}
			});
		}

		public PickerHolder(View root)
		{
			super(root);
		}
	}

	@Nullable
	public static String getMimeTypeFromUri(Uri fileUri)
	{
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// The extension comes from the Uri text, e.g. ".../photo.png" gives "png", which the map
		// turns into "image/png"; a blank extension falls back to the ContentResolver's type for
		// the Uri.
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
		if (extension != null)
		{
			return extension.trim().equals("") ? BaseApplication.getApp()
			                                                    .getContentResolver()
			                                                    .getType(fileUri)
											  : mime.getMimeTypeFromExtension(extension);
		}
		return null;
	}

	@SuppressWarnings("unused")
	public static void permissionGranted(FragmentManager fm, int requestCode, @NonNull int[] grantResults)
	{
		// The dialog is removed before either launch, and each launch then reads its arguments and
		// activity.
		FilePickerDialog filePickerDialog = dismissDialog(fm);
		// Only the first grant result counts: for the request [permission, READ_MEDIA_IMAGES] the
		// second entry is ignored. Any other request code leaves the dialog removed and launches
		// nothing.
		if (requestCode != RequestCodes.RC_PERMISSION_STORAGE)
		{
			if (requestCode == RequestCodes.RC_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED)
			{
				filePickerDialog.launchCamera();
			}
		}
		else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED)
		{
			filePickerDialog.launchGallery();
		}
	}
}
