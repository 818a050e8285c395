/*
 * Serves health journal rows through a ContentProvider. onCreate fetches an ORMLite DAO from the
 * shared FMHDBHelper, and query builds a prepared query filtered by owner id and wraps it as a
 * Cursor. Insert, update and delete notify observers of CONTENT_URI, and resetDB swaps in a DAO
 * fetched after the helper is reset.
 */
package com.lornevan.fmhmobile.library.db.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;

import java.sql.SQLException;

public class HealthJournalContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.lornevan.fmhmobile.provider.jrn";
	private static final String BASE_PATH = "healthjrn";
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + BASE_PATH);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/healthjrn";

	private static final String TAG = HealthJournalContentProvider.class.getSimpleName();

	private Dao<HealthJournal, Id> mHealthJrnDao;

	@Override
	public boolean onCreate() {
		// If getDao throws a RuntimeException, the DAO stays null and onCreate returns false.
		boolean created = false;
		try {

			mHealthJrnDao = FMHDBHelper.getInstance(getContext())
					.getDao(HealthJournal.class);
			created = true;
		} catch (RuntimeException e) {

			e.printStackTrace();
		}

		return created;
	}

	public void resetDB() throws SQLException{
		mHealthJrnDao=null;

		FMHDBHelper.reset(getContext());
		// The DAO is fetched again after the reset, so later queries use whatever getInstance
		// returns afterwards.
		mHealthJrnDao = FMHDBHelper.getInstance(getContext()).getDao(HealthJournal.class);
		System.out.println("hjcp - " + mHealthJrnDao);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// selectionArgs[0] holds the id of the journal owner
		Log.v(TAG, "querying " + selectionArgs[0]);
		Cursor cursor =null;
		try {
			// Only selectionArgs[0] is used. A null or empty array already fails at the log call
			// above, before this try block.
			Id[] ownerid = new Id[] {new Id(selectionArgs[0])};
			// Passing false to orderBy sorts the newest lastModifiedDate first, and the Object[]
			// cast passes the ids as the varargs array for in().
			PreparedQuery<HealthJournal> query = mHealthJrnDao.queryBuilder().orderBy("lastModifiedDate", false).where().in("healthjrn_owner", (Object[])ownerid).prepare();
			cursor = OrmCursorWrapper.create(query, HealthJournal.class);

		} catch (SQLException e) {
			// query cannot declare the checked SQLException, so it is wrapped in an unchecked
			// exception.
			throw new RuntimeException(e);
		}

		return cursor;
	}


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.v(TAG, "delete happend ");
		int rowsDeleted = 1;


		// Observers registered on CONTENT_URI are told to requery.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);

		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.v(TAG, "insert happend ");
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return CONTENT_URI;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Log.v(TAG, "update happend ");
		int rowsUpdated = 1;

		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return rowsUpdated;
	}



}
