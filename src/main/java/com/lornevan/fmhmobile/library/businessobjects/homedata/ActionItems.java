/*
 * Holds a settable list of ProfileActionItems. The list is null until setActionItemCollection is
 * called, and the getter returns it as stored.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import java.util.List;

public class ActionItems {

    private List<ProfileActionItems> mActionItemCollection;


    public List<ProfileActionItems> getActionItemCollection() {
        return mActionItemCollection;
    }


    public void setActionItemCollection(List<ProfileActionItems> collection) {
        this.mActionItemCollection = collection;
    }
}
