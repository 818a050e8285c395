/*
 * Holds one row of the health landing list: a localized title, a new-item count, a total and a
 * section type. Rows are built through the static factories, and equality drives the diff
 * callback.
 */
package com.lornevan.fmhmobile.library.views.myhealth.model;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback;

public class HealthLandingModel implements MappedDiffUtilCallback.DiffComparable {

    public String title;

    public int newCnt;

    public int total;

    public int type;

    public String date;

    public String id;

    /**
     * Raw map of per-category new counts. It is empty by default and replaced with a populator's
     * map only for sections that carry category counts.
     */
    public ArrayMap categoryNewCnt = new ArrayMap();

    public static HealthLandingModel create(@StringRes int title, Integer newCount, int total, int type) {
        HealthLandingModel m = new HealthLandingModel();
        m.title = BaseApplication.getApp().getString(title);
        // A null newCount becomes 0, so newCnt is never unset after create.
        m.newCnt = newCount == null ? 0 : newCount;
        m.total = total;
        m.type = type;
        return m;
    }

    public static HealthLandingModel create(@StringRes int title, Integer newCount, int total, int type, String date) {
        HealthLandingModel m = create(title, newCount, total, type);
        m.date = date;
        return m;
    }

    @Override
    public boolean equals(@Nullable Object obj) {

        if (!(obj instanceof HealthLandingModel)) return false;
        HealthLandingModel that = (HealthLandingModel) obj;

        // Rows are equal when both titles are null, or when the titles match by content and total
        // and newCnt agree; type, date, id and the category map are ignored.
        if (this.title == null) {
            return that.title == null;

        }
        if (that.title == null) {
            return false;
        }

        return this.title.contentEquals(that.title) && that.total == total && that.newCnt == newCnt;
    }

    @NonNull
    @Override
    public String toString() {
        return title;
    }

    /**
     * Both diff checks use full equality, so a row whose counts change is not reported as the same
     * item.
     */
    @Override
    public boolean areItemsTheSame(Object that) {
        return equals(that);
    }

    @Override
    public boolean areContentsTheSame(Object that) {
        return equals(that);
    }
}
