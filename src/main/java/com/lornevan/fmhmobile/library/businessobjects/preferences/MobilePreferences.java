/*
 * Holds the Ids of the last selected pharmacies; the getter returns the stored list itself, so
 * edits made through it change this object.
 */
package com.lornevan.fmhmobile.library.businessobjects.preferences;

import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.List;

public final class MobilePreferences extends BaseItem
{
    private List<Id> mLastSelectedPharmacies;

    public List<Id> getLastSelectedPharmacies()
    {
        return mLastSelectedPharmacies;
    }
}
