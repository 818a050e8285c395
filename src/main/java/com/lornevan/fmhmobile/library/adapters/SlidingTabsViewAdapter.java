/*
 * Feeds a ViewPager from an OrmCursorWrapper, one page per cursor row. Each page view is built
 * reflectively from viewClass through its Context constructor, then filled by TabView.setData with
 * that row's item. Titles come from TabTitle.getTitle unless noTitle is set, in which case every
 * title is empty. Each lookup first moves the shared cursor to the page position, so every read
 * depends on that position. notifyDataSetChanged swaps in a rebuilt cursor before telling the
 * pager that the data changed.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;

import java.lang.reflect.Constructor;
import java.sql.SQLException;

public class SlidingTabsViewAdapter<T extends SlidingTabsViewAdapter.TabTitle> extends PagerAdapter {

    private Class<?> viewClass;
    /**
     * Set on the first instantiateItem and reused after that, so the reflective constructor lookup
     * runs only once per adapter.
     */
    private Constructor<?> cachedCtor;
    private OrmCursorWrapper<T> internalCursor;
    private TabView<T> currentView;
    private int currentPosition;
    private boolean noTitle;

    public interface TabTitle {
        public String getTitle();
    }

    public interface TabView<T extends TabTitle> {
        public void setData(T data);
    }

    public SlidingTabsViewAdapter(Class<?> viewClass, OrmCursorWrapper<T> internalCursor, boolean noTitle) {
        this.internalCursor = internalCursor;
        this.viewClass = viewClass;
        this.noTitle = noTitle;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //remove page
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        //return number of pages
        return internalCursor.getCount();
    }

    /**
     * Unlike getPageTitle, this lets a SQLException reach the caller instead of wrapping it.
     */
    public T getDataAt(int position) throws SQLException {
        internalCursor.moveToPosition(position);
        return internalCursor.currentItem();
    }

    @Override
    public CharSequence getPageTitle(int num) {
        //return title
        if (noTitle) {
            return "";
        } else {
            internalCursor.moveToPosition(num);
            try {
                return internalCursor.currentItem().getTitle();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //inflate a new page and add it

        if (null == cachedCtor) {
            try {
                // viewClass needs a public constructor that takes a single Context. It must also
                // be a View that implements TabView; otherwise the lookup or the casts fail and
                // surface as a RuntimeException.
                cachedCtor = viewClass.getConstructor(Context.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        try {
        TabView<T> view = (TabView<T>) cachedCtor.newInstance(container.getContext());
        container.addView((View) view);
        try {
            internalCursor.moveToPosition(position);
            // If the row fails to load, the page is still added to the container but is left
            // without data.
            view.setData(internalCursor.currentItem());
        } catch (SQLException e) {
            // the page stays empty if its data can't be loaded
        }

        return view;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //return true or false based on page vew and object
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cursor is replaced first so that the pager, once notified, reads counts and items
        // from the new cursor.
        internalCursor  = internalCursor.rebuildCursor();
        super.notifyDataSetChanged();
        if (null != currentView) {
            try {
                currentView.setData(getDataAt(currentPosition));
            } catch (Exception e) {
                // refreshing the current view is best effort
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        View mView = (View) object;
        // indexOfChild returns -1 when the page is no longer a child of the container, so the page
        // is re-added before it becomes the primary item.
        if (-1 == container.indexOfChild(mView)) {
            container.addView(mView);
        }
    }
}
