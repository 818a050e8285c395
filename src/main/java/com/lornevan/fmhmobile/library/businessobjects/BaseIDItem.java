/*
 * Adds an Id primary key to BaseItem, bases equality and hashing on it, and offers static helpers
 * that turn item lists into lists of ids or their string forms.
 */
package com.lornevan.fmhmobile.library.businessobjects;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class for all portal business objects which will have their id explicitly declared
 */
public class BaseIDItem extends BaseItem
{
    public static final String COL_ID = "_id";
    @DatabaseField(id = true, columnName = COL_ID)   private Id mId;

    public static List<String> listOfItemsToListOfStringIds(List<? extends BaseIDItem> items)
    {
        // A null list throws here, and every item and its id must be non-null, since toString is
        // called on each id.
        int arySize = items.size();
        List<String> ids = new ArrayList<String>(arySize);
        for (int i = 0; i < arySize; ++i)
        {
            ids.add(items.get(i).getId().toString());
        }
        return ids;
    }

    public static List<Id> listOfItemsToListOfIds(List<? extends BaseIDItem> items)
    {
        // Null or empty input gives the shared immutable empty list, so callers must not add to
        // the result.
        if (items == null || items.isEmpty())
            return Collections.emptyList();

        int arySize = items.size();
        List<Id> ids = new ArrayList<Id>(arySize);
        for (int i = 0; i < arySize; ++i)
        {
            ids.add(items.get(i).getId());
        }

        return ids;
    }

    @Override
    public boolean equals(Object other)
    {
        // The other object must be of this object's class or a subclass, so a base item compared
        // with a subclass instance can match while the reverse call fails.
        if (other == null
                || !getClass().isAssignableFrom(other.getClass()))
        {
            return false;
        }

        BaseIDItem otherBase = (BaseIDItem) other;
        boolean isEqual = this.mId != null && this.mId.equals(otherBase.mId);

        // items without an id are never equal
        if (!isEqual)
        {
            boolean missingId = (this.mId == null || otherBase.mId == null);
            if (missingId)
            {
                return false;
            }
        }

        return isEqual;
    }

    public Id getId()
    {
        return mId;
    }

    public void setId(Id guid)
    {
        this.mId = guid;
    }

    @Override
    public int hashCode()
    {
        // The id must be set before hashing.
        return this.mId.hashCode();
    }

}
