/*
 * Plain holder for a news entry's icon, title, tooltip, body and comment flag, with its identity
 * coming from BaseIDItem; its only logic is trimming the icon path.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;

public class BaseNewsItem extends BaseIDItem {
    private String mIcon;
    private String mTitle;
    private String mTooltip;
    private String mBody;
    private Boolean mAllowComments;

    public Boolean getAllowComments() {
        return mAllowComments;
    }

    public String getBody() {
        return mBody;
    }

    /**
     * Removes every occurrence of "newsfeed/" from the stored icon, so "newsfeed/alert" yields
     * "alert"; setIcon must have been given a non-null value first, or this call throws a
     * NullPointerException.
     */
    public String getIcon() {
        return mIcon.replace("newsfeed/", "");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTooltip() {
        return mTooltip;
    }

    public void setAllowComments(Boolean aAllowComments) {
        this.mAllowComments = aAllowComments;
    }

    public void setBody(String aBody) {
        this.mBody = aBody;
    }

    public void setIcon(String aIcon) {
        this.mIcon = aIcon;
    }

    public void setTitle(String aTitle) {
        this.mTitle = aTitle;
    }

    public void setTooltip(String aTooltip) {
        this.mTooltip = aTooltip;
    }
}
