/*
 * Wraps the list of PatientNewsItem entries of one news feed; the getter returns the held list
 * itself.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import com.lornevan.fmhmobile.library.businessobjects.BaseItem;

import java.util.List;

public class NewsFeed extends BaseItem {
    private List<PatientNewsItem> mNewsFeedItemCollection;

    public List<PatientNewsItem> getNewsFeedItemCollection() {
        return mNewsFeedItemCollection;
    }
}
