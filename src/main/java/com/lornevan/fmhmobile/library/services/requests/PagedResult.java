/*
 * Holds one page of results, whether more pages follow, and the continuation state for the next
 * request.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class PagedResult<T> {

    @DatabaseTable
    public static class ContinuationInfo {

        /**
         * Because type is the ORMLite id, there can be one stored continuation row per type value.
         */
        @DatabaseField(id = true) public int type;

        @DatabaseField public String m_continuationToken;

        @DatabaseField public int m_pageSize;

    }

    public PagedResult() {
    }

    public ContinuationInfo mNext;
    public boolean mHasMore;
    public List<T> mResults;
}
