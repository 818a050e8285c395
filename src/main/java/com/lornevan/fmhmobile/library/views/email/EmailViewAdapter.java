package com.lornevan.fmhmobile.library.views.email;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.SparseArray;

import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;

import java.sql.SQLException;

public class EmailViewAdapter extends BasePagerAdapter {
    /**
     * This holds a value only for the first call of getPageSubject; later calls return null.
     */
    private String mAnalyticsSubject = "EmailTabbed";

    private OrmCursorWrapper<Email> mEmailCursor;
    protected SparseArray<MainFragment> fragments;

    public EmailViewAdapter(FragmentManager fm, OrmCursorWrapper<Email> emailCursor) {
        super(fm);
        mEmailCursor = emailCursor;
        fragments = new SparseArray<>(mEmailCursor.getCount());
    }

    @Override
    public void setupData() {
    }

    @Override
    public String getPageSubject(int position) {
        String temp = mAnalyticsSubject;
        mAnalyticsSubject = null;
        return temp;
    }

    /**
     * @param position index of email to be deleted
     * @return The new rebuilt cursor
     */
    public OrmCursorWrapper<Email> deleteEmail(int position) {
        // Clears the cached fragment for this position and rebuilds the cursor; the caller is
        // expected to use the returned cursor. Cached fragments at later positions move down one
        // index.
        fragments.remove(position);
        SparseArray<MainFragment> shifted = new SparseArray<>(fragments.size());
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            shifted.put(key > position ? key - 1 : key, fragments.valueAt(i));
        }
        fragments = shifted;
        mEmailCursor = mEmailCursor.rebuildCursor();
        notifyDataSetChanged();
        return mEmailCursor;
    }

    @Override
    public int getItemPosition(Object object) {
        //To trigger the update of the Email being in the tabbed view, let's make sure we return POSITION_NONE
        //so we fire the instantiate item
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are cached by position in the sparse array; the cursor is moved first so
        // currentItem reads the email at this index.
        mEmailCursor.moveToPosition(position);
        MainFragment fragment = fragments.get(position);

        if (fragment == null) {
            // New fragment needed
            try {
                fragment = EmailFragment.create(mEmailCursor.currentItem());
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Actually the "Tabs" are really pages in the view pager.  This method gets the
     * tabs' titles.
     *
     * @param position the position of the item
     * @return the title constructed
     */
    @Override
    public CharSequence getPageTitle(int position) {
        mEmailCursor.moveToPosition(position);
        try {
            // Cursor SQL failures are rethrown unchecked, because the pager callbacks cannot throw
            // checked exceptions.
            return mEmailCursor.currentItem().getCurrentMessage().getSubject();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This is really the number of Tabs
     *
     * @return number of email
     */
    @Override
    public int getCount() {
        return mEmailCursor.getCount();
    }
}
