package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A pharmacy is an organization of its own type; the preferred pharmacy is cached in its own table.
 */
@DatabaseTable
public class Pharmacy extends Organization
{
    @DatabaseField
    private boolean mIsActive;

    public Pharmacy()
    {
    }

    /**
     * An inactive pharmacy can no longer be chosen for a renewal.
     */
    public boolean isActive()
    {
        return mIsActive;
    }
}
