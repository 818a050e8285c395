package com.lornevan.fmhmobile.library.views.util;

import android.database.Cursor;
import androidx.loader.content.CursorLoader;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.sql.SQLException;

/**
 * This Class is not thread-safe as it stores the cursor and it's iterator
 */
@SuppressWarnings("rawtypes")
public abstract class ORMLiteCursorLoader extends CursorLoader {

    //so we can close below
    private CloseableIterator<?> iteratorOfCursor;
    private Cursor cursor = null;
    
    /**
     * The application context is passed so the loader never holds a reference to an activity.
     */
    public ORMLiteCursorLoader() {
        super(BaseApplication.getContext());
    }
    
    /**
     * Implementations may return null from buildQuery, in which case the loader iterates every row
     * of the table.
     */
    public interface PreparedQueryBuilder {
        public PreparedQuery<?> buildQuery(Dao<?,?> dao) throws SQLException;
    }
    
    protected abstract Class<?> getQueryType();
        
    protected abstract PreparedQueryBuilder getPreparedQuery();
    
    
    @Override
    public Cursor loadInBackground() {

        try {
            // bypass the original loader since we are executing SQL
            Dao dao = FMHDBHelper.getInstance().getDao(this.getQueryType());
            // A null query here is allowed and selects the full-table branch below.
            PreparedQuery preparedQuery = this.getPreparedQuery().buildQuery(dao);

            AndroidDatabaseResults results; 
            // uses ormlite
            // without a prepared query the whole table is iterated
            if(preparedQuery == null){
                iteratorOfCursor = dao.queryBuilder().iterator();
                results = (AndroidDatabaseResults)iteratorOfCursor.getRawResults();
            } else {
                results = (AndroidDatabaseResults)dao.iterator(preparedQuery).getRawResults();
            }
            // its a local reference object (only so we can close)
            cursor = results.getRawCursor();
        } catch (SQLException e) {
            e.printStackTrace();
            // loadInBackground cannot declare SQLException, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }

        // This cursor belongs to the ORMLite results, so closing the iterator also closes the
        // cursor.
        return cursor;
    }

    @Override
    protected void onReset() {
        super.onReset();
        // The iterator is null if no table-wide load has run or it was already released.
        if(iteratorOfCursor != null){
            // close quietly
            iteratorOfCursor.closeQuietly();
        }
        cursor = null;
        iteratorOfCursor = null;
    }

    @Override
    public void onCanceled(Cursor cursor) {
        super.onCanceled(cursor);
        if(iteratorOfCursor != null){
            // close quietly
            iteratorOfCursor.closeQuietly();
        }
        // The field is qualified because the parameter of the same name shadows it.
        this.cursor = null;
        iteratorOfCursor = null;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }
    
    public static final int EMAIL = 3;

}
