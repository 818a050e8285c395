/*
 * Adapts a database cursor to list and dropdown rows by mapping each row to an object. newView
 * inflates the row layout and tags it with a fresh ViewHolder; bindView maps the current row
 * through the DAO's select-star row mapper and lets that holder fill the views.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class MappedCursorAdapter<T> extends CursorAdapter {
    private Dao<T, ?> mDao;
    protected int mListItemResource;
    protected LayoutInflater mInflater;
    private ViewHolder<T> mViewHolder;

    public MappedCursorAdapter(Context context, int listItemResource, ViewHolder viewHolder, Dao<T, ?> mappedClass) {
        // Starts with no cursor and no auto-requery, so no rows appear until a cursor is supplied
        // later.
        super(context, null, false);
        mViewHolder = viewHolder;
        mListItemResource = listItemResource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDao = mappedClass;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows reuse the normal row view, so a spinner shows the same layout.
        return getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(mListItemResource, null);
        // The constructor's holder serves only as a factory; each row gets its own instance, so
        // the views found in doFindViewById are not shared between rows.
        ViewHolder<T> holder = mViewHolder.newInstance();
        holder.doFindViewById(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder<T> holder = (ViewHolder<T>) view.getTag();
        try {
            holder.populateViews(mDao.getSelectStarRowMapper().mapRow(new AndroidDatabaseResults(cursor, null))
                                 , view);
        } catch (SQLException e) {
            // Mapping failures are rethrown unchecked, tagged with the holder's class name.
            throw new RuntimeException(holder.getClass().getSimpleName(), e);
        }
    }

    public abstract static class ViewHolder<T> {
        public abstract ViewHolder<T> newInstance();
        public abstract void doFindViewById(View parentView);
        public abstract void populateViews(T basePopulator, View parentView);
    }
}
