/*
 * Screen for writing a new health journal entry or editing an existing one. It is in edit mode
 * when the launching intent carries a journal as JSON under KEY_EDIT_JRN. Saving, from the menu or
 * the button, checks both fields. A new entry is then created through the REST service. An edit is
 * confirmed in a dialog before it is sent. On success, the server's returned journal is written to
 * the local database, RESULT_OK is set and the screen closes. A failed call offers a retry, and
 * declining routes through onBackPressed, so it always ends at the discard dialog.
 */
package com.lornevan.fmhmobile.library.views.journal;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.util.EditKeyListener;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HealthJournalComposeActivity extends BaseActivity{
	protected static final String TAG = "HealthJournalComposeActivity";
	private EditText mTitleEditTxt;
	private EditText mBodyEditTxt;
	/**
	 * The value is a JSON string of a HealthJournal, decoded with the app's internal Gson
	 * instance.
	 */
	public static final String KEY_EDIT_JRN = "key_edit_jrn";
	public final static int REQUEST_CODE = 5000;
	/**
	 * Null means a new entry is being composed; otherwise this decoded object is updated in place
	 * and sent back to the server.
	 */
	private HealthJournal mEditedJournal = null;
	/**
	 * One listener instance serves both fields.
	 */
	private final EditKeyListener mEditKeyListener = new EditKeyListener(this);

	@Override
	public void onFMHCreate(Bundle savedInstanceState) {

		setContentView(R.layout.health_journal_compose);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		String extraJournalAsJSON = getIntent().getStringExtra(KEY_EDIT_JRN);
		if (extraJournalAsJSON != null) {
			mEditedJournal = BaseApplication.INTERNAL_GSON.fromJson(extraJournalAsJSON, HealthJournal.class);
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.healthJournalCompose);

		mTitleEditTxt = findViewById(R.id.healthJournalComposeTitleLabel);
		mBodyEditTxt = findViewById(R.id.healthJournalBodyLabel);

		// we are editing, let's set the fields to the editing HealthJournal attributes
		if (mEditedJournal != null) {
			// In edit mode, the generic title set just above is replaced by the journal's own
			// title.
			actionBar.setTitle(mEditedJournal.getTitle());
			// set fields
			mTitleEditTxt.setText(mEditedJournal.getTitle());
			mBodyEditTxt.setText(mEditedJournal.getText());
		} else {
			// start with activity title
			actionBar.setTitle(R.string.healthJournalCompose);
		}

	}

	@Override
	public void onFMHResume() {
		super.onFMHResume();

		// The one listener is removed before it is added, so resumes never stack listeners.
		mTitleEditTxt.removeTextChangedListener(mEditKeyListener);
		// Removal comes before adding because onFMHResume can run many times for one activity
		// instance.
		mBodyEditTxt.removeTextChangedListener(mEditKeyListener);
		mTitleEditTxt.addTextChangedListener(mEditKeyListener);
		mBodyEditTxt.addTextChangedListener(mEditKeyListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.health_journal_compose_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save) {
			// The menu path passes a null view, which the click handler never reads.
			onClickHealthJournalCompose(null);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; only the positive button of the dialog shown here
		// calls finish.
		alertUser();
	}

	public void onClickHealthJournalCompose(View view) {
		String title = mTitleEditTxt.getText().toString();
		String text = mBodyEditTxt.getText().toString();

		// validate that they are not empty or whitespace
		if (title.trim().length() == 0 || text.trim().length() == 0) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.incompleteJournalTitle)
					.setMessage(R.string.incompleteJournalMessage)
					.setPositiveButton(R.string.ok, null)
					.create().show();
		} else {
			boolean isEdit = mEditedJournal != null;
			// Reusing the edited object keeps its server id, which updateHealthJournal sends as
			// the third parameter.
			HealthJournal journal = isEdit ? mEditedJournal : new HealthJournal();
			// a new journal gets its creation date here
			if (!isEdit) {
				journal.setCreationDate(new Date());
			}
			journal.setTitle(title);
			journal.setText(text);

			// new journals are saved directly, edits are confirmed first
			if (!isEdit) {
				// New entries skip the confirmation dialog; only edits go through
				// alertConfirmUpdate.
				saveHealthJournal(journal);
			} else {
				alertConfirmUpdate(journal);
			}
		}
	}

	/**
	 * If user chooses not to update, alert them they will lose all their text
	 * entry fields.
	 */
	private void alertUser() {
		final boolean isEdit = mEditedJournal != null;

		AlertDialog unsavedTextAlert = new AlertDialog.Builder(this).create();
		// The same dialog serves both modes; only the strings differ, chosen by whether an edited
		// journal is present.
		unsavedTextAlert.setTitle(getString(isEdit ? R.string.healthJournalCancelUpdateTitle : R.string.healthJournalConfirmDelete));
		unsavedTextAlert.setMessage(getString(isEdit ? R.string.healthJournalCancelUpdateMsg : R.string.dialog_msg_health_journal_discard));

		unsavedTextAlert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// don't finish activity
			}

		});

		unsavedTextAlert.setButton(AlertDialog.BUTTON_POSITIVE, getString(isEdit ? R.string.healthJournalCancelUpdateBtn : R.string.discard), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// discard changes and close
				finish();
			}
		});

		unsavedTextAlert.show();
	}

	/**
	 * Displays an alert when the user fails to input text in one of the fields.
	 */
	private void emptyFieldAlert() {
		AlertDialog emptyAlert = new AlertDialog.Builder(this).create();
		Resources res = getResources();
		emptyAlert.setTitle(res.getString(R.string.empty_field));
		emptyAlert.setMessage(res.getString(R.string.empty_field_text));
		emptyAlert.setButton(AlertDialog.BUTTON_POSITIVE, res.getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// no further action needed, user to continue
					}
				});

		emptyAlert.show();
	}

	private void saveHealthJournal(final HealthJournal newJournal) {

		// The progress dialog stays up until one of the callbacks below dismisses it.
		ModalDialogFragments.showDownloadingFragment(getSupportFragmentManager(),
				getResources().getString(R.string.network_health_journal_add));

		// the created journal is stored locally here
		Callback<HealthJournal> callback = new Callback<HealthJournal>() {
			@Override
			public void success(HealthJournal newJournal, retrofit.client.Response response) {
				try {
					// The owner is set to the signed-in patient's id before the local insert.
					newJournal.setOwnerId(SessionState.getPatient().getId());
					DatabaseUtil.createObject(HealthJournal.class, newJournal);
				} catch (SQLException sqle) {
					// A database error is reported, but the flow still continues to dismiss
					// dialogs, set RESULT_OK and finish.
					SQLExceptionHandler.handleSQLException(sqle, HealthJournalComposeActivity.this);
				}

				ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());

				Intent addedJournalIntent = new Intent();
				setResult(RESULT_OK);

				finish();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
				RetrofitErrorHandler.handleErrorWithRetryPromptSync(HealthJournalComposeActivity.this, retrofitError, R.string.health_journal, new RetrofitErrorHandler.RetryCallback() {
					@Override
					public void doRetry(boolean shouldRetry) {
						if (shouldRetry) {
							// A retry calls this method again with the same journal, which shows a
							// new progress dialog and issues a new request.
							saveHealthJournal(newJournal);
						} else {
							onBackPressed();
						}
					}
				});
			}
		};

		// Only title and text go to the server; the journal stored on success is the one the
		// server returns, not this local object.
		String[] params = new String[]{newJournal.getTitle(), newJournal.getText()};
		BaseApplication.getFMHRestService().createHealthJournal(params,callback);
	}

	private void updateHealthJournal(final HealthJournal newJournal) {
		ModalDialogFragments.showDownloadingFragment(getSupportFragmentManager(),
				getResources().getString(R.string.network_health_journal_add));

		// The parameter order is title, text, id, and it requires the edited journal to carry an
		// id with a value.
		final String[] params = new String[]{newJournal.getTitle(), newJournal.getText(), newJournal.getId().getValue().toString()};

		// the updated journal is stored locally here
		BaseApplication.getFMHRestService().updateHealthJournal(params, new Callback<HealthJournal>() {
			@Override
			public void success(HealthJournal newJournal, retrofit.client.Response response) {
				// Unlike the create path, the progress dialog is dismissed before the local
				// database write.
				ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
				try {
					newJournal.setOwnerId(SessionState.getPatient().getId());
					DatabaseUtil.updateObject(HealthJournal.class, newJournal);
				} catch (SQLException sqle) {
					SQLExceptionHandler.handleSQLException(sqle, HealthJournalComposeActivity.this);
				}

				setResult(RESULT_OK, new Intent());

				finish();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// The progress dialog stays up while the retry prompt is shown; it is dismissed
				// only when the user declines.
				RetrofitErrorHandler.handleErrorWithRetryPromptSync(HealthJournalComposeActivity.this, retrofitError, R.string.health_journal, new RetrofitErrorHandler.RetryCallback() {
					@Override
					public void doRetry(boolean shouldRetry) {
						if (shouldRetry) {
							updateHealthJournal(newJournal);
						} else {
							ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
							onBackPressed();
						}
					}
				});
			}
		});
	}

	private void alertConfirmUpdate(final HealthJournal newJournal) {
		AlertDialog confirmUpdate = new AlertDialog.Builder(this).create();
		confirmUpdate.setTitle(getString(R.string.healthJournalConfirmUpdateTitle));
		confirmUpdate.setMessage(getString(R.string.healthJournalConfirmUpdateMsg));

		confirmUpdate.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// dismiss and stay on this page
			}

		});

		// The neutral button closes the screen without saving, leaving the stored journal
		// unchanged.
		confirmUpdate.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.healthJournalCancelUpdateBtn), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// don't save, then finish
				finish();
			}
		});

		confirmUpdate.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.save), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The update runs only after this explicit confirmation.
				updateHealthJournal(newJournal);
			}
		});

		confirmUpdate.show();
	}

	@Override
	public String getActivityNameForAnalytics() {
		// The runtime simple class name is reported, so a subclass reports its own name.
		return getClass().getSimpleName();
	}
}
