/*
 * Abstract base for persisted portal objects, mapping name, type name, creation and modification
 * dates and interface ids to database columns. The constructor stamps both dates with the current
 * time and starts the length at zero.
 */
package com.lornevan.fmhmobile.library.businessobjects;

import com.j256.ormlite.field.DatabaseField;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.Date;

/**
 * Base class for all portal business objects
 */
public abstract class BaseItem extends BasePersistedObject
{
    public final static String COL_SECONDARY_DISPLAY_DATE = "secondaryDisplayDate";
    public final static String COL_LAST_MODIFIED          = "lastModifiedDate";
    public final static String COL_DISPLAY_DATE           = "displayDate";
    public static final String COL_ITEM_NAME              = "itemName";
    @DatabaseField(columnName = COL_LAST_MODIFIED)
                                                          private Date        mLastModifiedDate;
    @DatabaseField private Date        mCreationDate;
    @DatabaseField protected String    mTypeName;
    @DatabaseField(columnName = COL_ITEM_NAME)
                                                          private String      mName;
                                                          private Long        mLengthBytes;
    @DatabaseField public InterfaceId mInterfaceObjectId;
    @DatabaseField     private InterfaceId mInterfacePatientId;

    public BaseItem()
    {
        setCreationDate(new Date());
        // Both dates hold the same Date instance, so changing that object with setTime alters both
        // until one setter replaces it.
        setLastModifiedDate(getCreationDate());
        setLengthBytes(0L);
    }

    public Date getCreationDate()
    {
        return mCreationDate;
    }

    /**
     * Sets the creation date
     *
     * @param creationDate
     */
    public void setCreationDate(Date creationDate)
    {
        // The check compares references, so an equal but distinct Date is still stored; the field
        // always ends up holding the argument.
        if (mCreationDate != creationDate)
        {
            mCreationDate = creationDate;
        }
    }

    public InterfaceId getInterfaceObjectId()
    {
        return mInterfaceObjectId;
    }


    public Date getLastModifiedDate()
    {
        return mLastModifiedDate;
    }

    /**
     * Sets the last modified date
     *
     * @param lastModifiedDate
     */
    public void setLastModifiedDate(Date lastModifiedDate)
    {
        if (mLastModifiedDate != lastModifiedDate)
        {
            mLastModifiedDate = lastModifiedDate;
        }
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        // Same reference check as the date setters: equal strings held by different objects are
        // still assigned.
        if (mName != name)
        {
            mName = name;
        }
    }

    public String getTypeName()
    {
        return mTypeName;
    }

    public void setTypeName(String typeName)
    {
        mTypeName = typeName;
    }

    public void setLengthBytes(Long length)
    {
        // As in the other setters, only the identical Long reference is skipped; any other value,
        // including null, is stored.
        if (mLengthBytes != length)
        {
            mLengthBytes = length;
        }
    }
}
