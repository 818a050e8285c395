/*
 * Builds a titled list of action items for display. The constructor sets the title and fills the
 * list with three fixed entries, and callers read them by index or through the list itself.
 * ActionItem is an inner, non-static class, so each item is tied to an ActionCenter instance.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import java.util.ArrayList;

public class ActionCenter {
    private String mTitle;
    private ArrayList<ActionItem> mActionItems;

    public ActionCenter(){
        mActionItems  = new ArrayList<ActionItem>();
        mTitle="Action Center";
        // This must run after the list is created, or each add would throw a NullPointerException.
        setupFakeItems();
    }

    private void setupFakeItems(){
        ActionItem i = new ActionItem();
        i.setItem("Your Health Record contains new clinical items");
        i.setLink("MyHealthPagerAdapter");
        // Only this item sets a position; the other two keep the int default of 0.
        i.setPosition(0);
        mActionItems.add(i);

        ActionItem m = new ActionItem();
        m.setItem("You have an unread message");
        m.setLink("");
        mActionItems.add(m);

        ActionItem w = new ActionItem();
        w.setItem("You haven't completed the first time walkthrough");
        w.setLink("");
        mActionItems.add(w);
    }
    
    public String getTitle(){
    	return mTitle;
    }
    /**
     * This returns the stored list itself, so changes made by callers show up in count and
     * getItemAtPosition.
     */
    public ArrayList<ActionItem> getActionItems(){
    	return mActionItems;
    }

    /**
     * This throws IndexOutOfBoundsException unless position is between 0 and count() - 1.
     */
    public ActionItem getItemAtPosition(int position){
        return mActionItems.get(position);
    }
    public int count(){
    	return mActionItems.size();
    }

    public class ActionItem{
        private String mItem;
        private String mLink;
        private int mPosition;

        public void setItem(String item){
            mItem=item;
        }
        public void setLink(String link){
            mLink=link;
        }
        public void setPosition(int pos){
            mPosition=pos;
        }
        public String getItem(){
            return mItem;
        }
        public String getLink(){
            return mLink;
        }
        public int getPosition(){
            return mPosition;
        }
    }
}
