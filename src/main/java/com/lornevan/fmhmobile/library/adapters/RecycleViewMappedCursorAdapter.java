/*
 * Reads rows from an OrmCursorWrapper instead of a List: getItem moves the cursor to the requested
 * position and returns its current item, and getItemCount is the cursor's count alone, so no
 * footer row is counted. Replacing the cursor closes the old one and redraws all rows.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.database.Cursor;
import android.view.View;

import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;

import java.sql.SQLException;

public class RecycleViewMappedCursorAdapter<T, VH extends RecycleViewMappedArrayAdapter.ViewHolder>
        extends RecycleViewMappedArrayAdapter<T, VH> {
	private OrmCursorWrapper<T> mCursor;

	public RecycleViewMappedCursorAdapter(int listItemResource, VH mViewHolder) {
		this (listItemResource, mViewHolder, false);
	}
	
	public RecycleViewMappedCursorAdapter(int listItemResource, VH mViewHolder, boolean swipeable) {
		super (listItemResource, mViewHolder, swipeable);
	}

	public RecycleViewMappedCursorAdapter(int listItemResource, VH mViewHolder, OrmCursorWrapper<T> cursor) {
		super (listItemResource, mViewHolder);
		changeCursor(cursor);
	}

    @Override
    protected void callDoFindViewById(View view, VH viewHolder) {
        viewHolder.doFindViewById(this, view);
    }

    public void changeCursor (OrmCursorWrapper cursor) {
        // Passing the cursor already held does not close it, so setting the same cursor again
        // keeps it usable.
        if (mCursor != null && mCursor!=cursor) {
            mCursor.close();
        }
		mCursor = cursor;
		notifyDataSetChanged();
	}

	@Override
	protected int getActualItemSize() {
		return mCursor.getCount();
	}

	public Cursor getCursor () {
		return mCursor;
	}

	@Override
	public T getItem(int index) {
        try {
            // A closed cursor or an out-of-range position gives null instead of an exception;
            // SQLException is rethrown unchecked.
            if (mCursor.isClosed() || !mCursor.moveToPosition(index)) {
                return null;
            }
            return mCursor.currentItem();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

	@Override
	public int getItemCount() {
		return mCursor != null ? mCursor.getCount() : 0;
	}

	@Override
	public void onViewRecycled(VH holder) {
		holder.aboutToRecycle();
		super.onViewRecycled(holder);
	}
}
