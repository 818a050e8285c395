/*
 * Holds an in-memory list of recent activity entries under the fixed title "Recent Activity". The
 * constructor fills the list with three hard-coded ActivityItem entries, so count returns 3 until
 * a caller changes the list returned by getItems, which is the live list and not a copy. Each
 * entry carries display text, date and type strings, a link name and a position number.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import java.util.ArrayList;

public class RecentActivity {
    private ArrayList<ActivityItem> mRecentActivityList = new ArrayList<ActivityItem>();
    private String mTitle = "Recent Activity";

    public RecentActivity() {
        setupFakeRecord();
    }

    /**
     * Entries are added in the order built, not sorted by date or position, so index 1 holds the
     * Immunization entry, whose position is 0.
     */
    private void setupFakeRecord() {
        ActivityItem recItem1 = new ActivityItem();
        recItem1.setItem("Simvastin 10 MG");
        recItem1.setDate("11/12/2013");
        recItem1.setType("Allergies");
        recItem1.setLink("MyHealthPagerAdapter");
        recItem1.setPosition(2);

        ActivityItem recItem2 = new ActivityItem();
        recItem2.setItem("Intussusception");
        recItem2.setDate("08/12/2013");
        recItem2.setType("Immunization");
        recItem2.setLink("MyHealthPagerAdapter");
        recItem2.setPosition(0);

        ActivityItem recItem3 = new ActivityItem();
        recItem3.setItem("Peanuts");
        recItem3.setDate("07/05/2013");
        recItem3.setType("Allergies");
        recItem3.setLink("MyHealthPagerAdapter");
        recItem3.setPosition(3);

        mRecentActivityList.add(recItem1);
        mRecentActivityList.add(recItem2);
        mRecentActivityList.add(recItem3);
    }

    public int count() {
        return mRecentActivityList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to count() - 1.
     */
    public ActivityItem getItemAtPosition(int aPosition) {
        return mRecentActivityList.get(aPosition);
    }

    public ArrayList<ActivityItem> getItems() {
        return mRecentActivityList;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * An inner class, not static, so each ActivityItem needs an enclosing RecentActivity to be
     * created.
     */
    public class ActivityItem {
        private String mDate;
        private String mItem;
        private String mType;
        private String mLink;
        /**
         * Separate from the list index; for the entries built here it runs 2, 0, 3.
         */
        private int mPosition;

        public String getDate() {
            return mDate;
        }

        public String getItem() {
            return mItem;
        }

        public String getLink() {
            return mLink;
        }

        public int getPosition() {
            return mPosition;
        }

        public String getType() {
            return mType;
        }

        public void setDate(String aDate) {
            this.mDate = aDate;
        }

        public void setItem(String aItem) {
            this.mItem = aItem;
        }

        public void setLink(String aLink) {
            this.mLink = aLink;
        }

        public void setPosition(int aPosition) {
            this.mPosition = aPosition;
        }

        public void setType(String aType) {
            this.mType = aType;
        }
    }
}
