/*
 * Builds alert dialogs through an AlertDialog.Builder subclass and hosts each one in a
 * DialogFragment instead of showing it directly. createDialog stores the builder in a static map
 * under a fresh integer key and puts only that key into the fragment's arguments. showDialog calls
 * createDialog and adds the fragment. onCreateDialog reads the key back, builds the real dialog
 * from the stored builder and wires up the cancel and dismiss listeners kept by the builder. The
 * map and the single backup builder are static and shared by every instance, so the backup applies
 * only to the first onCreateDialog after a createDialog.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lornevan.fmhmobile.library.R;

import java.util.concurrent.atomic.AtomicInteger;

public class FMHAlertDialog extends DialogFragment
{
	private static final String KEY_BUILDER = "ad_key_builder";

	/**
	 * Builders waiting to be turned into dialogs, keyed by the number stored under KEY_BUILDER; an
	 * entry is removed when its dialog is dismissed through the map branch, or cancelled while the
	 * fragment is cancelable.
	 */
	public static final SparseArray<Builder> builderMap = new SparseArray<>(2);
	/* package */ static protected Builder backupBuilder;

	/**
	 * Source of map keys; incrementAndGet makes the first key 1, then 2, 3 and so on, so each
	 * createDialog call in the process gets a distinct key.
	 */
	private static AtomicInteger latestKey = new AtomicInteger(0);

	//TODO Cant cast because we extend and add, need to do this better
	public static final Builder cast(AlertDialog.Builder builder)
	{
		// The cast holds for builders made as FMHAlertDialog.Builder, because AlertDialog.Builder
		// setters such as setTitle return the same instance; any other builder causes a
		// ClassCastException.
		return ((Builder)builder);
	}

	@Override
	public void dismiss()
	{
		//dismiss while the activity may be changing state without crashing
		super.dismissAllowingStateLoss();
	}

	/**
	 * Keeps the platform builder's setters but blocks create() and show(), and holds the cancel
	 * and dismiss listeners itself so the hosting fragment can attach them.
	 */
	public static class Builder extends AlertDialog.Builder
	{

		@Nullable
		DialogInterface.OnCancelListener mCancelListener;
		@Nullable
		DialogInterface.OnDismissListener mDismissListener;

		/**
		 * Passes a null OK listener, so the OK button only closes the dialog.
		 */
		public static FMHAlertDialog shortCutSimple(Context context, FragmentManager fragmentManager, @StringRes int titleId, @StringRes int messageId)
		{
			return shortCutSimple(context, fragmentManager, titleId, messageId, null);
		}

		public static FMHAlertDialog shortCutSimple(Context context, FragmentManager fragmentManager, @StringRes int titleId, @StringRes int messageId, DialogInterface.OnClickListener okListener)
		{
			// Both string resources are resolved with the given context before the text overload
			// runs.
			return shortCutSimple(context, fragmentManager, context.getString(titleId), context.getString(messageId), okListener);
		}

		public static FMHAlertDialog shortCutSimple(Context context, FragmentManager fragmentManager, String title, CharSequence message, DialogInterface.OnClickListener okListener)
		{
			// Each shortcut builds a non-cancelable dialog, so a back press or an outside tap does
			// not close it and the user must press a button.
			FMHAlertDialog.Builder dialogBuilder = new FMHAlertDialog.Builder(context);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton(android.R.string.ok, okListener);
			AlertDialog.Builder dialogTitle = dialogBuilder.setTitle(title);
			AlertDialog.Builder dialogMessage = dialogTitle.setMessage(message);
			// setTitle and setMessage return this builder, so cast gives back dialogBuilder itself
			// and showDialog adds it to fragmentManager.
			return cast(dialogMessage)
					.showDialog(fragmentManager);
		}

		/**
		 * Message-only variant with no title; the optional cancel button has a null listener and
		 * only closes the dialog.
		 */
		public static FMHAlertDialog shortCutSimple(Context context, FragmentManager fragmentManager, CharSequence message, DialogInterface.OnClickListener okListener, boolean showCancelButton)
		{
			FMHAlertDialog.Builder dialogBuilder = new FMHAlertDialog.Builder(context);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton(android.R.string.ok, okListener);
			if (showCancelButton)
			{
				dialogBuilder.setNegativeButton(R.string.cancel, null);
			}
			AlertDialog.Builder dialogMessage = dialogBuilder.setMessage(message);
			return cast(dialogMessage)
					.showDialog(fragmentManager);
		}

		/**
		 * textOk and textCancel are used as string resource ids, since they go to the int
		 * overloads of the button setters; textCancel is unused unless showCancelButton is true.
		 */
		public static FMHAlertDialog shortCutSimple(Context context, FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener okListener, boolean showCancelButton, int textOk, int textCancel)
		{
			FMHAlertDialog.Builder dialogBuilder = new FMHAlertDialog.Builder(context);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton(textOk, okListener);

			if (showCancelButton)
			{
				dialogBuilder.setNegativeButton(textCancel, null);
			}

			AlertDialog.Builder dialogTitle = dialogBuilder.setTitle(title);
			AlertDialog.Builder dialogMessage = dialogTitle.setMessage(message);

			return cast(dialogMessage)
					.showDialog(fragmentManager);
		}

		public static FMHAlertDialog showGenericError(Context context, FragmentManager fragmentManager)
		{
			//render the HTML markup of the message
			String content = context.getString(R.string.generic_error_contact_support);
			// The Spanned result goes to the CharSequence overload, so the markup rendered from
			// the resource text is kept in the dialog message.
			Spanned contentString = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);

			//create dialog
			return shortCutSimple(context, fragmentManager, context.getString(R.string.error_title),
											contentString, null);

		}

		public Builder(Context context)
		{
			super(context);
		}

		public Builder(Context context, int style)
		{
			super(context, style);
		}

		@Override
		public AlertDialog create()
		{
			//dialogs have to be hosted in a fragment, so require the use of .createDialog()
			throw new UnsupportedOperationException("Use createDialog");
		}

		/**
		 * Calls the platform create() directly, bypassing this class's throwing override;
		 * onCreateDialog is its only caller.
		 */
		private AlertDialog reallyCreate()
		{
			return super.create();
		}

		/**
		 * For example, the third call in a process gets key 3, which is stored in the map and in
		 * the new fragment's arguments; calling this twice on one builder leaves two map entries
		 * pointing at it.
		 */
		public FMHAlertDialog createDialog()
		{
			int key = latestKey.incrementAndGet();
			builderMap.put(key, this);
			backupBuilder = this;

			return FMHAlertDialog.create(key);
		}

		@Override
		public AlertDialog show()
		{
			//dialogs have to be hosted in a fragment, so require the use of .showDialog(FragmentManager)
			throw new UnsupportedOperationException("Use showDialog");
		}

		/**
		 * The fragment is added with its key as tag, e.g. key 3 gives tag "3", and the commit
		 * allows state loss; the fragment is returned whether or not the add succeeded.
		 */
		public FMHAlertDialog showDialog(FragmentManager fm)
		{
			FMHAlertDialog fmhAlertDialog = createDialog();

			try
			{
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.add(fmhAlertDialog, String.valueOf(fmhAlertDialog.getArguments()
			                                                                         .getInt(KEY_BUILDER)));
				fragmentTransaction.commitAllowingStateLoss();
			}
			catch (IllegalStateException ignored)
			{
				//the fragment manager may no longer accept transactions; the dialog is then not shown
			}

			return fmhAlertDialog;
		}

		/**
		 * Stores the listener instead of passing it to the platform builder; onCreateDialog copies
		 * it into the fragment, whose onCancel calls it.
		 */
		@Override
		public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener)
		{
			mCancelListener = onCancelListener;

			return this;
		}

		/**
		 * Stored the same way; onCreateDialog installs a dismiss listener on the built dialog that
		 * calls it.
		 */
		@Override
		public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
		{
			mDismissListener = onDismissListener;

			return this;
		}
	}

	/**
	 * Cancel listener copied from the chosen builder in onCreateDialog and invoked from onCancel.
	 */
	private DialogInterface.OnCancelListener mOnCancelListener;

	/**
	 * Only the key goes into the arguments Bundle; the builder itself stays in the static map.
	 */
	private static FMHAlertDialog create(int key)
	{
		FMHAlertDialog fmhAlertDialog = new FMHAlertDialog();
		Bundle bundle = new Bundle(1);
		bundle.putInt(KEY_BUILDER, key);

		fmhAlertDialog.setArguments(bundle);

		return fmhAlertDialog;
	}

	/**
	 * Acts only while the fragment is cancelable: it then drops the map entry for this fragment's
	 * key and forwards to the stored cancel listener.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (isCancelable())
		{
			builderMap.remove(getArguments().getInt(KEY_BUILDER));

			if (mOnCancelListener != null)
			{
				mOnCancelListener.onCancel(dialog);
			}
		}
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Lookup order is the map entry for this key, then backupBuilder, then a platform dialog
		// with a fixed message.
		int key = getArguments().getInt(KEY_BUILDER);
		Builder builder = builderMap.get(key);
		Dialog dialog = null;

		if (builder != null)
		{
			dialog = builder.reallyCreate();

		}
		else if (backupBuilder != null)
		{
			dialog = backupBuilder.reallyCreate();
		}
		else
		{
			//no builder available, show a generic message instead
			dialog = new android.app.AlertDialog.Builder(getContext())
					.setMessage("There was a problem. Please try again.")
					.setPositiveButton(getResources().getText(R.string.ok),
					                   (dialog1, which) -> dialog1.dismiss())
					.show();
		}

		// Makes the fragment non-cancelable whichever branch built the dialog.
		setCancelable(false);

		// Only the map branch removes the key. backupBuilder is read when the dismissal happens,
		// after it has been cleared below, so that branch sees whatever builder createDialog
		// registered last in the meantime.
		dialog.setOnDismissListener(d -> {
			if (builder != null)
			{
				builder.mDismissListener.onDismiss(d);

				builderMap.remove(key);
			}
			else if (backupBuilder != null)
			{
				backupBuilder.mDismissListener.onDismiss(d);
			}
			else
			{
				//fall back to a fresh builder
				new Builder(getContext()).mDismissListener.onDismiss(d);
			}
		});

		// Same builder choice for the cancel listener; the last branch yields null, since a
		// freshly constructed instance has this field unset.
		mOnCancelListener = builder != null ? builder.mCancelListener
											: backupBuilder != null ? backupBuilder.mCancelListener
																	: new FMHAlertDialog().mOnCancelListener;

		// Clearing here limits the backup to the dialog built right after createDialog.
		backupBuilder = null;

		return dialog;
	}
}
