package com.lornevan.fmhmobile.library.businessobjects.preferences;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.ActiveHistoryType;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.Date;

/**
 * One entry in the activity history. It is filtered by owner and sorted by date through the COL_
 * constants.
 */
@DatabaseTable
public class ActivityHistoryEvent extends BasePersistedObject
{
    public static final String COL_DATE = "col_date";
    /**
     * The constant name is spelled COL_OWNDER_ID, but the column it names is "col_owner_id".
     */
    public static final String COL_OWNDER_ID = "col_owner_id";

    @DatabaseField(columnName = COL_DATE)
    private Date mDateTime;
    @DatabaseField
    private String mDetail;
    @DatabaseField
    private String mFirstName;
    @DatabaseField
    private String mLastName;
    /**
     * Stored by constant name, so renaming an ActiveHistoryType constant breaks rows already
     * stored.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private ActiveHistoryType mActiveHistoryType;
    @DatabaseField
    private String mActiveHistoryTypeString;
    @DatabaseField
    private String mActiveHistoryTypeTranslatedString;
    /**
     * ORMLite assigns the id on insert.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = COL_OWNDER_ID)
    private Id ownerId;

    /**
     * The type of active history that has been registered.
     * @return The active history type.
     */
    public ActiveHistoryType getActiveHistoryType() { return mActiveHistoryType; }
    public String getActiveHistoryTypeString() { return mActiveHistoryTypeString; }

    public String getActiveHistoryTypeTranslatedString()
    {
        return mActiveHistoryTypeTranslatedString;
    }

    /**
     * The date/time of the event.
     * @return The date/time.
     */
    public Date getDate() { return mDateTime; }

    /**
     * The details surrounding this event.
     * @return The details.
     */
    public String getDetails() { return mDetail; }

    /**
     * Prefers the translated text, then the raw type string, and falls back to the enum's friendly
     * name. A null type is shown as Unknown.
     */
    public String getDisplayString()
    {
        if (mActiveHistoryTypeTranslatedString != null)
            return mActiveHistoryTypeTranslatedString;
        else if (mActiveHistoryTypeString != null)
            return mActiveHistoryTypeString;
        else
        {
            ActiveHistoryType type = getActiveHistoryType();
            if (type == null)
                type = ActiveHistoryType.Unknown;
            return type.getFriendlyName();
        }
    }

    /**
     * The first name of the user associated with the event.
     * @return The user's first name.
     */
    public String getFirstName() { return mFirstName; }

    public long getId() { return id; }

    /**
     * The last name of the user associated with the event.
     * @return The user's last name.
     */
    public String getLastName() { return mLastName; }

    public Id getOwnerId()
    {
        return ownerId;
    }

    /**
     * The first and last name of the user associated with the event.
     * @return The user name.
     */
    public String getUserName() { return mFirstName + " " + mLastName; }

    public void setActiveHistoryType(ActiveHistoryType activeHistoryType)
    {
        mActiveHistoryType = activeHistoryType;
    }

    public void setActiveHistoryTypeString(String activeHistoryTypeString) {
        mActiveHistoryTypeString = activeHistoryTypeString;
    }

    public void setActiveHistoryTypeTranslatedString(String display)
    {
        this.mActiveHistoryTypeTranslatedString = display;
    }

    /**
     * The date/time of the event.
     * @param date The date/time.
     */
    public void setDate(Date date) { mDateTime = date; }

    /**
     * The details surrounding this event.
     * @param details The details.
     */
    public void setDetails(String details) { mDetail = details; }

    /**
     * The first name of the user associated with the event.
     * @param firstName The user's first name.
     */
    public void setFirstName(String firstName) { mFirstName = firstName; }
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * The last name of the user associated with the event.
     * @param lastName The user's last name.
     */
    public void setLastName(String lastName) { mLastName = lastName; }

    public void setOwnerId(Id ownerId)
    {
        this.ownerId = ownerId;
    }
}
